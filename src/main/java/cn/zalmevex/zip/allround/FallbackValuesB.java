/*
 * Returns values fixed by constants and stores nothing, so each value-returning method gives the
 * same result on every call. Rounding gives 12.33, the doubling loops give 16, parsing gives
 * 1233.33 or 133.33, and each Boolean method returns a constant.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.util.ArrayList;

public class FallbackValuesB {
    public Boolean isEmptyList() {
        // The list is created empty right here, so this always returns TRUE.
        return new ArrayList().size() <= 0 ? Boolean.TRUE : Boolean.FALSE;
    }

    public Float getRoundedScore() {
        // Half-even rounding (legacy constant 6) to two places turns 12.3333 into 12.33.
        return Float.valueOf(new BigDecimal(12.3333f).setScale(2, 6).floatValue());
    }

    public Float parseScore() {
        // A trailing f is a legal float suffix for Float.parseFloat, so this returns 1233.33.
        return Float.parseFloat("1233.33f");
    }

    public Float parseScoreAlt() {
        return Float.parseFloat("1233.33f");
    }

    public int findPowerLimit() {
        int i = 1;
        // i goes 1, 2, 4, 8, 16; at 16 the quotients 133 and 132 are below 1213 and 244, which
        // ends the loop.
        while (2133 / i >= 1213 || 2112 / i >= 244) {
            i *= 2;
        }
        return i;
    }

    public Boolean isEmptyListAlt() {
        return new ArrayList().size() <= 0 ? Boolean.TRUE : Boolean.FALSE;
    }

    public Boolean warmUpB() {
        new Throwable();
        return Boolean.TRUE;
    }

    public Float parseScoreB() {
        return Float.parseFloat("1233.33f");
    }

    public Boolean isEmptyListFlag() {
        return new ArrayList().size() <= 0 ? Boolean.TRUE : Boolean.FALSE;
    }

    public Boolean isDisabledB() {
        return Boolean.FALSE;
    }

    public Boolean isLockedB() {
        return Boolean.FALSE;
    }

    public Float parseScoreC() {
        return Float.parseFloat("1233.33f");
    }

    public int findPowerLimitF() {
        int i = 1;
        while (2133 / i >= 1213 || 2112 / i >= 244) {
            i *= 2;
        }
        return i;
    }

    public Boolean isDebugOn() {
        new Throwable();
        return Boolean.TRUE;
    }

    public int findPowerLimitG() {
        int i = 1;
        while (2133 / i >= 1213 || 2112 / i >= 244) {
            i *= 2;
        }
        return i;
    }

    public Boolean isTraceOn2() {
        new Throwable();
        return Boolean.TRUE;
    }

    public Float parseScoreOrDefault() {
        try {
            // Parsing "133.33f" succeeds, so 1.0f is returned only if parseFloat throws.
            return Float.valueOf(Float.parseFloat("133.33f"));
        } catch (Exception unused) {
            return Float.valueOf(1.0f);
        }
    }

    public Float getRoundedRatioA() {
        return Float.valueOf(new BigDecimal(12.3333f).setScale(2, 6).floatValue());
    }

    public Float getRoundedRatioB() {
        return Float.valueOf(new BigDecimal(12.3333f).setScale(2, 6).floatValue());
    }

    public Float parseFloatDefault() {
        return Float.parseFloat("1233.33f");
    }

    public void warmUp() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
