/*
 * Selection screen that only supplies its layout and a SelectPresenter to the base activity;
 * initView and initData are empty, so this class adds no setup of its own.
 */
package cn.zalmevex.zip.allround.ui.zip;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.zalmevex.zip.allround.SelectContract;
import cn.zalmevex.zip.allround.SelectPresenter;
import cn.zalmevex.zip.allround.R;

public class SelecFileCategoryActivity extends BaseActivity<SelectPresenter> implements SelectContract.SelectView {


    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void createPresenter() {
        presenter = new SelectPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_selec_filecategory;
    }
}
