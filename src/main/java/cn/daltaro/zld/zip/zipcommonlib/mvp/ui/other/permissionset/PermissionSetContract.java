/*
 * Declares the presenter side and the view side of the permission settings screen, and the calls
 * that pass between them.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.permissionset;

import cn.zalmevex.zip.allround.BaseView;
import cn.zalmevex.zip.allround.MvpPresenter;
import cn.zalmevex.zip.allround.PermissionItem;

import java.util.List;

public interface PermissionSetContract {

    interface PermissionSetPresenter extends MvpPresenter<PermissionSetView> {

        /**
         * Fills in each item's granted flag and hands the list back through showPermissions.
         */
        void loadPermissions(List<PermissionItem> list);

        void checkPermission(String permission);
    }

    interface PermissionSetView extends BaseView {

        void showPermissions(List<PermissionItem> permissionItems);

        /**
         * Called after a requested permission has been granted, so the view can refresh its
         * statuses.
         */
        void onPermissionsGranted();
    }
}
