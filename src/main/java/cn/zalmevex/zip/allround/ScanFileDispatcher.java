package cn.zalmevex.zip.allround;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.ScanFilePathBean;

/**
 * Where the files of WeChat, QQ, Baidu and Quark are looked for: the folder lists (JSON arrays of
 * paths) from the server are kept under wx_file, qq_file, baidu_file and kuake_file; the home page
 * asks for them.
 */
public class ScanFileDispatcher {

    public static void dispatch(ScanFilePathBean bean) {
        if (bean == null) {
            return;
        }
        store("wx_file", bean.getWx_file());
        store("qq_file", bean.getQq_file());
        store("baidu_file", bean.getBaidu_file());
        store("kuake_file", bean.getKuake_file());
    }

    private static void store(String key, String paths) {
        if (!TextUtils.isEmpty(paths)) {
            SpHelper.put(key, paths);
        }
    }

    /**
     * The stored folders of an app. Nothing stored (the value is then defaultValue, e.g.
     * "scan_all") gives an empty list: the file list then searches the whole storage.
     */
    public static List<String> query(String key, String defaultValue) {
        String stored = (String) SpHelper.get(key, defaultValue);
        List<String> paths = new ArrayList<>();
        if (TextUtils.isEmpty(stored) || stored.equals(defaultValue)) {
            return paths;
        }
        String text = stored.trim();
        if (text.startsWith("[")) {
            try {
                List<String> parsed = new Gson().fromJson(text, new TypeToken<List<String>>() {
                }.getType());
                if (parsed != null) {
                    paths.addAll(parsed);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            paths.add(text);
        }
        return paths;
    }
}
