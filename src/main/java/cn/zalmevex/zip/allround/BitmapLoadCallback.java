package cn.zalmevex.zip.allround;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

/**
 * Called once a bitmap has loaded, with its target and where it came from.
 */
public interface BitmapLoadCallback {

    /**
     * 图片加载成功回调
     *
     * @param loadedBitmap 加载成功的图片
     * @param imageInfo    图片的信息
     * @param loadedFrom   图片的来源
     */
    public void onBitmapLoaded(Bitmap loadedBitmap, ImageTarget imageInfo, LoadedFrom loadedFrom);

}
