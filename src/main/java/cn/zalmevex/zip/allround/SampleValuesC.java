/*
 * Stateless helpers returning constants derived from literals: a float parse with and without a
 * fallback, half-even rounding to two places, int-to-text conversion, a power-of-two search and an
 * empty-list test. Variants with numeric suffixes reproduce the base steps exactly. No method
 * reads or writes fields, so no call order is required.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SampleValuesC {

    // 判断列表是否为空
    public Boolean isEmptyList() {
        boolean isEmpty = false;
        List<String> list = new ArrayList<>();
        if (list.size() > 0) {
            isEmpty = false;
        } else {
            // The new list has no elements, so size() is 0 and the result is true.
            isEmpty = true;
        }
        return isEmpty;
    }

    public Boolean falseFlag() {
        return false;
    }

    // 空循环
    public void runLoop() {
        for (int i = 0; i < 10; i++) {}
    }

    // 字符串转成数字
    public Float parseFloat() {
        String digit = "1233.33";
        float oneNum = Float.parseFloat(digit + "f");
        // A bad string would throw NumberFormatException out of this method; this literal with its
        // f suffix yields 1233.33f.
        return oneNum;
    }

    public int findPowerOfTwo() {
        int x = 1;
        int a = 2133;
        int b = 2112;
        // Worked numbers: x goes 1, 2, 4, 8, 16. At 8, 2112/8 = 264 still meets 244; at 16 the
        // quotients are 133 and 132, so 16 is returned.
        while (a/x >= 1213 || b/x >= 244)
            x *= 2;
        return x;
    }

    // 数字保留2位小数
    public Float roundedFloat() {
        BigDecimal bg = new BigDecimal(12.3333f);
        // Mode 6 is ROUND_HALF_EVEN; the exact float value just above or below 12.3333 still
        // rounds to 12.33 at scale 2.
        float f1 = bg.setScale(2, 6).floatValue();
        return f1;
    }

    public Boolean falseFlag2() {
        return false;
    }

    // 解析数字，失败时返回1.0
    public Float parseFloatOrDefault() {
        float num = 1.0f;
        try {
            String digit = "133.33";
            // The f type suffix is accepted, so num becomes 133.33f and the catch does not run.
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

    public Float parseFloat2() {
        String digit = "1233.33";
        float oneNum = Float.parseFloat(digit + "f");
        return oneNum;
    }

    public Boolean falseFlag3() {
        return false;
    }

    public Float roundedFloat2() {
        BigDecimal bg = new BigDecimal(12.3333f);
        float f1 = bg.setScale(2, 6).floatValue();
        return f1;
    }

    public Boolean falseFlag4() {
        return false;
    }

    public String formatNumberString() {
        DecimalFormat format = new DecimalFormat("###.0");
        int b = 1212;
        // Integer concatenation produces "1212"; the "###.0" pattern does not affect the returned
        // text.
        return b+"";
    }

    // 找出使 a/x 小于1213 且 b/x 小于244 的最小的2的幂
    public int findPowerOfTwo3() {
        int x = 1;
        int a = 2133;
        int b = 2112;
        while (a/x >= 1213 || b/x >= 244)
            x *= 2;
        return x;
    }


    public Float roundedFloat3() {
        BigDecimal bg = new BigDecimal(12.3333f);
        float f1 = bg.setScale(2, 6).floatValue();
        return f1;
    }

    public Boolean falseFlag5() {
        return false;
    }


    public String formatNumberString2() {
        DecimalFormat format = new DecimalFormat("###.0");
        int b = 1212;
        return b+"";
    }

    public String formatNumberString3() {
        DecimalFormat format = new DecimalFormat("###.0");
        int b = 1212;
        return b+"";
    }

    public String formatNumberString4() {
        DecimalFormat format = new DecimalFormat("###.0");
        int b = 1212;
        return b+"";
    }

    public String formatNumberString5() {
        DecimalFormat format = new DecimalFormat("###.0");
        // Same steps as formatNumberString, so it also returns "1212".
        int b = 1212;
        return b+"";
    }

}
