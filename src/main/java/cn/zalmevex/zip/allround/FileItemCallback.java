package cn.zalmevex.zip.allround;

import androidx.appcompat.app.AppCompatActivity;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.FileSelectBean;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;

/**
 * What the recover lists (FileSelectAdapter, FileSearchAdapter, ImageRecoverAnim1Adapter) tell
 * their host about taps and ticks. The adapters call onItemCheckChanged, onItemClick and
 * onItemSelectChanged(ImageInfo); those pass the event on to the names the hosts implement
 * (onItemSelectChanged/onFileItemClick for files, onImageItemClick, onImageItemSelected and
 * onDataChanged for images). Every method has an empty default, so a host implements only what
 * it needs.
 */
public interface FileItemCallback {

    /** A file row's checkbox was ticked or unticked (the bean already carries the new flag). */
    default void onItemCheckChanged(FileSelectBean bean, int position) {
        onItemSelectChanged(bean, position);
        onFileItemClick(bean, position);
    }

    default void onItemSelectChanged(FileSelectBean bean, int position) {
    }

    default void onFileItemClick(FileSelectBean bean, int position) {
    }

    /** An image cell was tapped (or long-pressed). */
    default void onItemClick(ImageInfo image, int position) {
        onImageItemClick(image, position);
    }

    default void onImageItemClick(ImageInfo image, int position) {
    }

    /** An image cell's checkbox was ticked or unticked (the image already carries the flag). */
    default void onItemSelectChanged(ImageInfo image, int position) {
        onImageItemSelected(image, position);
        onDataChanged(image, position);
    }

    default void onImageItemSelected(ImageInfo image, int position) {
    }

    /** The selection changed; the host recounts. */
    default void onDataChanged(ImageInfo image, int position) {
    }

    /** Whether rows may be ticked. */
    default boolean canSelect() {
        return true;
    }

    default AppCompatActivity getActivity() {
        return null;
    }
}
