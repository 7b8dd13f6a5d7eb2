package cn.zalmevex.zip.allround;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON text for values passed between screens, e.g. a path list under "key_zip_path":
 * ["/sdcard/a.txt","/sdcard/b"]. fromJson reads it back.
 */
public class PathJoiner {

    private static final Gson GSON = new Gson();

    /** The paths as a JSON array. */
    public static String join(List<?> paths) {
        return GSON.toJson(paths);
    }

    public static String joinPaths(List<?> paths) {
        return join(paths);
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    /** Reads JSON into the type, e.g. new TypeToken&lt;List&lt;String&gt;&gt;(){}.getType(). */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
