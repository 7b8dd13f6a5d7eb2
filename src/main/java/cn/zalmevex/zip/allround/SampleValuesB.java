/*
 * Fixed-value helpers with no parameters and no fields. Each method derives its result only from
 * literals, so repeated or reordered calls give the same answers. Numbered variants copy a base
 * method's steps. The results are true for the empty-list checks, 16 for the power-of-two search,
 * 133.33f and 1233.33f for the parses, 12.33f after rounding, and constants for the flags.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SampleValuesB {

    // 判断列表是否为空
    public Boolean isEmptyList() {
        boolean isEmpty = false;
        List<String> list = new ArrayList<>();
        if (list.size() > 0) {
            isEmpty = false;
        } else {
            // new ArrayList starts with size 0, so isEmpty is set to true and returned boxed as a
            // Boolean.
            isEmpty = true;
        }
        return isEmpty;
    }

    // 找出使 a/x 小于1213 且 b/x 小于244 的最小的2的幂
    public int findPowerOfTwo() {
        int x = 1;
        int a = 2133;
        int b = 2112;
        // Doubling stops at the first x where both quotients fall below their bounds. At x=8, b/x
        // is still 264; at x=16 they are 2133/16 = 133 and 2112/16 = 132, so 16 is returned.
        while (a/x >= 1213 || b/x >= 244)
            x *= 2;
        return x;
    }

    // 空循环
    public void runLoop() {
        // Ten iterations, i from 0 to 9, with an empty body; the method returns nothing and
        // changes no state.
        for (int i = 0; i < 10; i++) {}
    }

    public Boolean falseFlag() {
        return false;
    }

    public Boolean trueFlag() {
        // Constructing the Throwable does not throw it, so execution continues to return true.
        new Throwable();
        return true;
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

    public Boolean trueFlag2() {
        new Throwable();
        return true;
    }

    public Float parseFloatOrDefault() {
        float num = 1.0f;
        try {
            String digit = "133.33";
            // The f suffix is legal for Float.parseFloat, so parsing succeeds with 133.33f and
            // replaces the 1.0f default.
            num = Float.parseFloat(digit + "f");
        } catch (Exception e) {}
        return num;
    }

    public Float parseFloat() {
        String digit = "1233.33";
        float oneNum = Float.parseFloat(digit + "f");
        return oneNum;
    }

    public Float roundedFloat() {
        BigDecimal bg = new BigDecimal(12.3333f);
        // Rounding mode 6 is ROUND_HALF_EVEN; the widened float near 12.3333 rounds to 12.33 and
        // then narrows back to float.
        float f1 = bg.setScale(2, 6).floatValue();
        return f1;
    }

    public Boolean isEmptyList3() {
        boolean isEmpty = false;
        List<String> list = new ArrayList<>();
        if (list.size() > 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }
        return isEmpty;
    }

    public int findPowerOfTwo3() {
        int x = 1;
        int a = 2133;
        int b = 2112;
        while (a/x >= 1213 || b/x >= 244)
            x *= 2;
        return x;
    }

    public Boolean falseFlag3() {
        return false;
    }

    public Boolean trueFlag3() {
        new Throwable();
        return true;
    }

    public Float parseFloatOrDefault2() {
        float num = 1.0f;
        try {
            String digit = "133.33";
            num = Float.parseFloat(digit + "f");
        } catch (Exception e) {}
        return num;
    }

    public Float parseFloat2() {
        String digit = "1233.33";
        float oneNum = Float.parseFloat(digit + "f");
        return oneNum;
    }

    public Boolean falseFlag4() {
        return false;
    }

    public Boolean trueFlag4() {
        new Throwable();
        return true;
    }

    public Float parseFloat3() {
        // Same as parseFloat: "1233.33f" parses to 1233.33f, and any NumberFormatException would
        // propagate to the caller.
        String digit = "1233.33";
        float oneNum = Float.parseFloat(digit + "f");
        return oneNum;
    }




}
