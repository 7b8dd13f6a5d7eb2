/*
 * Methods that take no arguments and return values fixed by their own literals: true and false
 * flags, "1212" as text, an empty-list check, a power-of-two search, float parsing and two-place
 * rounding. Numbered copies share their base method's body and result. The class holds no state,
 * so calls are independent.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SampleValuesE {

    public Boolean trueFlag() {
        // A Throwable is created without being thrown, so control falls through to return true.
        new Throwable();
        return true;
    }

    public String formatNumberString() {
        DecimalFormat format = new DecimalFormat("###.0");
        int b = 1212;
        // Concatenating the int with an empty string yields "1212", independent of the
        // DecimalFormat pattern.
        return b+"";
    }

    public String formatNumberString2() {
        DecimalFormat format = new DecimalFormat("###.0");
        int b = 1212;
        return b+"";
    }

    public Boolean trueFlag2() {
        new Throwable();
        return true;
    }

    public Boolean isEmptyList() {
        boolean isEmpty = false;
        List<String> list = new ArrayList<>();
        if (list.size() > 0) {
            isEmpty = false;
        } else {
            // The freshly made list has size 0, so isEmpty ends true.
            isEmpty = true;
        }
        return isEmpty;
    }

    // 找出使 a/x 小于1213 且 b/x 小于244 的最小的2的幂
    public int findPowerOfTwo() {
        int x = 1;
        int a = 2133;
        int b = 2112;
        // The loop doubles x until 2133/x < 1213 and 2112/x < 244: at x=8, 2112/8 = 264 still
        // fails; at x=16 the quotients are 133 and 132, so the method returns 16.
        while (a/x >= 1213 || b/x >= 244)
            x *= 2;
        return x;
    }

    public Boolean falseFlag() {
        return false;
    }

    public Float parseFloat() {
        String digit = "1233.33";
        float oneNum = Float.parseFloat(digit + "f");
        // The trailing f is a permitted suffix, so the parse gives 1233.33f; a malformed string
        // would throw NumberFormatException to the caller.
        return oneNum;
    }

    public Boolean trueFlag3() {
        new Throwable();
        return true;
    }

    public void runLoop() {
        // Counts i from 0 to 9 with an empty body; there is no result or state change.
        for (int i = 0; i < 10; i++) {}
    }

    public String formatNumberString3() {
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

    public Float parseFloat3() {
        String digit = "1233.33";
        float oneNum = Float.parseFloat(digit + "f");
        return oneNum;
    }

    public int findPowerOfTwo2() {
        int x = 1;
        int a = 2133;
        int b = 2112;
        while (a/x >= 1213 || b/x >= 244)
            x *= 2;
        return x;
    }

    public Float roundedFloat() {
        BigDecimal bg = new BigDecimal(12.3333f);
        // Rounding mode 6 means ROUND_HALF_EVEN at scale 2, so about 12.3333 becomes 12.33,
        // returned as the nearest float.
        float f1 = bg.setScale(2, 6).floatValue();
        return f1;
    }

    public Boolean trueFlag4() {
        new Throwable();
        return true;
    }

    public Float parseFloat4() {
        String digit = "1233.33";
        float oneNum = Float.parseFloat(digit + "f");
        return oneNum;
    }

    public String formatNumberString4() {
        DecimalFormat format = new DecimalFormat("###.0");
        int b = 1212;
        return b+"";
    }

    public Float parseFloat5() {
        String digit = "1233.33";
        float oneNum = Float.parseFloat(digit + "f");
        return oneNum;
    }

    public Float parseFloat6() {
        String digit = "1233.33";
        float oneNum = Float.parseFloat(digit + "f");
        // Identical to parseFloat, so it returns 1233.33f.
        return oneNum;
    }



}
