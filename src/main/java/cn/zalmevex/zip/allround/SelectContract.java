package cn.zalmevex.zip.allround;

/**
 * Contract of the "选择文件分类" screen (ui.zip SelecFileCategoryActivity) with SelectPresenter.
 * The screen only shows its layout, so neither side adds anything to the base types.
 */
public interface SelectContract {

    interface SelectView extends BaseView {
    }
}
