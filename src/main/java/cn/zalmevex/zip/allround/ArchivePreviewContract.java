/*
 * Pairs a view that can report an empty preview with a presenter that loads one.
 */
package cn.zalmevex.zip.allround;

public interface ArchivePreviewContract {

    interface View2 extends BaseView {
        void showPreviewEmpty();
    }

    interface Presenter extends BasePresenter<View2> {
        void loadPreview();
    }
}
