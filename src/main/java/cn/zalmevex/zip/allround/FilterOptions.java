/*
 * Builds the filter menus for five kinds of file listing by filling caller-supplied lists of
 * FilterOption, each made from a label, a boolean flag and a numeric id. Each fill method serves
 * one file kind. It takes an int tab code plus five output lists for source, time, size, type and
 * sort, and only the source list depends on the tab. The methods keep no state: they empty all
 * five lists and then append fixed entries in display order, so the caller owns the lists and
 * reads them afterwards.
 */
package cn.zalmevex.zip.allround;

import java.util.List;

/**
 * Holds only static members, so nothing carries over between calls and each fill call rebuilds the
 * caller's lists from scratch.
 */
public class FilterOptions {
    /**
     * Tab codes that the fill methods compare with activeTab. FILE_TYPE_ALL and FILE_TYPE_ARCHIVE
     * are never tested, so those values reach a method's final else branch, or leave the source
     * list empty in fillArchiveFilters, which has no else.
     */
    public static final int    FILE_TYPE_ALL       = 0;
    public static final int    FILE_TYPE_AUDIO     = 1;
    public static final int    FILE_TYPE_IMAGE     = 2;
    public static final int    FILE_TYPE_DOCUMENT  = 3;
    public static final int    FILE_TYPE_VIDEO     = 4;
    public static final int    FILE_TYPE_ARCHIVE   = 6;
    public static final int    FILE_TYPE_OTHER     = 5;

    public static final int    TIME_ANY            = 4;
    public static final int    TIME_WEEK           = 1;
    public static final int    TIME_MONTH          = 2;
    public static final int    TIME_YEAR           = 4;

    public static final int    SIZE_SMALL          = 1;
    public static final int    SIZE_MEDIUM         = 2;
    public static final int    SIZE_LARGE          = 3;

    public static final int    SOURCE_DEFAULT      = 4;
    public static final int    SOURCE_OTHER        = 3;
    public static final int    SOURCE_EXTRA        = 5;
    public static final int    SOURCE_FOURTH       = 4;

    public static final int    SORT_SMART          = 1;
    public static final int    SORT_DESCENDING     = 2;

    /**
     * Image listing. The source entries depend on activeTab: FILE_TYPE_OTHER (5) gives four
     * entries, FILE_TYPE_IMAGE (2) five, FILE_TYPE_VIDEO (4) and FILE_TYPE_DOCUMENT (3) one each,
     * and any other code, such as 0 or 6, gives the eight-entry fallback. All five lists must be
     * non-null and mutable, because List.clear on an unmodifiable list throws
     * UnsupportedOperationException.
     */
    public static void fillImageFilters(int activeTab, List<FilterOption> source, List<FilterOption> time, List<FilterOption> size, List<FilterOption> type, List<FilterOption> sort) {
        // Every clear runs before any add, so a repeated call replaces the lists rather than
        // appending to them. If one list object is passed for two parameters, it ends up holding
        // both groups' entries.
        source.clear();
        time.clear();
        size.clear();
        type.clear();
        sort.clear();

        // These four entries match the first four of the fallback branch, with the same labels and
        // ids.
        if (activeTab == FILE_TYPE_OTHER) {
            source.add(new FilterOption("全部", true, 2021021));
            source.add(new FilterOption("可能需要导出的照片", false, 2021028));
            source.add(new FilterOption("相册", false, 2021022));
            source.add(new FilterOption("截图", false, 2021023));
        } else if (activeTab == FILE_TYPE_IMAGE) {
            source.add(new FilterOption("全部", true, 2021001));
            source.add(new FilterOption("聊天", false, 2021002));
            source.add(new FilterOption("朋友圈", false, 2021004));
            source.add(new FilterOption("收藏", false, 2021003));
            source.add(new FilterOption("其他", false, 2021005));
        } else if (activeTab == FILE_TYPE_AUDIO) {
            source.add(new FilterOption("全部", true, 2021011));
            source.add(new FilterOption("聊天", false, 2021012));
            source.add(new FilterOption("头像", false, 2021013));
            source.add(new FilterOption("空间", false, 2021014));
            source.add(new FilterOption("其他", false, 2021015));
        } else if (activeTab == FILE_TYPE_VIDEO) {
            // This single entry reuses id 2021021, which the FILE_TYPE_OTHER and fallback branches
            // give to their first entry, but with a different label.
            source.add(new FilterOption("其他", true, 2021021));
        } else if (activeTab == FILE_TYPE_DOCUMENT) {
            source.add(new FilterOption("钉钉", true, 2021026));
        } else {
            source.add(new FilterOption("全部", true, 2021021));
            source.add(new FilterOption("可能需要导出的照片", false, 2021028));
            source.add(new FilterOption("相册", false, 2021022));
            source.add(new FilterOption("截图", false, 2021023));
            source.add(new FilterOption("微信", false, 2021025));
            source.add(new FilterOption("QQ/TIM", false, 2021024));
            source.add(new FilterOption("钉钉", false, 2021026));
            source.add(new FilterOption("其他", false, 2021027));
        }

        // The six time entries, ids 2022001 to 2022006, are identical in every fill method. The
        // last one is labelled as a confirm button rather than as a time range.
        time.add(new FilterOption("全部", true, 2022001));
        time.add(new FilterOption("7天内", false, 2022002));
        time.add(new FilterOption("1个月", false, 2022003));
        time.add(new FilterOption("1年内", false, 2022004));
        time.add(new FilterOption("自定义", false, 2022005));
        time.add(new FilterOption("确定按钮", false, 2022006));

        // Size buckets differ between methods, but each list starts with the flagged id 2021061.
        // Here the remaining ids run 2021062 to 2021065.
        size.add(new FilterOption("全部", true, 2021061));
        size.add(new FilterOption("10KB以下", false, 2021062));
        size.add(new FilterOption("10~100KB", false, 2021063));
        size.add(new FilterOption("100KB~1M", false, 2021064));
        size.add(new FilterOption("1M以上", false, 2021065));

        // Unlike the other groups, no type entry is created with the flag set.
        type.add(new FilterOption("过滤-表情", false, 2021051));
        type.add(new FilterOption("过滤-广告", false, 2021052));
        type.add(new FilterOption("过滤-头像", false, 2021053));
        type.add(new FilterOption("过滤-图标", false, 2021054));
        type.add(new FilterOption("过滤-相册已有图片", false, 2021055));
        type.add(new FilterOption("过滤-动图", false, 2021056));

        // The five sort entries, ids 2023001 to 2023005 with only the first flagged, repeat
        // unchanged in every fill method.
        sort.add(new FilterOption("智能排序", true, 2023001));
        sort.add(new FilterOption("从大到小", false, 2023002));
        sort.add(new FilterOption("从小到大", false, 2023003));
        sort.add(new FilterOption("从新到旧", false, 2023004));
        sort.add(new FilterOption("从旧到新", false, 2023005));
    }

