/*
 * Copies an inclusive, one-based page range of a PageDocument into a new document that also gets
 * the source info and catalog preferences.
 */
package cn.zalmevex.zip.allround;

import java.io.IOException;

public class RangeCopier
{
    public final PageDocument presentation;

    public int startPage=1;
    public int endPage;

    public RangeCopier(PageDocument presentation)
    {
        this.presentation = presentation;
        // Without an explicit range the copy covers every page, from 1 to the page count.
        this.endPage = presentation.getPageCount();
    }


    public RangeCopier(PageDocument presentation, int begin, int end)
    {
        this.presentation = presentation;
        this.startPage = begin;
        this.endPage = end;
    }

    public PageDocument copyPages() throws IOException {
        final PageDocument targetPres = new PageDocument();
        targetPres.setInfo(presentation.getInfo());
        targetPres.getCatalog().setPreferences(presentation.getCatalog().getPreferences());
        for (int i=startPage;i<=endPage;i++)
        {
            // Page numbers are one-based, so page i is read at index i-1; startPage 2 and endPage
            // 3 copy indices 1 and 2.
            DocumentPage origSlide = presentation.getPage(i-1);
            DocumentPage targetSlide = targetPres.importPage(origSlide);

            // When a page reports resources but its own dictionary has no RESOURCES entry, they
            // are set on the imported page directly.
            if (origSlide.getResources()!=null && !origSlide.getDictionary().containsKey(StoreKeys.RESOURCES))
            {
                targetSlide.setResources(origSlide.getResources());
            }
        }
        return targetPres;
    }

    public int getEndPage()
    {
        return endPage;
    }

    public int getStartPage()
    {
        return startPage;
    }

    public void setEndPage(int endPage)
    {
        this.endPage = endPage;
    }

    public void setStartPage(int startPage)
    {
        this.startPage = startPage;
    }

}
