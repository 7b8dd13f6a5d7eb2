package cn.zalmevex.zip.allround;

import android.Manifest;
import android.view.View;

import cn.misatix.imagetotext.module_pic_compress.R;

/**
 * Presenter of the picture-tools hub: asks for storage permission before a tool opens.
 */
public class PicCompressPresenter extends BasePresenter<PicCompressContract.PicCompressView> {

    /**
     * Asks for read and write storage; when granted the tapped view comes back through
     * onViewClicked, otherwise a refusal hint is shown.
     */
    public void requestStoragePermission(final View view) {
        if (PermissionUtils2.hasStoragePermission()) {
            mView.onViewClicked(view);
            return;
        }
        addSubscription(PermissionRequester.requestPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxTransformers.applyMain())
                .subscribe(result -> {
                    if (result.granted) {
                        mView.onViewClicked(view);
                    } else {
                        DateUtils.showPermissionRefused(mView.getViewContext(),
                                mView.getViewContext().getString(R.string.permission_refuse_write_and_read));
                    }
                }, Throwable::printStackTrace));
    }
}
