package cn.zalmevex.zip.allround;

/**
 * Contract of the PDF compress screen (cn.misatix PdfCompressActivity).
 */
public interface PdfCompressContract {

    interface PdfCompressView extends BaseView {
    }
}
