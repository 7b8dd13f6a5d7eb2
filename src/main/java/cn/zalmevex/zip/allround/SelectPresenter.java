package cn.zalmevex.zip.allround;

/**
 * Presenter of the "选择文件分类" screen: it only holds the attached view.
 */
public class SelectPresenter extends BasePresenter<SelectContract.SelectView> {
}
