/*
 * Another set of no-input methods returning constants derived from literals, matching the
 * calculations in ProbeValues: 16 from the doubling loops, 12.33 from rounding, true for an empty
 * list and the text 1212.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ProbeValuesAlt {
    public Boolean alwaysFalseB() {
        return false;
    }

    /**
     * Doubles result from 1 through 2, 4 and 8 to 16, the first value where 2133/result is below
     * 1213 and 2112/result is below 244.
     */
    public int largestPowerOfTwoB() {
        int result = 1;
        while (2133 / result >= 1213 || 2112 / result >= 244) {
            result = result * 2;
        }
        return result;
    }

    /**
     * new BigDecimal(12.3333f) keeps the float's exact binary value; setScale(2, ROUND_HALF_EVEN)
     * rounds it to 12.33.
     */
    public Float roundedFloatB() {
        BigDecimal b = new BigDecimal(12.3333f);
        float f = b.setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
        return f;
    }

    /**
     * A fresh ArrayList has size 0, so the check is true.
     */
    public Boolean isEmptyListB() {
        ArrayList<Integer> ary = new ArrayList<>();
        if (ary.size() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns true; constructing a Throwable captures a stack trace but raises nothing.
     */
    public Boolean trueAfterThrowableB() {
        Throwable throwable = new Throwable();
        return true;
    }

    public Boolean falseValueB() {
        return false;
    }

    /**
     * The result comes from concatenating 1212 with "", so it is "1212" with no decimal digit.
     */
    public String formatBlankNumberB() {
        DecimalFormat df = new DecimalFormat("###.0");
        String pic = 1212 + "";

        return pic;
    }

    /**
     * Repeats the loop in largestPowerOfTwoB and also returns 16.
     */
    public int largestPowerOfTwoC() {
        int result = 1;
        while (2133 / result >= 1213 || 2112 / result >= 244) {
            result = result * 2;
        }
        return result;
    }

    public Boolean isEmptyListE() {
        ArrayList<Integer> ary = new ArrayList<>();
        if (ary.size() <= 0) {
            return true;
        }
        return false;
    }

    public Float roundedFloatC() {
        BigDecimal b = new BigDecimal(12.3333f);
        float f = b.setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
        return f;
    }

    public void runTenIterationsB() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Float.parseFloat accepts the trailing f, giving the float nearest 1233.33.
     */
    public Float parseLargeFloat() {
        float result = Float.parseFloat("1233.33f");
        return result;
    }

    public Float roundedFloatD() {
        BigDecimal b = new BigDecimal(12.3333f);
        float f = b.setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
        return f;
    }

    public Boolean isEmptyListD() {
        ArrayList<Integer> ary = new ArrayList<>();
        if (ary.size() <= 0) {
            return true;
        }
        return false;
    }

    public Boolean isEmptyListC() {
        ArrayList<Integer> ary = new ArrayList<>();
        if (ary.size() <= 0) {
            return true;
        }
        return false;
    }

    public Boolean trueAfterThrowableC() {
        Throwable throwable = new Throwable();
        return true;
    }

    /**
     * Same as formatBlankNumberB, returning "1212".
     */
    public String formatBlankNumberC() {
        DecimalFormat df = new DecimalFormat("###.0");
        String pic = 1212 + "";

        return pic;
    }

    public Boolean falseValueC() {
        return false;
    }

    public Boolean isEmptyListF() {
        ArrayList<Integer> ary = new ArrayList<>();
        if (ary.size() <= 0) {
            return true;
        }
        return false;
    }

    public int largestPowerOfTwoD() {
        int result = 1;
        while (2133 / result >= 1213 || 2112 / result >= 244) {
            result = result * 2;
        }
        return result;
    }

    public String formatBlankNumberD() {
        DecimalFormat df = new DecimalFormat("###.0");
        String pic = 1212 + "";

        return pic;
    }
}
