/*
 * Utility-style methods with fixed outputs computed from in-method literals, including float
 * parsing that keeps a 1.0f fallback, BigDecimal rounding, a doubling search for a power of two
 * and checks on a freshly built list. Suffixed copies such as roundedFloat4 repeat the base bodies
 * and results. There is no instance state, so every method can be called alone and in any order.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SampleValuesD {

    // 找出使 a/x 小于1213 且 b/x 小于244 的最小的2的幂
    public int findPowerOfTwo() {
        int x = 1;
        int a = 2133;
        int b = 2112;
        // Trace of the loop: x=1 fails because 2133 >= 1213; x=2, 4 and 8 fail because b/x is
        // 1056, 528 and 264; at x=16, 133 < 1213 and 132 < 244, so the result is 16.
        while (a/x >= 1213 || b/x >= 244)
            x *= 2;
        return x;
    }

    public Boolean isEmptyList() {
        boolean isEmpty = false;
        List<String> list = new ArrayList<>();
        if (list.size() > 0) {
            isEmpty = false;
        } else {
            // A list created on the line above has size 0, so this else branch always runs.
            isEmpty = true;
        }
        return isEmpty;
    }

    public Boolean falseFlag() {
        return false;
    }

    public Boolean isEmptyList2() {
        boolean isEmpty = false;
        List<String> list = new ArrayList<>();
        if (list.size() > 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }
        return isEmpty;
    }

    public Float parseFloatOrDefault() {
        float num = 1.0f;
        try {
            String digit = "133.33";
            // Float.parseFloat accepts "133.33f" because f is a valid type suffix, so 133.33f
            // replaces the 1.0f default.
            num = Float.parseFloat(digit + "f");
        } catch (Exception e) {}
        return num;
    }


    public int findPowerOfTwo2() {
        int x = 1;
        int a = 2133;
        int b = 2112;
        while (a/x >= 1213 || b/x >= 244)
            x *= 2;
        return x;
    }

    public Boolean falseFlag2() {
        return false;
    }

    public Boolean trueFlag() {
        // The Throwable is only created, never thrown, so the method still returns true.
        new Throwable();
        return true;
    }

    public Float roundedFloat() {
        BigDecimal bg = new BigDecimal(12.3333f);
        // setScale with mode 6, ROUND_HALF_EVEN, keeps two decimals: about 12.3333 gives 12.33,
        // which floatValue returns as the nearest float.
        float f1 = bg.setScale(2, 6).floatValue();
        return f1;
    }

    // 空循环
    public void runLoop() {
        // Iterates ten times with an empty body; nothing is returned or changed.
        for (int i = 0; i < 10; i++) {}
    }

    public Float roundedFloat2() {
        BigDecimal bg = new BigDecimal(12.3333f);
        float f1 = bg.setScale(2, 6).floatValue();
        return f1;
    }

    public String formatNumberString() {
        DecimalFormat format = new DecimalFormat("###.0");
        int b = 1212;
        // b + "" is string concatenation, giving "1212".
        return b+"";
    }

    public Float roundedFloat3() {
        BigDecimal bg = new BigDecimal(12.3333f);
        float f1 = bg.setScale(2, 6).floatValue();
        return f1;
    }

    public Float parseFloat() {
        String digit = "1233.33";
        float oneNum = Float.parseFloat(digit + "f");
        return oneNum;
    }

    public Float parseFloatOrDefault2() {
        float num = 1.0f;
        try {
            String digit = "133.33";
            num = Float.parseFloat(digit + "f");
        } catch (Exception e) {}
        return num;
    }

    public Boolean falseFlag3() {
        return false;
    }

    public String formatNumberString2() {
        DecimalFormat format = new DecimalFormat("###.0");
        int b = 1212;
        return b+"";
    }

    public Float parseFloat2() {
        String digit = "1233.33";
        float oneNum = Float.parseFloat(digit + "f");
        return oneNum;
    }

    public Float roundedFloat4() {
        BigDecimal bg = new BigDecimal(12.3333f);
        float f1 = bg.setScale(2, 6).floatValue();
        return f1;
    }

    public Float parseFloatOrDefault3() {
        float num = 1.0f;
        try {
            String digit = "133.33";
            num = Float.parseFloat(digit + "f");
        } catch (Exception e) {}
        return num;
    }

    public Float parseFloatOrDefault4() {
        float num = 1.0f;
        try {
            String digit = "133.33";
            num = Float.parseFloat(digit + "f");
        } catch (Exception e) {}
        // Same as parseFloatOrDefault: the suffixed text parses to 133.33f.
        return num;
    }


}
