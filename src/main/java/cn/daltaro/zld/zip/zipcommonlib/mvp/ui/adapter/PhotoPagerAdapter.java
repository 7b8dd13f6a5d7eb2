/*
 * Supplies a ViewPager with one full-size PhotoView per FileBean, loading each picture through
 * Glide from the bean's path. The adapter keeps its own list, filled by the constructor and
 * replaced by setData. setData then notifies the pager, and because getItemPosition answers
 * POSITION_NONE, every live page is removed through destroyItem and rebuilt through
 * instantiateItem from the new list. Each page view is also the key object the pager tracks for
 * that position.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the image preview: one zoomable picture per file, loaded from the file's path.
 */
public class PhotoPagerAdapter extends PagerAdapter {

    private final Activity activity;
    /**
     * A list of the adapter's own, so later changes to the caller's list reach the pages only
     * through another setData call.
     */
    private final List<FileBean> data = new ArrayList<>();

    public PhotoPagerAdapter(List<FileBean> data, Activity activity) {
        this.activity = activity;
        if (data != null) {
            this.data.addAll(data);
        }
    }

    /** Replaces the pages with a copy of the list. */
    public void setData(List<FileBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(activity);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The pic_def placeholder shows until Glide has loaded the file at the bean's path.
        Glide.with(activity).load(data.get(position).getPath()).placeholder(R.mipmap.pic_def).into(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** Rebuilds every page after setData, so replaced files are shown. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
