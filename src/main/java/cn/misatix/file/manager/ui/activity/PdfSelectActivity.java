/*
 * Lists files in an embedded FileTabListFragment and keeps a local list of selected paths, updated
 * through showZipFileSelect. The selection then opens either single-file PDF compression or the
 * zip confirmation screen with every selected path. The select-all button first asks the presenter
 * for read/write permission. On success that request calls back into
 * showRegisteReadWritePermissionSucc, which routes the same view to clickView.
 */
package cn.misatix.file.manager.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ComfirZipActivity;
import cn.zalmevex.zip.allround.PdfSelectContract;
import cn.zalmevex.zip.allround.PdfSelectPresenter;
import cn.zalmevex.zip.allround.CollectionUtils;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.misatix.file.manager.R;
import cn.misatix.file.manager.ui.fragment.FileTabListFragment;

import java.util.ArrayList;
import java.util.List;

public class PdfSelectActivity extends BaseActivity<PdfSelectPresenter> implements PdfSelectContract.PdfSelectView, View.OnClickListener {
    public ImageView navigationLeftIcon;
    public TextView pdfZipText, recoverText,selectAllText,selectHintText,titleText,selectNumText;
    public FrameLayout contentFrame;
    public FileTabListFragment fileListFragment;
    public LinearLayout loadingLayout,recoverLayout;

    @Override
    public void showZipFileSelect(String path, boolean select) {
        new StringBuilder().append("showZipFileSelect").append(path).append(select);
        if (select) {
            if(!selectedPaths.contains(path)){
                selectedPaths.add(path);
            }
        } else {
            if(selectedPaths.contains(path)){
                selectedPaths.remove(path);
            }
        }
        new StringBuilder().append("selectList.size():").append(selectedPaths.size());
        selectNumText.setText(selectedPaths.size()+"");
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.apply(this);
        setStatusBarLightMode(true);
    }

    /**
     * Reached only after permission is granted; it opens the file manager in compress-PDF mode
     * instead of selecting items in this list.
     */
    public final void clickView(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_allselec) {
            startActivity(FileManagerActivity.class,FileManagerActivity.buildCompressPdfArgs(true));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdf_select;
    }

    @Override
    public void initEventAndData() {
        initView();
        initFileList();
    }

    public final void initView() {
        navigationLeftIcon = (ImageView)findViewById(R.id.iv_navigation_bar_left);
        titleText = (TextView)findViewById(R.id.tv_navigation_bar_center);
        selectAllText = (TextView)findViewById(R.id.tv_allselec);
        contentFrame = (FrameLayout)findViewById(R.id.framelayout);
        loadingLayout = (LinearLayout)findViewById(R.id.ll_loading);
        selectNumText = (TextView)findViewById(R.id.tv_select_num);
        pdfZipText = (TextView)findViewById(R.id.tv_pdf_zip);
        recoverLayout = (LinearLayout)findViewById(R.id.ll_recover);
        recoverText = (TextView)findViewById(R.id.tv_recover);
        selectHintText = (TextView)findViewById(R.id.tv_selec_num);

        navigationLeftIcon.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        pdfZipText.setOnClickListener(this);
        recoverLayout.setOnClickListener(this);
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new PdfSelectPresenter();
        }
    }

    /**
     * Counts from the fragment's own selection list, not from selectedPaths, so the two counts can
     * differ.
     */
    public final void updateSelectCount() {
        selectNumText.setText(fileListFragment.getSelectList().size()+"");
    }

    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    public final void initFileList() {
        // The fragment is added to the frame layout and shown in one transaction; 13 is passed as
        // given to newInstance.
        fileListFragment = FileTabListFragment.newInstance(13);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.framelayout, fileListFragment).show(fileListFragment);
        transaction.commit();
    }

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRegisteReadWritePermissionSucc(View v) {
        clickView(v);
    }

    @Override
    public void showRegisteReadWritePermissionErro(View v) {

    }

    /**
     * Although declared late, this field is initialised when the activity is constructed, so
     * callbacks may use it right away.
     */
    public List<String> selectedPaths = new ArrayList<>();
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_navigation_bar_left){
            finish();
        }else if(v.getId() == R.id.tv_allselec){
            // Does not act directly; the presenter calls back with this same view once permission
            // is granted or refused.
            mPresenter.requestReadWritePermission(v);
        }else if(v.getId() == R.id.ll_recover){
            if(CollectionUtils.isEmpty(selectedPaths)){
                showToast("请先选择文件");
                return;
            }
            // Compression takes one file, so two or more selected paths are rejected and only
            // index 0 is ever passed on.
            if(selectedPaths.size()>1){
                showToast("暂只支持单个压缩");
                return;
            }
            startActivity(PdfCompressActivity.class,PdfCompressActivity.createArgs(selectedPaths.get(0)));
        }else if(v.getId() == R.id.tv_pdf_zip){
            if(CollectionUtils.isEmpty(selectedPaths)){
                showToast("请先选择文件");
                return;
            }
            // Zipping passes the whole list of selected paths, unlike compression above.
            startActivity(ComfirZipActivity.class,ComfirZipActivity.buildArguments(selectedPaths));
        }
    }
}
