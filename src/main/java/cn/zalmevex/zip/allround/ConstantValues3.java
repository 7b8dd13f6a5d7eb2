/*
 * Returns fixed values computed only from literals: strings, ints, Booleans and Floats. The class
 * has no fields, so the methods share no state and can be called in any order. The letter-suffixed
 * variants repeat the bodies of the unsuffixed methods and give the same results.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ConstantValues3 {

    /**
     * Counts loopCounter from 0 to 9 with an empty body and returns nothing.
     */
    public void runEmptyLoop() {
        for (int loopCounter = 0; loopCounter < 10; loopCounter++) {
            // intentionally empty loop
        }
    }

    /**
     * Concatenating the int 1212 with an empty string gives the decimal text "1212", which is
     * returned.
     */
    public String getFormattedText() {
        DecimalFormat formatter = new DecimalFormat("###.0");
        String formattedText = 1212 + "";
        return formattedText;
    }

    /**
     * Doubles multiplier until both quotients drop below their limits. Trace: 1 gives 2133 ≥ 1213,
     * so 2; then 2112/2 = 1056 ≥ 244, so 4; then 528, so 8; then 264, so 16; then 2133/16 = 133
     * and 2112/16 = 132 are both below, so the result is 16.
     */
    public int getScaleFactor() {
        int multiplier = 1;
        while (2133 / multiplier >= 1213 || 2112 / multiplier >= 244) {
            multiplier *= 2;
        }
        return multiplier;
    }

    /**
     * The freshly created list has size 0, so the conditional picks true every time.
     */
    public Boolean isListEmptyFlag() {
        List reportEntities = new ArrayList();
        boolean emptyOnly = false;
        return reportEntities.size() > 0 ? emptyOnly : true;
    }

    public Boolean getFalseFlag() {
        return false;
    }

    /**
     * Returns true; the Throwable is created but not thrown, so no exception leaves the method.
     */
    public Boolean getThrowableFlag() {
        Throwable throwable = new Throwable();
        return true;
    }

    /**
     * Float.parseFloat accepts the trailing f type suffix, so the result is 133.33f; 1.0f would be
     * returned only if parsing threw.
     */
    public Float getParsedFloat() {
        Float input = 1.0f;
        try {
            input = Float.parseFloat("133.33f");
        } catch (Exception e) {

        }
        return input;
    }

    /**
     * The float 12.3333f holds a binary value close to 12.3333 but not exactly equal to it;
     * scaling that to two decimals gives 12.33, and floatValue returns 12.33f.
     */
    public Float getRoundedFloat() {
        BigDecimal decimal = new BigDecimal(12.3333f);
        decimal = decimal.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        Float input = decimal.floatValue();
        return input;
    }


    public Float getConstantFloat() {
        // Parses to 1233.33f; there is no catch here, so a parse failure would propagate to the
        // caller.
        Float input = Float.parseFloat("1233.33f");
        return input;
    }


    public Float getRoundedFloatB() {
        BigDecimal decimal = new BigDecimal(12.3333f);
        decimal = decimal.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        Float input = decimal.floatValue();
        return input;
    }

    public Float getRoundedFloatC() {
        BigDecimal decimal = new BigDecimal(12.3333f);
        decimal = decimal.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        Float input = decimal.floatValue();
        return input;
    }

    public Boolean getFalseFlagB() {
        return false;
    }

    public String getFormattedTextB() {
        DecimalFormat formatter = new DecimalFormat("###.0");
        String formattedText = 1212 + "";
        return formattedText;
    }

    /**
     * Same loop as getScaleFactor, so it also returns 16.
     */
    public int getScaleFactorB() {
        int multiplier = 1;
        while (2133 / multiplier >= 1213 || 2112 / multiplier >= 244) {
            multiplier *= 2;
        }
        return multiplier;
    }

    public Boolean isListEmptyFlagB() {
        List reportEntities = new ArrayList();
        boolean emptyOnly = false;
        return reportEntities.size() > 0 ? emptyOnly : true;
    }

    public Float getParsedFloatB() {
        Float input = 1.0f;
        try {
            input = Float.parseFloat("133.33f");
        } catch (Exception e) {

        }
        return input;
    }

    public Float getParsedFloatC() {
        Float input = 1.0f;
        try {
            input = Float.parseFloat("133.33f");
        } catch (Exception e) {

        }
        return input;
    }

    /**
     * Same as isListEmptyFlag: the empty list makes it return true.
     */
    public Boolean isListEmptyFlagC() {
        List reportEntities = new ArrayList();
        boolean emptyOnly = false;
        return reportEntities.size() > 0 ? emptyOnly : true;
    }

    public Float getParsedFloatD() {
        Float input = 1.0f;
        try {
            input = Float.parseFloat("133.33f");
        } catch (Exception e) {

        }
        return input;
    }

    /**
     * Same rounding as getRoundedFloat, giving 12.33f.
     */
    public Float getRoundedFloatD() {
        BigDecimal decimal = new BigDecimal(12.3333f);
        decimal = decimal.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        Float input = decimal.floatValue();
        return input;
    }

    public Float getConstantFloatB() {
        Float input = Float.parseFloat("1233.33f");
        return input;
    }


}
