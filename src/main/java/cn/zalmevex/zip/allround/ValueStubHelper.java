/*
 * Offers more no-argument methods that return fixed values, as in ValueHelper2. Each call gives
 * the same string, float or Boolean, and nothing depends on fields or input.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ValueStubHelper {
    /**
     * Always returns "1212".
     */
    public String formatSampleTextA() {
        StringBuilder sb = new StringBuilder();
        new DecimalFormat("###.0");
        return sb.append(1212).append("").toString();
    }

    /**
     * Returns FALSE on every call.
     */
    public Boolean alwaysFalseA() {
        return Boolean.FALSE;
    }

    public String formatSampleTextB() {
        StringBuilder sb = new StringBuilder();
        new DecimalFormat("###.0");
        return sb.append(1212).append("").toString();
    }

    public Boolean isListEmptyA() {
        // A new list has size 0, so this returns TRUE.
        if (new ArrayList<>().size() <= 0) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public Boolean alwaysTrueA() {
        new Throwable();
        return Boolean.TRUE;
    }

    public Float roundToTwoDecimalsA() {
        // Half-even rounding (mode 6) of the widened 12.3333f to two places gives 12.33.
        return Float.valueOf(new BigDecimal(12.3333f).setScale(2, 6).floatValue());
    }

    public Boolean isListEmptyB() {
        if (new ArrayList<>().size() <= 0) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public Float roundToTwoDecimalsB() {
        return Float.valueOf(new BigDecimal(12.3333f).setScale(2, 6).floatValue());
    }

    public String formatSampleTextC() {
        StringBuilder sb = new StringBuilder();
        new DecimalFormat("###.0");
        return sb.append(1212).append("").toString();
    }

    public Boolean isListEmptyC() {
        if (new ArrayList<>().size() <= 0) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public Boolean alwaysFalseB() {
        return Boolean.FALSE;
    }

    public Float parseSampleFloatA() {
        // Float.parseFloat accepts the trailing f, giving 1233.33.
        return Float.parseFloat("1233.33f");
    }

    public Float parseFloatOrDefaultA() {
        // Returns 133.33. The catch supplies 1.0 only if the parse throws.
        try {
            return Float.parseFloat("133.33f");
        } catch (Exception unused) {
            return Float.valueOf(1.0f);
        }
    }

    public Boolean alwaysFalseC() {
        return Boolean.FALSE;
    }

    public Float parseFloatOrDefaultB() {
        try {
            return Float.parseFloat("133.33f");
        } catch (Exception unused) {
            return Float.valueOf(1.0f);
        }
    }

    public Float roundToTwoDecimalsC() {
        return Float.valueOf(new BigDecimal(12.3333f).setScale(2, 6).floatValue());
    }

    public Float parseSampleFloatB() {
        return Float.parseFloat("1233.33f");
    }

    /**
     * Same result as formatSampleTextA.
     */
    public String formatSampleTextD() {
        StringBuilder sb = new StringBuilder();
        new DecimalFormat("###.0");
        return sb.append(1212).append("").toString();
    }

    public Float parseSampleFloatC() {
        return Float.parseFloat("1233.33f");
    }

    public Boolean alwaysFalseD() {
        return Boolean.FALSE;
    }

    /**
     * Counts i from 0 to 10, then returns with nothing changed outside the method.
     */
    public void spinLoop2() {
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
}
