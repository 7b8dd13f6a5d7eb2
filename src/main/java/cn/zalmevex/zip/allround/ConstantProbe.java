/*
 * Every method computes its result only from literals and fresh local objects, so each call gives
 * the same outcome. No fields or shared state exist, and the methods can be called in any order.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ConstantProbe {

    /**
     * Float.parseFloat accepts a trailing f suffix, so this yields 133.33f. The 1.0f fallback is
     * reached only if parsing throws.
     */
    public Float getParsedFloat() {
        try {
            return Float.parseFloat("133.33f");
        } catch (Exception e) {
            return 1.0f;
        }
    }

    /**
     * Returns "1212": the int is appended to an empty builder, and the appended empty string adds
     * nothing.
     */
    public String getDecimalString() {
        new DecimalFormat("###.0");
        return new StringBuilder().append(1212).append("").toString();
    }

    /**
     * A freshly built list always has size zero, so this returns TRUE on every call.
     */
    public Boolean isEmptyListCheck() {
        if (new ArrayList<>().size() <= 0) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * The Throwable is only constructed, never thrown, so the method still returns TRUE.
     */
    public Boolean alwaysTrueWithThrowable() {
        new Throwable();
        return Boolean.TRUE;
    }

    public String getDecimalStringAlt() {
        new DecimalFormat("###.0");
        return new StringBuilder().append(1212).append("").toString();
    }

    public Boolean isEmptyListCheckAlt() {
        if (new ArrayList<>().size() <= 0) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public String getDecimalStringAlt2() {
        new DecimalFormat("###.0");
        return new StringBuilder().append(1212).append("").toString();
    }

    public Boolean alwaysFalse() {
        return Boolean.FALSE;
    }

    public Boolean isEmptyListCheckAlt2() {
        if (new ArrayList<>().size() <= 0) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public String getDecimalStringAlt3() {
        new DecimalFormat("###.0");
        return new StringBuilder().append(1212).append("").toString();
    }

    public Float getParsedFloatAlt() {
        try {
            return Float.parseFloat("133.33f");
        } catch (Exception e) {
            return 1.0f;
        }
    }

    // Doubles i until both quotients drop below their thresholds
    public int findPowerOfTwo() {
        // Trace: at i=1, 2, 4 and 8 the loop continues because 2112/i stays at least 244 (264 at
        // i=8). At i=16 the quotients are 133 and 132, both below their limits, so 16 is returned.
        int i;
        for (i = 1; 2133 / i >= 1213 || 2112 / i >= 244; i *= 2) {}
        return i;
    }

    public Boolean alwaysFalseAlt() {
        return Boolean.FALSE;
    }

    public Boolean alwaysTrueWithThrowableAlt() {
        new Throwable();
        return Boolean.TRUE;
    }

    public Boolean isEmptyListCheckAlt3() {
        if (new ArrayList<>().size() <= 0) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public Boolean alwaysFalseAlt2() {
        return Boolean.FALSE;
    }

    /**
     * Rounding mode 6 is BigDecimal.ROUND_HALF_EVEN. The float's exact binary value near 12.3333
     * rounds at scale 2 to 12.33, which is then converted back to a float.
     */
    public Float roundedFloat() {
        return new BigDecimal(12.3333F).setScale(2, 6).floatValue();
    }

    public Float roundedFloatAlt() {
        return new BigDecimal(12.3333F).setScale(2, 6).floatValue();
    }

    public Boolean isEmptyListCheckAlt4() {
        if (new ArrayList<>().size() <= 0) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public Boolean alwaysTrueWithThrowableAlt2() {
        new Throwable();
        return Boolean.TRUE;
    }

    /**
     * Runs ten empty iterations and returns with no result or side effect.
     */
    public void spinWait() {
        for (int i = 0; i < 10; i++) {}
    }
}
