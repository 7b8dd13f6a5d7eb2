/*
 * Lazily creates one shared image loader with a memory cache, a custom bitmap loader, a red
 * placeholder and an error drawable, then forwards display requests to it.
 */
package cn.zalmevex.zip.allround;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * 图片加载器
 */
public class ImageLoader2 {

    public static volatile ImageLoader2 instance;
    public ImageLoader imageLoader;

    public ImageLoader2(Context context){
        context = context.getApplicationContext();
        // One eighth of the heap limit: a 256 MiB limit gives a 32 MiB cache.
        int cacheSize = (int) Runtime.getRuntime().maxMemory() / 8;//取最大内存的1/8作为缓存大小
        imageLoader = new ImageLoader(context, cacheSize, 25 * 1024 * 1024L);//创建图片加载器

        //将自定义的Loader加到imageLoader
        imageLoader.addLoader(new BitmapLoader(context));

        RequestOptions options = imageLoader.getOptions();
        options.setErrorDrawable(context.getResources().getDrawable(cn.hzw.doodle.R.drawable.doodle_imageselector_loading));
        options.setPlaceholder(new ColorDrawable(Color.RED));
    }
    /**
     * Double-checked locking on the volatile field builds the instance once; the context passed on
     * later calls is ignored.
     */
    public static ImageLoader2 getInstance(Context context){
        if(instance == null){
            synchronized (ImageLoader2.class){
                if(instance == null){
                    instance = new ImageLoader2(context);
                }
            }
        }
        return instance;
    }

    public void displayImage(View imageView, String imagePath) {
        imageLoader.display(imageView, imagePath);
    }

}
