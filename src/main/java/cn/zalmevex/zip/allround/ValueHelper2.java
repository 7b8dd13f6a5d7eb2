/*
 * Groups no-argument methods that read no fields and return the same fixed value on every call;
 * several are identical under different names. The values come from integer division, float
 * parsing, BigDecimal rounding, an empty-list check and string building.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ValueHelper2 {
    /**
     * Doubles divisor until both quotients drop below their bounds. At 8 the quotients 2133/8 =
     * 266 and 2112/8 = 264 still pass; at 16 they are 133 and 132, so the result is always 16.
     */
    public int findDivisorOne() {
        int divisor = 1;
        while (1213 <= 2133 / divisor || 244 <= 2112 / divisor) {
            divisor *= 2;
        }
        return divisor;
    }

    public Float parseSampleFloat() {
        // Float.parseFloat accepts a trailing f type suffix, so this returns 1233.33 without
        // throwing.
        return Float.parseFloat("1233.33f");
    }

    public int findDivisorTwo() {
        int divisor = 1;
        // Same loop as findDivisorOne, so it also returns 16.
        while (1213 <= 2133 / divisor || 244 <= 2112 / divisor) {
            divisor *= 2;
        }
        return divisor;
    }

    public Boolean isListEmpty() {
        // A freshly built list has size 0, so this always returns TRUE.
        if (new ArrayList<>().size() <= 0) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public Float parseFloatOrDefault() {
        // The parse succeeds with 133.33. The 1.0 fallback applies only if parsing throws.
        try {
            return Float.parseFloat("133.33f");
        } catch (Exception unused) {
            return Float.valueOf(1.0f);
        }
    }

    public Float parseFloatOrFallback() {
        try {
            return Float.parseFloat("133.33f");
        } catch (Exception unused) {
            return Float.valueOf(1.0f);
        }
    }

    public Float parseFloatOrUnit() {
        try {
            return Float.parseFloat("133.33f");
        } catch (Exception unused) {
            return Float.valueOf(1.0f);
        }
    }

    public Float roundToTwoDecimals() {
        // Rounding mode 6 is half-even. The widened float is about 12.3333, so scale 2 gives
        // 12.33.
        return Float.valueOf(new BigDecimal(12.3333f).setScale(2, 6).floatValue());
    }

    public int findDivisorThree() {
        int divisor = 1;
        // Also returns 16.
        while (1213 <= 2133 / divisor || 244 <= 2112 / divisor) {
            divisor *= 2;
        }
        return divisor;
    }

    /**
     * Counts i from 0 to 10 and returns, with no result and no effect outside the method.
     */
    public void spinLoop() {
        int i = 0;
        while (true) {
            int current = i;
            if (current < 10) {
                i = current + 1;
            } else {
                return;
            }
        }
    }

    public Float parseFloatOrOne() {
        try {
            return Float.parseFloat("133.33f");
        } catch (Exception unused) {
            return Float.valueOf(1.0f);
        }
    }

    public String formatSampleText() {
        StringBuilder sb = new StringBuilder();
        new DecimalFormat("###.0");
        // Returns the string "1212". Appending "" leaves it unchanged.
        return sb.append(1212).append("").toString();
    }

    public String formatSampleText2() {
        StringBuilder sb = new StringBuilder();
        new DecimalFormat("###.0");
        return sb.append(1212).append("").toString();
    }

    public Float parseSampleFloat2() {
        // Also returns 1233.33.
        return Float.parseFloat("1233.33f");
    }

    public Boolean isListEmpty2() {
        if (new ArrayList<>().size() <= 0) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public Float roundToTwoDecimals2() {
        return Float.valueOf(new BigDecimal(12.3333f).setScale(2, 6).floatValue());
    }

    public Float roundToTwoDecimals3() {
        return Float.valueOf(new BigDecimal(12.3333f).setScale(2, 6).floatValue());
    }

    /**
     * Returns TRUE on every call.
     */
    public Boolean alwaysTrue() {
        new Throwable();
        return Boolean.TRUE;
    }

    /**
     * Returns FALSE on every call.
     */
    public Boolean alwaysFalse() {
        return Boolean.FALSE;
    }

    public String formatSampleText3() {
        StringBuilder sb = new StringBuilder();
        new DecimalFormat("###.0");
        return sb.append(1212).append("").toString();
    }

    public Boolean isListEmpty3() {
        if (new ArrayList<>().size() <= 0) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
}