    /**
     * Audio listing. FILE_TYPE_IMAGE, FILE_TYPE_AUDIO and FILE_TYPE_VIDEO give four, three and one
     * source entries. Any other code gives the five-entry fallback.
     */
    public static void fillAudioFilters(int activeTab, List<FilterOption> source, List<FilterOption> time, List<FilterOption> size, List<FilterOption> type, List<FilterOption> sort) {
        source.clear();
        time.clear();
        size.clear();
        type.clear();
        sort.clear();

        if (activeTab == FILE_TYPE_IMAGE) {
            source.add(new FilterOption("全部", true, 2021161));
            source.add(new FilterOption("聊天", false, 2021162));
            source.add(new FilterOption("收藏", false, 2021163));
            source.add(new FilterOption("其他", false, 2021164));
        } else if (activeTab == FILE_TYPE_AUDIO) {
            source.add(new FilterOption("全部", true, 2021171));
            source.add(new FilterOption("聊天", false, 2020172));
            source.add(new FilterOption("其他", false, 2021173));
        } else if (activeTab == FILE_TYPE_VIDEO) {
            // Same label and id 2021181 as the first fallback entry, so this tab shows only that
            // entry.
            source.add(new FilterOption("全部", true, 2021181));
        } else {
            // List order sets display order, not id order: the ids here run 2021181, 2021184,
            // 2021183, 2021182, 2021185.
            source.add(new FilterOption("全部", true, 2021181));
            source.add(new FilterOption("录音机", false, 2021184));
            source.add(new FilterOption("QQ/TIM", false, 2021183));
            source.add(new FilterOption("微信", false, 2021182));
            source.add(new FilterOption("其他", false, 2021185));
        }

        time.add(new FilterOption("全部", true, 2022001));
        time.add(new FilterOption("7天内", false, 2022002));
        time.add(new FilterOption("1个月", false, 2022003));
        time.add(new FilterOption("1年内", false, 2022004));
        time.add(new FilterOption("自定义", false, 2022005));
        time.add(new FilterOption("确定按钮", false, 2022006));

        // The last bucket reuses id 2021069 with the same label as the last size entry in the
        // document and archive methods. The middle ids are 2021070 and 2021071.
        size.add(new FilterOption("全部", true, 2021061));
        size.add(new FilterOption("3M以内", false, 2021070));
        size.add(new FilterOption("3M~10M", false, 2021071));
        size.add(new FilterOption("10M以上", false, 2021069));

        // Type ids run 2025001 to 2025006. None is flagged, including the first, which is labelled
        // as covering all types.
        type.add(new FilterOption("全部", false, 2025001));
        type.add(new FilterOption("MP3", false, 2025002));
        type.add(new FilterOption("WAV", false, 2025003));
        type.add(new FilterOption("M4A", false, 2025004));
        type.add(new FilterOption("AAC", false, 2025005));
        type.add(new FilterOption("AMR", false, 2025006));

        sort.add(new FilterOption("智能排序", true, 2023001));
        sort.add(new FilterOption("从大到小", false, 2023002));
        sort.add(new FilterOption("从小到大", false, 2023003));
        sort.add(new FilterOption("从新到旧", false, 2023004));
        sort.add(new FilterOption("从旧到新", false, 2023005));
    }

