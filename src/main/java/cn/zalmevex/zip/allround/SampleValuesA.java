/*
 * Parameterless helpers, each of which computes a fixed result from hard-coded literals: parsing
 * float text, rounding to two decimals, turning an int into text, searching for a power of two,
 * testing a new list for emptiness and returning constant flags. Numbered variants repeat a base
 * method's steps and give the same value. The class has no fields, so calls share nothing and
 * their order does not matter.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SampleValuesA {

    // 解析数字，失败时返回1.0
    public Float parseFloatOrDefault() {
        float num = 1.0f;
        try {
            String digit = "133.33";
            // Float.parseFloat accepts a trailing f type suffix, so "133.33f" parses and num
            // becomes 133.33f; the catch leaves 1.0f in place only if parsing throws.
            num = Float.parseFloat(digit + "f");
        } catch (Exception e) {}
        return num;
    }

    // 数字保留2位小数
    public Float roundedFloat() {
        // new BigDecimal(float) takes the float's exact binary value, and rounding mode 6 is
        // ROUND_HALF_EVEN, so about 12.3333 becomes 12.33 before floatValue narrows it to the
        // nearest float.
        BigDecimal bg = new BigDecimal(12.3333f);
        float f1 = bg.setScale(2, 6).floatValue();
        return f1;
    }

    public String formatNumberString() {
        DecimalFormat format = new DecimalFormat("###.0");
        int b = 1212;
        // Concatenating b with an empty string gives its decimal text, so the result is "1212".
        return b+"";
    }

    // 找出使 a/x 小于1213 且 b/x 小于244 的最小的2的幂
    public int findPowerOfTwo() {
        int x = 1;
        int a = 2133;
        int b = 2112;
        // Worked trace: at x=1, 2133/1 is at least 1213; at x=2, 4 and 8, b/x is 1056, 528 and
        // 264, each at least 244; at x=16, a/x is 133 and b/x is 132, so the loop stops and 16 is
        // returned.
        while (a/x >= 1213 || b/x >= 244)
            x *= 2;
        return x;
    }

    // 字符串转成数字
    public Float parseFloat() {
        String digit = "1233.33";
        // There is no try block, so a NumberFormatException would reach the caller; "1233.33f"
        // parses to 1233.33f, which is boxed on return.
        float oneNum = Float.parseFloat(digit + "f");
        return oneNum;
    }

    // 判断列表是否为空
    public Boolean isEmptyList() {
        boolean isEmpty = false;
        List<String> list = new ArrayList<>();
        if (list.size() > 0) {
            isEmpty = false;
        } else {
            // The list was just created with size 0, so this branch is the one taken and the
            // method returns true.
            isEmpty = true;
        }
        return isEmpty;
    }

    // 空循环
    public void runLoop() {
        for (int i = 0; i < 10; i++) {}
    }

    public Boolean falseFlag() {
        return false;
    }

    public Boolean trueFlag() {
        // The Throwable is constructed but not thrown, so control reaches the return and the
        // caller gets true.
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

    public Boolean falseFlag2() {
        return false;
    }

    public Boolean trueFlag2() {
        new Throwable();
        return true;
    }

    public Float roundedFloat2() {
        BigDecimal bg = new BigDecimal(12.3333f);
        float f1 = bg.setScale(2, 6).floatValue();
        return f1;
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

    public Boolean falseFlag3() {
        return false;
    }

    public Float roundedFloat3() {
        BigDecimal bg = new BigDecimal(12.3333f);
        float f1 = bg.setScale(2, 6).floatValue();
        return f1;
    }

    public Float parseFloatOrDefault3() {
        float num = 1.0f;
        try {
            String digit = "133.33";
            // Same parse as parseFloatOrDefault: the suffix is accepted and the result is 133.33f.
            num = Float.parseFloat(digit + "f");
        } catch (Exception e) {}
        return num;
    }

    public Boolean falseFlag4() {
        return false;
    }


}
