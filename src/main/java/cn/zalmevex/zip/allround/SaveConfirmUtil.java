package cn.zalmevex.zip.allround;

/**
 * Whether saving (recover/export) asks for confirmation first. Kept in SharedPreferences under
 * "save_confirm_enabled"; on unless switched off.
 */
public class SaveConfirmUtil {

    public static final String KEY_SAVE_CONFIRM = "save_confirm_enabled";

    public static boolean isConfirmEnabled() {
        Object value = SpHelper.get(KEY_SAVE_CONFIRM, Boolean.TRUE);
        return !(value instanceof Boolean) || (Boolean) value;
    }

    public static void setConfirmEnabled(boolean enabled) {
        SpHelper.put(KEY_SAVE_CONFIRM, enabled);
    }
}
