package cn.zalmevex.zip.allround;

import java.lang.reflect.Type;
import java.util.List;

/** The path-list JSON of PathJoiner, under the name the zalmevex screens use. */
public class FilePathJoiner {

    public static String join(List<?> paths) {
        return PathJoiner.join(paths);
    }

    public static <T> T fromJson(String json, Type type) {
        return PathJoiner.fromJson(json, type);
    }
}
