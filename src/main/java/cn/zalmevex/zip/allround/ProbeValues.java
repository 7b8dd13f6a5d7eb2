/*
 * Returns fixed values computed from literals, with no fields and no input, so each
 * value-returning method gives the same result on every call.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ProbeValues {
    /**
     * Returns Boolean.FALSE through autoboxing.
     */
    public Boolean alwaysFalse() {
        return false;
    }

    /**
     * Java's Float.parseFloat accepts a trailing f suffix, so this returns 133.33; the 1.0
     * fallback is returned only if parsing throws.
     */
    public Float parseFloatWithFallback() {
        float result = 1.0f;
        try {
            result = Float.parseFloat("133.33f");
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    /**
     * Doubles result until both integer quotients fall below their limits: at 8, 2112/8 is 264,
     * still at least 244, and at 16 the quotients are 133 and 132, so it returns 16.
     */
    public int largestPowerOfTwo() {
        int result = 1;
        while (2133 / result >= 1213 || 2112 / result >= 244) {
            result = result * 2;
        }
        return result;
    }

    public Boolean trueAfterThrowable() {
        Throwable throwable = new Throwable();
        return true;
    }

    public Boolean falseValue() {
        return false;
    }

    /**
     * The float 12.3333f widens to its exact binary value near 12.3333, and rounding that to two
     * places half-even gives 12.33, returned as a float.
     */
    public Float roundedFloat() {
        BigDecimal b = new BigDecimal(12.3333f);
        float f = b.setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
        return f;
    }

    public void runTenIterations() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * A newly created ArrayList has size 0, so this always returns true.
     */
    public Boolean isEmptyList() {
        ArrayList<Integer> ary = new ArrayList<>();
        if (ary.size() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Parses to the float nearest 1233.33; unlike the methods with a fallback, a
     * NumberFormatException here would propagate.
     */
    public Float parseLargeFloat() {
        float result = Float.parseFloat("1233.33f");
        return result;
    }

    /**
     * Same loop as largestPowerOfTwo, also returning 16.
     */
    public int largestPowerOfTwoAlt() {
        int result = 1;
        while (2133 / result >= 1213 || 2112 / result >= 244) {
            result = result * 2;
        }
        return result;
    }

    /**
     * Same computation as roundedFloat, returning 12.33.
     */
    public Float roundedFloatTwo() {
        BigDecimal b = new BigDecimal(12.3333f);
        float f = b.setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
        return f;
    }

    /**
     * Same as parseFloatWithFallback, returning 133.33.
     */
    public Float parseFloatOrOne() {
        float result = 1.0f;
        try {
            result = Float.parseFloat("133.33f");
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    public Float roundedFloatThree() {
        BigDecimal b = new BigDecimal(12.3333f);
        float f = b.setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
        return f;
    }

    public Float parseLargeFloatTwo() {
        float result = Float.parseFloat("1233.33f");
        return result;
    }

    public Float roundedFloatFour() {
        BigDecimal b = new BigDecimal(12.3333f);
        float f = b.setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
        return f;
    }

    public Boolean isEmptyListCheck() {
        ArrayList<Integer> ary = new ArrayList<>();
        if (ary.size() <= 0) {
            return true;
        }
        return false;
    }

    public Float parseFloatOrOneAlt() {
        float result = 1.0f;
        try {
            result = Float.parseFloat("133.33f");
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    public Float roundedFloatFive() {
        BigDecimal b = new BigDecimal(12.3333f);
        float f = b.setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
        return f;
    }

    public Float roundedFloatSix() {
        BigDecimal b = new BigDecimal(12.3333f);
        float f = b.setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
        return f;
    }

    public Float parseLargeFloatThree() {
        float result = Float.parseFloat("1233.33f");
        return result;
    }

    public Float parseLargeFloatFour() {
        float result = Float.parseFloat("1233.33f");
        return result;
    }
}