    /**
     * Video listing. FILE_TYPE_IMAGE and FILE_TYPE_AUDIO give five and four source entries. Every
     * other code, FILE_TYPE_VIDEO included, takes the six-entry else branch.
     */
    public static void fillVideoFilters(int activeTab, List<FilterOption> source, List<FilterOption> time, List<FilterOption> size, List<FilterOption> type, List<FilterOption> sort) {
        source.clear();
        time.clear();
        size.clear();
        type.clear();
        sort.clear();

        if (activeTab == FILE_TYPE_IMAGE) {
            source.add(new FilterOption("全部", true, 2021131));
            source.add(new FilterOption("聊天", false, 2021132));
            source.add(new FilterOption("朋友圈", false, 2021133));
            source.add(new FilterOption("收藏", false, 2021134));
            source.add(new FilterOption("其他", false, 2021135));
        } else if (activeTab == FILE_TYPE_AUDIO) {
            source.add(new FilterOption("全部", true, 2021141));
            source.add(new FilterOption("聊天", false, 2021142));
            source.add(new FilterOption("空间", false, 2021143));
            source.add(new FilterOption("其他", false, 2021144));
        } else {
            source.add(new FilterOption("全部", true, 2021151));
            source.add(new FilterOption("微信", false, 2021152));
            source.add(new FilterOption("QQ/TIM", false, 2021153));
            source.add(new FilterOption("收藏", false, 2021154));
            source.add(new FilterOption("钉钉", false, 2021155));
            source.add(new FilterOption("其他", false, 2021156));
        }

        time.add(new FilterOption("全部", true, 2022001));
        time.add(new FilterOption("7天内", false, 2022002));
        time.add(new FilterOption("1个月", false, 2022003));
        time.add(new FilterOption("1年内", false, 2022004));
        time.add(new FilterOption("自定义", false, 2022005));
        time.add(new FilterOption("确定按钮", false, 2022006));

        // Size ids after the shared first entry are 2021072 to 2021074.
        size.add(new FilterOption("全部", true, 2021061));
        size.add(new FilterOption("5M以内", false, 2021072));
        size.add(new FilterOption("5M~20M", false, 2021073));
        size.add(new FilterOption("20M以上", false, 2021074));

        // Type ids run 2026001 to 2026006 in list order, with none flagged.
        type.add(new FilterOption("全部", false, 2026001));
        type.add(new FilterOption("MP4", false, 2026002));
        type.add(new FilterOption("AVI", false, 2026003));
        type.add(new FilterOption("FLV", false, 2026004));
        type.add(new FilterOption("WMV", false, 2026005));
        type.add(new FilterOption("MOV", false, 2026006));

        sort.add(new FilterOption("智能排序", true, 2023001));
        sort.add(new FilterOption("从大到小", false, 2023002));
        sort.add(new FilterOption("从小到大", false, 2023003));
        sort.add(new FilterOption("从新到旧", false, 2023004));
        sort.add(new FilterOption("从旧到新", false, 2023005));
    }

