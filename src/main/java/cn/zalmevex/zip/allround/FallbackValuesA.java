/*
 * Returns values fixed by constants and keeps no fields, so each value-returning method gives the
 * same result on every call, in any order. The rounding methods give 12.33, the doubling loops
 * give 16, the parse methods give 1233.33 or 133.33, and every Boolean method returns a constant.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class FallbackValuesA {
    public Float getRoundedScore() {
        // setScale(2, 6) uses the legacy int constant for half-even rounding, so 12.3333 becomes
        // 12.33 before floatValue narrows it back to a float.
        return Float.valueOf(new BigDecimal(12.3333f).setScale(2, 6).floatValue());
    }

    public Float getRoundedValue() {
        return Float.valueOf(new BigDecimal(12.3333f).setScale(2, 6).floatValue());
    }

    public Boolean isDisabled() {
        return Boolean.FALSE;
    }

    public int findPowerLimit() {
        int i = 1;
        // i doubles until both quotients fall below their bounds: at 8, 2112 / 8 = 264 is still at
        // least 244, and at 16 both 133 and 132 fall short, so 16 is returned.
        while (2133 / i >= 1213 || 2112 / i >= 244) {
            i *= 2;
        }
        return i;
    }

    public int findPowerLimitAlt() {
        int i = 1;
        while (2133 / i >= 1213 || 2112 / i >= 244) {
            i *= 2;
        }
        return i;
    }

    public String formatTwelve() {
        new DecimalFormat("###.0");
        return "" + 1212;
    }

    public String formatTwelveText() {
        new DecimalFormat("###.0");
        return "" + 1212;
    }

    public Boolean isDisabledFlag() {
        return Boolean.FALSE;
    }

    public Boolean isHiddenFlag() {
        return Boolean.FALSE;
    }

    public Boolean isListEmpty() {
        // The list is created empty on this line, so the result is always TRUE.
        return new ArrayList().size() <= 0 ? Boolean.TRUE : Boolean.FALSE;
    }

    public int findPowerLimitB() {
        int i = 1;
        while (2133 / i >= 1213 || 2112 / i >= 244) {
            i *= 2;
        }
        return i;
    }

    public Boolean isTraceEnabled() {
        new Throwable();
        return Boolean.TRUE;
    }

    public Float parseFloatValue() {
        // Float.parseFloat accepts a trailing f type suffix, so this yields 1233.33 rather than
        // throwing.
        return Float.parseFloat("1233.33f");
    }

    public Boolean isLocked() {
        return Boolean.FALSE;
    }

    public int findPowerLimitC() {
        int i = 1;
        while (2133 / i >= 1213 || 2112 / i >= 244) {
            i *= 2;
        }
        return i;
    }

    public Float parseFloatOrDefault() {
        try {
            // The same suffix rule lets "133.33f" parse, so the 1.0f fallback comes back only if
            // parseFloat throws.
            return Float.valueOf(Float.parseFloat("133.33f"));
        } catch (Exception unused) {
            return Float.valueOf(1.0f);
        }
    }

    public Boolean isDebugEnabled() {
        new Throwable();
        return Boolean.TRUE;
    }

    public Float parseFloatOrDefault2() {
        try {
            return Float.valueOf(Float.parseFloat("133.33f"));
        } catch (Exception unused) {
            return Float.valueOf(1.0f);
        }
    }

    public int findPowerLimitD() {
        int i = 1;
        while (2133 / i >= 1213 || 2112 / i >= 244) {
            i *= 2;
        }
        return i;
    }

    public Float getRoundedRatio() {
        return Float.valueOf(new BigDecimal(12.3333f).setScale(2, 6).floatValue());
    }

    public void warmUp() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
