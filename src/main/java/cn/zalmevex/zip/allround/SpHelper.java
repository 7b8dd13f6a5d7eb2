package cn.zalmevex.zip.allround;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.List;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.main.CommonListBean;

/**
 * App settings and server config values in SharedPreferences. A value comes back as the type of
 * the default given (a number stored as long is read as int for an int default, and so on).
 */
public class SpHelper {
    public static final String FILE_NAME = "share_data";

    public static SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Number) {
            // Numbers parsed from JSON arrive as Double: whole ones are kept as long.
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d)) {
                editor.putLong(key, (long) d);
            } else {
                editor.putFloat(key, (float) d);
            }
        } else {
            editor.putString(key, new Gson().toJson(value));
        }
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        Object value = prefs().getAll().get(key);
        return convert(value, defaultValue);
    }

    public static void putLong(String key, long value) {
        put(key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return (Long) get(key, defaultValue);
    }

    public static void putValue(String key, Object value) {
        put(key, value);
    }

    public static Object getValue(String key, Object defaultValue) {
        return get(key, defaultValue);
    }

    /** The server's common config list: each value is stored under its key. */
    public static void saveCommonList(List<CommonListBean> list) {
        if (list == null) {
            return;
        }
        for (CommonListBean bean : list) {
            if (bean != null && bean.getKey() != null) {
                put(bean.getKey(), bean.getValue());
            }
        }
    }

    /** The stored value in the type of the default; the default when missing or not convertible. */
    public static Object convert(Object value, Object defaultValue) {
        if (value == null || defaultValue == null) {
            return value == null ? defaultValue : value;
        }
        try {
            if (defaultValue instanceof String) {
                return String.valueOf(value);
            }
            if (defaultValue instanceof Boolean) {
                if (value instanceof Boolean) {
                    return value;
                }
                if (value instanceof Number) {
                    return ((Number) value).intValue() != 0;
                }
                return Boolean.parseBoolean(String.valueOf(value));
            }
            Number number = value instanceof Number ? (Number) value : Double.valueOf(String.valueOf(value));
            if (defaultValue instanceof Integer) {
                return number.intValue();
            }
            if (defaultValue instanceof Long) {
                return number.longValue();
            }
            if (defaultValue instanceof Float) {
                return number.floatValue();
            }
            if (defaultValue instanceof Double) {
                return number.doubleValue();
            }
        } catch (NumberFormatException e) {
            return defaultValue;
        }
        return value;
    }
}