    /**
     * Document listing. FILE_TYPE_IMAGE, FILE_TYPE_AUDIO and FILE_TYPE_DOCUMENT give four, three
     * and two source entries. Other codes give six.
     */
    public static void fillDocumentFilters(int activeTab, List<FilterOption> source, List<FilterOption> time, List<FilterOption> size, List<FilterOption> type, List<FilterOption> sort) {
        source.clear();
        time.clear();
        size.clear();
        type.clear();
        sort.clear();

        if (activeTab == FILE_TYPE_IMAGE) {
            source.add(new FilterOption("全部", true, 2021101));
            source.add(new FilterOption("聊天", false, 2021102));
            source.add(new FilterOption("收藏", false, 2021103));
            source.add(new FilterOption("其他", false, 2021104));
        } else if (activeTab == FILE_TYPE_AUDIO) {
            source.add(new FilterOption("全部", true, 2021111));
            source.add(new FilterOption("聊天", false, 2020112));
            source.add(new FilterOption("其他", false, 2021113));
        } else if (activeTab == FILE_TYPE_DOCUMENT) {
            source.add(new FilterOption("全部", true, 2021121));
            source.add(new FilterOption("其他", false, 2021126));
        } else {
            source.add(new FilterOption("全部", true, 2021121));
            source.add(new FilterOption("微信", false, 2021122));
            source.add(new FilterOption("QQ/TIM", false, 2021123));
            source.add(new FilterOption("收藏", false, 2021124));
            source.add(new FilterOption("钉钉", false, 2021125));
            source.add(new FilterOption("其他", false, 2021126));
        }

        time.add(new FilterOption("全部", true, 2022001));
        time.add(new FilterOption("7天内", false, 2022002));
        time.add(new FilterOption("1个月", false, 2022003));
        time.add(new FilterOption("1年内", false, 2022004));
        time.add(new FilterOption("自定义", false, 2022005));
        time.add(new FilterOption("确定按钮", false, 2022006));

        // This size list, ids 2021061 and 2021066 to 2021069, is identical to the one in
        // fillArchiveFilters.
        size.add(new FilterOption("全部", true, 2021061));
        size.add(new FilterOption("1M以内", false, 2021066));
        size.add(new FilterOption("1M-5M", false, 2021067));
        size.add(new FilterOption("5M-10M", false, 2021068));
        size.add(new FilterOption("10M以上", false, 2021069));

        type.add(new FilterOption("全部", false, 2024001));
        type.add(new FilterOption("Word", false, 2024002));
        type.add(new FilterOption("Excel", false, 2024003));
        type.add(new FilterOption("PPT", false, 2024004));
        type.add(new FilterOption("PDF", false, 2024005));
        type.add(new FilterOption("TXT", false, 2024006));

        sort.add(new FilterOption("智能排序", true, 2023001));
        sort.add(new FilterOption("从大到小", false, 2023002));
        sort.add(new FilterOption("从小到大", false, 2023003));
        sort.add(new FilterOption("从新到旧", false, 2023004));
        sort.add(new FilterOption("从旧到新", false, 2023005));
    }

    /**
     * Archive listing. Only FILE_TYPE_VIDEO (4) fills the source list. With any other activeTab
     * the list stays empty after the clear, so the caller gets zero source entries.
     */
    public static void fillArchiveFilters(int activeTab, List<FilterOption> source, List<FilterOption> time, List<FilterOption> size, List<FilterOption> type, List<FilterOption> sort) {
        source.clear();
        time.clear();
        size.clear();
        type.clear();
        sort.clear();

        if (activeTab == FILE_TYPE_VIDEO) {
            source.add(new FilterOption("全部", true, 2021191));
            source.add(new FilterOption("微信", false, 2021192));
            source.add(new FilterOption("QQ/TIM", false, 2021193));
            source.add(new FilterOption("钉钉", false, 2021194));
            source.add(new FilterOption("其他", false, 2021195));
        }

        time.add(new FilterOption("全部", true, 2022001));
        time.add(new FilterOption("7天内", false, 2022002));
        time.add(new FilterOption("1个月", false, 2022003));
        time.add(new FilterOption("1年内", false, 2022004));
        time.add(new FilterOption("自定义", false, 2022005));
        time.add(new FilterOption("确定按钮", false, 2022006));

        size.add(new FilterOption("全部", true, 2021061));
        size.add(new FilterOption("1M以内", false, 2021066));
        size.add(new FilterOption("1M-5M", false, 2021067));
        size.add(new FilterOption("5M-10M", false, 2021068));
        size.add(new FilterOption("10M以上", false, 2021069));

        // These type ids reuse the 2026001 to 2026006 numbers of the video type list under
        // different labels, and they are not in list order: RAR carries 2026005 ahead of 7Z and
        // TAR.
        type.add(new FilterOption("全部", false, 2026001));
        type.add(new FilterOption("ZIP", false, 2026002));
        type.add(new FilterOption("RAR", false, 2026005));
        type.add(new FilterOption("7Z", false, 2026003));
        type.add(new FilterOption("TAR", false, 2026004));
        type.add(new FilterOption("其他", false, 2026006));

        sort.add(new FilterOption("智能排序", true, 2023001));
        sort.add(new FilterOption("从大到小", false, 2023002));
        sort.add(new FilterOption("从小到大", false, 2023003));
        sort.add(new FilterOption("从新到旧", false, 2023004));
        sort.add(new FilterOption("从旧到新", false, 2023005));
    }
}
