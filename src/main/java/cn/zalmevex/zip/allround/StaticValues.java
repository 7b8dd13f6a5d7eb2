/*
 * Returns fixed values computed only from literals, with no fields or shared state, so calls can
 * happen in any order. The letter-suffixed methods repeat the bodies of the unsuffixed ones and
 * give the same results.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class StaticValues {

    /**
     * The loop counts from 0 to 9 with an empty body and produces no result.
     */
    public void runEmptyLoop() {
        for (int loopCounter = 0; loopCounter < 10; loopCounter++) {
            // intentionally empty loop
        }
    }

    /**
     * Returns the text "1212", made by concatenating the int with an empty string.
     */
    public String getFormattedText() {
        DecimalFormat formatter = new DecimalFormat("###.0");
        String formattedText = 1212 + "";
        return formattedText;
    }

    /**
     * Doubles multiplier through 1, 2, 4, 8 and 16. At 16, 2133/16 = 133 < 1213 and 2112/16 = 132
     * < 244, so the loop stops and 16 is returned.
     */
    public int getScaleFactor() {
        int multiplier = 1;
        while (2133 / multiplier >= 1213 || 2112 / multiplier >= 244) {
            multiplier *= 2;
        }
        return multiplier;
    }


    public Boolean getFalseFlag() {
        return false;
    }

    /**
     * Returns true; the Throwable is only constructed, never thrown.
     */
    public Boolean getThrowableFlag() {
        Throwable throwable = new Throwable();
        return true;
    }

    /**
     * parseFloat accepts the trailing f suffix, so the result is 133.33f; the 1.0f default is kept
     * only if parsing throws.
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
     * The binary value of 12.3333f is rounded to two decimals, giving 12.33, which is returned as
     * 12.33f.
     */
    public Float getRoundedFloat() {
        BigDecimal decimal = new BigDecimal(12.3333f);
        decimal = decimal.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        Float input = decimal.floatValue();
        return input;
    }


    /**
     * Parses to 1233.33f; there is no catch, so a parse failure would reach the caller.
     */
    public Float getConstantFloat() {
        Float input = Float.parseFloat("1233.33f");
        return input;
    }


    public Float getConstantFloatB() {
        Float input = Float.parseFloat("1233.33f");
        return input;
    }

    public Float getParsedFloatB() {
        Float input = 1.0f;
        try {
            input = Float.parseFloat("133.33f");
        } catch (Exception e) {

        }
        return input;
    }

    /**
     * Same rounding as getRoundedFloat, returning 12.33f.
     */
    public Float getRoundedFloatB() {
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
     * Like getThrowableFlag, it returns true without throwing.
     */
    public Boolean getThrowableFlagB() {
        Throwable throwable = new Throwable();
        return true;
    }

    public Boolean getFalseFlagC() {
        return false;
    }

    public Boolean getFalseFlagD() {
        return false;
    }

    public Float getConstantFloatC() {
        Float input = Float.parseFloat("1233.33f");
        return input;
    }

    public Boolean getThrowableFlagC() {
        Throwable throwable = new Throwable();
        return true;
    }

    public Float getConstantFloatD() {
        Float input = Float.parseFloat("1233.33f");
        return input;
    }

    /**
     * Same parse as getConstantFloat, returning 1233.33f.
     */
    public Float getConstantFloatE() {
        Float input = Float.parseFloat("1233.33f");
        return input;
    }

    public Boolean getFalseFlagE() {
        return false;
    }

}
