package cn.zalmevex.zip.allround;

/**
 * Presenter of the PDF compress screen. The screen compresses through FileRenamer.compressPdf
 * itself and calls nothing here; the presenter only holds the view and its subscriptions.
 */
public class PdfCompressPresenter extends BasePresenter<PdfCompressContract.PdfCompressView> {
}
