/*
 * Displays recovered image entries as a grid of cells, each showing a suffix, size text and
 * thumbnail, with an optional selection checkbox. The constructor sizes cells to a quarter of the
 * screen width and sets up an ImageGlideLoader with a placeholder and a memory-only cache. convert
 * loads either from a file path or from the ImageInfo itself, depending on the image type, and
 * shows the placeholder when loading fails. Taps, long presses and checkbox changes go to the
 * FileItemCallback. The number of cells shown is whatever updateData last recorded in lastCount,
 * not the size of the backing list.
 */
package cn.misatix.data.recover.core.mvp.ui.adapter;

import android.app.ActivityManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.zalmevex.zip.allround.FileItemCallback;
import cn.zalmevex.zip.allround.NonNullAnnotation;
import cn.zalmevex.zip.allround.ViewClickListener;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.util.ImageSuffix;
import cn.misatix.data.recover.core.recover.util.ImageType;
import cn.misatix.data.recover.core.recover.util.image.ImageCache;
import cn.misatix.data.recover.core.recover.util.image.ImageGlideLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageRecoverAnim1Adapter extends BaseQuickAdapter<ImageInfo, BaseViewHolder> {

    public FileItemCallback callback;

    public List<ImageInfo> dataList = new ArrayList<>();

    public int imageHeight;
    public int imageWidth;
    public int columnWidth;
    public ImageGlideLoader imageLoader;

    public AtomicInteger lastCount = new AtomicInteger(0);

    public boolean showSelect;

    public ImageRecoverAnim1Adapter(FragmentActivity context) {
        super(R.layout.cell_image_recover_anim);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: on a 1080-pixel-wide screen each column and cell is 270 pixels, and the loader
        // requests thumbnails at 135 by 135.
        columnWidth = metrics.widthPixels / 4;
        imageHeight = imageWidth = context.getResources().getDisplayMetrics().widthPixels / 4;

        ActivityManager ams = (ActivityManager) context.getSystemService(FragmentActivity.ACTIVITY_SERVICE);
        int memClass = ams.getMemoryClass() * 1024 * 1024 / 8;
        ImageCache.ImageCacheBuilder builder = new ImageCache.ImageCacheBuilder(context, context.getCacheDir().getAbsolutePath());
        builder.setMemoryPercent(0.05f);
        builder.useDiskCache = false;
        imageLoader = new ImageGlideLoader(context, imageWidth / 2, imageHeight / 2);
        imageLoader.setPlaceholder(R.mipmap.ic_def);
        imageLoader.initCache(context.getSupportFragmentManager(), builder);
    }

    public int getImageHeight() {
        return imageHeight;
    }

    @Override
    public void convert(@NonNullAnnotation BaseViewHolder helper, ImageInfo item) {

        // The layout position at bind time is stored on the item and captured by the listeners
        // below, so callbacks report the position the cell had when it was last bound.
        int position = helper.getLayoutPosition();

        "p:".concat(String.valueOf(position));

        if (item != null) {

            item.setPosition(position);

            TextView imgChicun = helper.getView(R.id.imgChicunTextView);
            // An unknown suffix is set to an empty string so a recycled cell does not keep the
            // previous item's suffix.
            if (item.getImageSuffix() != ImageSuffix.UNKNOWN) {
                imgChicun.setText(item.getImageSuffix().getSuffix());
            } else {
                imgChicun.setText("");
            }
            TextView imgDaxiao = helper.getView(R.id.imgDaxiaoTextView);
            imgDaxiao.setText(item.getImgSizeStr());

            ImageView imageView = helper.getView(R.id.my_image_view);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Types other than IMAGE and IMAGECACHE start no load and leave the image view as it
            // was.
            if (item.getImageType() == ImageType.IMAGE) {
                imageLoader.loadImage(new File(item.getImgPath()), imageView, success -> {
                    onFileImageLoadResult(imageView, success);
                });
            } else if (item.getImageType() == ImageType.IMAGECACHE) {
                imageLoader.loadImage(item, imageView, success -> {
                    onCacheImageLoadResult(imageView, success);
                });
            }

            CheckBox checkBox = helper.getView(R.id.cb_select);
            checkBox.setVisibility(showSelect ? View.VISIBLE : View.GONE);
            // The listener is cleared before setChecked so that restoring this item's state on a
            // recycled cell does not fire the previous item's listener.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(item.isSelect());
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                onCheckChanged(item, position, buttonView, isChecked);
            });

            View rootView = helper.getView(R.id.ll_root);
            // A tap and a long press both report onItemClick with the same item and bind-time
            // position.
            rootView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (callback != null) {
                        callback.onItemClick(item, position);
                    }
                }
            });
            rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (callback != null) {
                        callback.onItemClick(item, position);
                    }
                    // Returns true, consuming the long press so the click does not also run.
                    return true;
                }
            });
        }

    }

    /**
     * On success the loaded image stays in place; on failure the view shows the same ic_def
     * placeholder that was given to the loader.
     */
    public static void onFileImageLoadResult(ImageView imageView, boolean success) {
        if (!success) {
            imageView.setImageResource(R.mipmap.ic_def);
        }
    }
    public static void onCacheImageLoadResult(ImageView imageView, boolean success) {
        if (!success) {
            imageView.setImageResource(R.mipmap.ic_def);
        }
    }

    /**
     * callback must be set before any checkbox is toggled. The select flag is written before the
     * callback runs, so the callback already sees the new state.
     */
    private void onCheckChanged(ImageInfo item, int position, CompoundButton buttonView, boolean isChecked) {
        item.setSelect(isChecked);
        callback.onItemSelectChanged(item, position);
    }

    /**
     * The list is not refreshed here; the new visibility appears only as cells are bound again, so
     * callers must trigger their own notify or updateData.
     */
    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }

    /**
     * 数据变更
     */
    public void updateData(List<ImageInfo> data) {
        this.dataList = data;
        this.setNewData(data);
        // Example: going from 8 to 12 items refreshes cells 8 to 11; from 12 to 8 redraws
        // everything. Null data resets the count to 0, so no cells are shown, and equal sizes
        // leave the count and the display untouched.
        if (dataList != null) {
            int lastCountInt = lastCount.get();
            int count = dataList.size();
            if (lastCountInt == 0) {
                lastCount.set(count);
                notifyDataSetChanged();
            } else if (lastCountInt < count) {
                lastCount.set(count);
                int sub = count - lastCountInt;
                notifyItemRangeChanged(lastCountInt, sub);
            } else if (lastCountInt > count) {
                lastCount.set(count);
                notifyDataSetChanged();
            }
        } else {
            lastCount.set(0);
            notifyDataSetChanged();
        }
    }
    /**
     * The base adapter's count is replaced by lastCount, so items added without updateData do not
     * change how many cells appear.
     */
    @Override
    public int getItemCount() {
        return lastCount.get();
    }

    public void setCallback(FileItemCallback callback) {
        this.callback = callback;
    }
    public static FileItemCallback getCallback(ImageRecoverAnim1Adapter adapter) {
        return adapter.callback;
    }
}
