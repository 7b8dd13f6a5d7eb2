package cn.zalmevex.zip.allround;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.RequiresPermission;

import java.lang.reflect.InvocationTargetException;

/**
 * Only static members are meant to be used; constructing an instance always throws.
 */
public final class PhoneUtils {
    public PhoneUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }



    /**
     * Returns the raw TelephonyManager phone type constant without mapping it.
     */
    public static int getPhoneType2() {
        return getTelephonyManager().getPhoneType();
    }


    /**
     * Places the call directly, so the caller must hold CALL_PHONE; dialPhone below carries no
     * permission annotation.
     */
    @RequiresPermission(Manifest.permission.CALL_PHONE)
    public static void callPhone(final String phoneNumber) {
        com.blankj.utilcode.util.Utils.getApp().startActivity(com.blankj.utilcode.util.UtilsBridge.getCallIntent(phoneNumber));
    }

    public static void dialPhone(final String phoneNumber) {
        com.blankj.utilcode.util.Utils.getApp().startActivity(com.blankj.utilcode.util.UtilsBridge.getDialIntent(phoneNumber));
    }

    @SuppressLint("HardwareIds")
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public static String getDeviceId() {
        // From Android 10 (Q) no identifier is read at all and an empty string is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return "";
        TelephonyManager telephonyManager = getTelephonyManager();
        String deviceId = telephonyManager.getDeviceId();
        // A non-empty legacy device id wins; IMEI and then MEID are tried only on Android 8 (O)
        // and later.
        if (!TextUtils.isEmpty(deviceId)) return deviceId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String imei = telephonyManager.getImei();
            if (!TextUtils.isEmpty(imei)) return imei;
            String meid = telephonyManager.getMeid();
            if (!TextUtils.isEmpty(meid)) return meid;
        }
        // Empty string, never null, when no source yields a value.
        return "";
    }

    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public static String getImei() {
        return getImeiOrMeid(true);
    }

    /**
     * Gives an empty string rather than null when nothing is found, and always an empty string
     * from Android 10 (Q).
     */
    @SuppressLint("HardwareIds")
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public static String getImeiOrMeid(boolean isImei) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return "";

        TelephonyManager telephonyManager = getTelephonyManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // With two slots, the lexicographically smaller non-empty id is returned, so the
            // result does not depend on slot order.
            return isImei ? minNonEmpty(telephonyManager.getImei(0), telephonyManager.getImei(1)) : minNonEmpty(telephonyManager.getMeid(0), telephonyManager.getMeid(1));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On 5.0 to 7.1 a system property is tried first; it may hold one id or two
            // comma-separated ids.
            String meidOrImeiSys = getSystemProperty(isImei ? "ril.gsm.imei" : "ril.cdma.meid");
            if (!TextUtils.isEmpty(meidOrImeiSys)) {
                // 系统提供了对应信息
                String[] idArr = meidOrImeiSys.split(",");
                // With any count other than two, only the first entry is used.
                return idArr.length == 2 ? minNonEmpty(idArr[0], idArr[1]) : idArr[0];
            }
            String deviceId0 = telephonyManager.getDeviceId();
            String deviceId1 = "";
            try {
                // Slot overload reached by reflection; IMEI asks for index 1, MEID for index 2. If
                // the lookup or call fails, deviceId1 stays empty.
                deviceId1 = (String) telephonyManager.getClass().getMethod("getDeviceId", int.class).invoke(telephonyManager, isImei ? 1 : 2);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            // Length tells the kinds apart: an IMEI needs at least 15 characters, a MEID exactly
            // 14. A null passes the filter, but minNonEmpty treats it as empty.
            return isImei ? minNonEmpty(deviceId0 == null || deviceId0.length() >= 15 ? deviceId0 : "", deviceId1 == null || deviceId1.length() >= 15 ? deviceId1 : "") : minNonEmpty(deviceId0 == null || deviceId0.length() == 14 ? deviceId0 : "", deviceId1 == null || deviceId1.length() == 14 ? deviceId1 : "");
        }
        // Below 5.0 only the single device id is checked, with the same length rules.
        String deviceId = telephonyManager.getDeviceId();
        if (isImei) {
            if (deviceId != null && deviceId.length() >= 15) return deviceId;
        } else {
            if (deviceId != null && deviceId.length() == 14) return deviceId;
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public static String getImsi() {


        // From Android 10 (Q) a probe call runs first, so a SecurityException yields an empty
        // string instead of propagating.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                getTelephonyManager().getSubscriberId();
            } catch (SecurityException e) {
                e.printStackTrace();
                return "";
            }
        }
        return getTelephonyManager().getSubscriberId();
    }

    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public static String getMeid() {
        return getImeiOrMeid(false);
    }

    /**
     * Example: ("35", "86") gives "35"; (null, "86") gives "86"; two empty or null values give "".
     * On a tie str0 is returned.
     */
    public static String minNonEmpty(String str0, String str1) {
        boolean isEmpty0 = TextUtils.isEmpty(str0);
        boolean isEmpty1 = TextUtils.isEmpty(str1);
        if (isEmpty0 && isEmpty1) return "";
        if (!isEmpty0 && !isEmpty1) return str0.compareTo(str1) <= 0 ? str0 : str1;
        return !isEmpty0 ? str0 : str1;
    }

    @SuppressLint("HardwareIds")
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public static String getSerial() {
        // Only from Android 10 is a SecurityException caught and mapped to "". On 8.0 to 9 it
        // propagates, and older versions read the Build.SERIAL field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                return Build.getSerial();
            } catch (SecurityException e) {
                e.printStackTrace();
                return "";
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return Build.getSerial();
            } else {
                return Build.SERIAL;
            }
        }
    }

    public static String getCarrierName() {
        String operatorCode = getTelephonyManager().getSimOperator();
        // A null operator code gives "". Codes not listed below are returned unchanged, so the
        // result is either a name or the raw code.
        if (operatorCode == null) return "";
        switch (operatorCode) {
            case "46000":
            case "46002":
            case "46007":
            case "46020":
                return "中国移动";
            case "46001":
            case "46006":
            case "46009":
                return "中国联通";
            case "46003":
            case "46005":
            case "46011":
                return "中国电信";
        }
        return operatorCode;
    }

    public static String getSimOperatorName2() {
        return getTelephonyManager().getSimOperatorName();
    }

    public static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) com.blankj.utilcode.util.Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Reads a hidden platform class by reflection. An unset property gives the "" default, and any
     * reflection failure also gives "".
     */
    public static String getSystemProperty(String property) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            return (String) clz.getMethod("get", String.class, String.class).invoke(clz, property, "");
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Any type other than PHONE_TYPE_NONE counts as enabled.
     */
    public static boolean isPhoneEnabled() {
        return getTelephonyManager().getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }


    /**
     * Only SIM_STATE_READY counts; absent, locked and all other states return false.
     */
    public static boolean isSimReady() {
        int simState = getTelephonyManager().getSimState();
        return simState == TelephonyManager.SIM_STATE_READY;
    }


    public static void sendSms(final String phoneNumber, final String content) {
        com.blankj.utilcode.util.Utils.getApp().startActivity(com.blankj.utilcode.util.UtilsBridge.getSendSmsIntent(phoneNumber, content));
    }
}
