/*
 * Checks and requests storage permissions for the settings screen. loadPermissions updates each
 * item's granted flag in place from the current grant state and passes the same list on to the
 * view. checkPermission requests one permission, and when it is granted it tells the view, which
 * can then reload.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.permissionset;

import cn.zalmevex.zip.allround.BasePresenter;
import cn.zalmevex.zip.allround.PermissionDialog2;
import cn.zalmevex.zip.allround.PermissionItem;
import cn.zalmevex.zip.allround.PermissionResult;
import cn.zalmevex.zip.allround.RxObserver;
import cn.zalmevex.zip.allround.RxTransformers;

import java.util.List;

public class PermissionSetPresenterImpl extends BasePresenter<PermissionSetContract.PermissionSetView>
        implements PermissionSetContract.PermissionSetPresenter {

    @Override
    public void loadPermissions(List<PermissionItem> permissions) {
        for (int i = 0; i < permissions.size(); i++) {
            PermissionItem item = permissions.get(i);
            item.setGranted(mRxPermissions.isGranted(item.getPermission()));
        }
        mView.showPermissions(permissions);
    }

    @Override
    public void checkPermission(String permission) {
        // Each result takes one of three paths. A grant notifies the view. A denial with
        // shouldShowRationale false, meaning the system will no longer prompt, shows
        // PermissionDialog2. A denial where a rationale is still allowed does nothing.
        RxObserver<PermissionResult> subscribeWith = mRxPermissions.requestEach(permission)
                .compose(RxTransformers.applySchedulers())
                .subscribeWith(new RxObserver<PermissionResult>(mView) {
                    @Override
                    public void onNext(PermissionResult result) {
                        if (result.granted) {
                            PermissionSetPresenterImpl.this.mView.onPermissionsGranted();
                        } else if (!result.shouldShowRationale) {
                            new PermissionDialog2(PermissionSetPresenterImpl.this.mView.getViewContext()).show();
                        }
                    }
                });
        addSubscribe(subscribeWith);
    }
}
