/*
 * Lists the app's storage permissions with a description and an on/off status, and lets the user
 * request any that are off. The three parallel arrays are turned into PermissionItem objects; the
 * presenter marks which ones are granted and returns them to showPermissions for the adapter.
 * Tapping an item that is off asks the presenter to request it. On a grant the presenter calls
 * onPermissionsGranted, which reloads the same list so every status is refreshed.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.permissionset;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.zalmevex.zip.allround.PermissionDialog2;
import cn.zalmevex.zip.allround.PermissionItem;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.zalmevex.zip.allround.ViewClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class PermissionSettingActivity extends BaseActivity<PermissionSetPresenterImpl>
        implements PermissionSetContract.PermissionSetView {

    public ImageView backButton;
    public TextView titleView;
    public RecyclerView recyclerView;

    public PermissionSetAdapter adapter;
    /**
     * Kept as a field so onPermissionsGranted can send the same items back to the presenter for a
     * fresh status check.
     */
    public List<PermissionItem> permissions = null;

    /**
     * permissionNames, permissionTitles and permissionDescriptions are parallel by index.
     * buildPermissionList loops over permissionNames, so the other two arrays need at least as
     * many entries.
     */
    public String[] permissionNames = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public String[] permissionTitles = {"读取存储卡权限", "写入存储卡权限"};
    public String[] permissionDescriptions = {
            "当您需要语音转文字或者视频转文字的时候，读取你手机上的音频或者视频文件，如果拒绝该权限，您的文件将读取失败。",
            "当您录音或者转写结果导出word文件、Txt文件的时候需要写入到您的手机存储卡中，如果拒绝该权限，上述操作将不能正常进行。"};


    @Override
    public int getLayoutId() {
        return R.layout.acty_permission_set;
    }

    @Override
    public void inject() {
        if(mPresenter == null){
            mPresenter = new PermissionSetPresenterImpl();
        }
    }

    @Override
    public void initEventAndData() {
        backButton = findViewById(R.id.iv_navigation_bar_left);
        titleView = findViewById(R.id.tv_navigation_bar_center);
        recyclerView = findViewById(R.id.recycler_view);
        titleView.setText("权限设置");
        backButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
        setupRecycler();
    }

    public final void setupRecycler() {
        // The adapter starts with no data, and the rows appear only once the presenter calls
        // showPermissions.
        adapter = new PermissionSetAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
        mPresenter.loadPermissions(buildPermissionList());
    }

    public final List<PermissionItem> buildPermissionList() {
        permissions = new ArrayList<>();
        for (int i = 0; i < permissionNames.length; i++) {
            PermissionItem item = new PermissionItem();
            item.setPermission(permissionNames[i]);
            item.setName(permissionTitles[i]);
            item.setDescription(permissionDescriptions[i]);
            // Every item starts as not granted, and loadPermissions sets the real state before the
            // list is shown.
            item.setGranted(false);
            permissions.add(item);
        }
        return permissions;
    }

    @Override
    public void showPermissions(List<PermissionItem> permissionItems) {
        adapter.setList(permissionItems);
    }

    /**
     * The adapter parameter shadows the field but refers to the same list adapter, so position
     * indexes the rows currently shown.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PermissionItem item = (PermissionItem) adapter.getItem(position);
        // A granted permission is switched off only in the system settings.
        if (item.isGranted()) {
            new PermissionDialog2(mActivity).show();
        } else {
            mPresenter.checkPermission(item.getPermission());
        }
    }

    @Override
    public void onPermissionsGranted() {
        mPresenter.loadPermissions(permissions);
    }


    @Override
    public void initView() {
        StatusBarUtils.setBarColor(this, getWindow(), R.color.bg_app, R.color.bg_app);
    }
}
