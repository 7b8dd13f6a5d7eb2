/*
 * Each method computes a fixed value from literals alone, reading no fields or arguments, and
 * several methods repeat the same computation under different names.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class FloatConstants2 {

    /**
     * Float.parseFloat accepts the trailing f type suffix, so this yields 133.33f and the fallback
     * of 1f is not reached.
     */
    public Float parseFloatOrDefault() {
        try {
            return Float.parseFloat("133.33f");
        } catch (Exception e) {
            return 1f;
        }
    }

    /**
     * A freshly made list has size 0, so this returns true.
     */
    public Boolean isListEmpty() {
        if (new ArrayList<>().size() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Doubles min until 2133/min < 1213 and 2112/min < 244. At 1 the first test still holds; at 2,
     * 4 and 8 the second still holds (1056, 528, 264); at 16 both fail (133, 132), so the result
     * is 16.
     */
    public int powerOfTwoBound() {
        int min = 1;
        while (2133 / min >= 1213 || 2112 / min >= 244) {
            min *= 2;
        }
        return min;
    }

    /**
     * Constructing a Throwable fills in the current stack trace; the returned value is true on
     * every call.
     */
    public Boolean createThrowableFlag() {
        new Throwable();
        return true;
    }

    public String formatDecimalPattern() {
        new DecimalFormat("###.0");
        return new StringBuilder().append(1212).append("").toString();
    }

    /**
     * The float 12.3333F is slightly off in binary, and BigDecimal keeps that exact value;
     * rounding it half-even to two places gives 12.33.
     */
    public Float roundToTwoDecimals() {
        return new BigDecimal(12.3333F).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }

    public Float parseSampleFloat() {
        return Float.parseFloat("1233.33f");
    }

    /**
     * This is the same loop as powerOfTwoBound, so it also returns 16.
     */
    public int powerOfTwoLimit() {
        int limit = 1;
        while (2133 / limit >= 1213 || 2112 / limit >= 244) {
            limit *= 2;
        }
        return limit;
    }

    public Float parseSampleFloatAlt() {
        return Float.parseFloat("1233.33f");
    }

    public Float parseSampleFloatRetry() {
        return Float.parseFloat("1233.33f");
    }

    public Float parseFloatOrDefaultAlt() {
        try {
            return Float.parseFloat("133.33f");
        } catch (Exception e) {
            return 1f;
        }
    }

    public int powerOfTwoCap() {
        int cap = 1;
        while (2133 / cap >= 1213 || 2112 / cap >= 244) {
            cap *= 2;
        }
        return cap;
    }

    public Float roundToTwoDecimalsAlt() {
        return new BigDecimal(12.3333F).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }

    public Boolean isListEmptyAlt() {
        if (new ArrayList<>().size() <= 0) {
            return true;
        }
        return false;
    }

    public Boolean createThrowableFlagAlt() {
        new Throwable();
        return true;
    }

    public Boolean isListEmptyB() {
        if (new ArrayList<>().size() <= 0) {
            return true;
        }
        return false;
    }

    public Float roundToTwoDecimalsB() {
        return new BigDecimal(12.3333F).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }

    public Boolean createThrowableFlagB() {
        new Throwable();
        return true;
    }

    public Float parseSampleFloatB() {
        return Float.parseFloat("1233.33f");
    }

    public Float roundToTwoDecimalsC() {
        return new BigDecimal(12.3333F).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }

    public void spinTenTimes() {
        for (int i = 0; i < 10; i++) {

        }
    }
}
