package cn.zalmevex.zip.allround.ui.zip.adapter;

import java.util.List;

/**
 * The format grid of ComfirZipMshdActivity: the compress screens' common format adapter, built
 * with its item layout and formats.
 */
public class ZipFormatAdapter extends cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.adapter.ZipFormatAdapter {

    public ZipFormatAdapter(int layoutResId, List<String> formats) {
        super(layoutResId, formats);
    }
}
