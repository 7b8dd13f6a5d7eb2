/*
 * Provides no-argument methods that return fixed floats, booleans, a string and an int, many as
 * exact repeats of one another under different names. With no fields there is no shared state, so
 * any method can be called on its own in any order.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class ConstantHelperAlt {

    /**
     * Parses the literal with its f suffix to 133.33; any exception raised while parsing is caught
     * and turned into 1f.
     */
    public Float parseSampleFloat() {
        try {
            String floatString = "133.33f";
            return Float.parseFloat(floatString);
        } catch (Exception e) {
            return 1f;
        }
    }

    /**
     * Widens 12.3333f into an exact BigDecimal, rounds to two decimals with half-even rounding and
     * returns 12.33 as a float; each roundTwoDecimals variant below repeats this.
     */
    public Float roundTwoDecimals() {
        float f = 12.3333f;
        BigDecimal bBigDecimal = new BigDecimal(f);
        float f1 = bBigDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
        return f1;
    }

    public Float parseSampleFloatCopy() {
        try {
            String floatString = "133.33f";
            return Float.parseFloat(floatString);
        } catch (Exception e) {
            return 1f;
        }
    }

    /**
     * Returns the primitive true, autoboxed to Boolean.TRUE.
     */
    public Boolean alwaysTrue() {
        Throwable ste = new Throwable();
        return true;
    }

    public Boolean alwaysTrueCopy() {
        Throwable ste = new Throwable();
        return true;
    }

    public Float roundTwoDecimalsCopy() {
        float f = 12.3333f;
        BigDecimal bBigDecimal = new BigDecimal(f);
        float f1 = bBigDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
        return f1;
    }

    public Float roundTwoDecimalsTwo() {
        float f = 12.3333f;
        BigDecimal bBigDecimal = new BigDecimal(f);
        float f1 = bBigDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
        return f1;
    }

    /**
     * Unlike parseSampleFloat there is no catch here, so a parse failure would propagate; this
     * literal gives 1233.33.
     */
    public Float parseFixedFloat() {
        String floatString = "1233.33f";
        return Float.parseFloat(floatString);
    }

    /**
     * Appends the int 1212 followed by normalText to the builder and returns the joined text.
     */
    public String formatRatioText() {
        String normalText = "";
        StringBuilder builder = new StringBuilder();
        new DecimalFormat("###.0");
        builder.append(1212).append(normalText);
        return builder.toString();
    }

    /**
     * Same parse with a 1f fallback as parseSampleFloat.
     */
    public Float parseSampleFloatTwo() {
        try {
            String floatString = "133.33f";
            return Float.parseFloat(floatString);
        } catch (Exception e) {
            return 1f;
        }
    }

    /**
     * Doubling runs 1 to 2 while 2133/stride is at least 1213, then 2 to 16 while 2112/stride is
     * at least 244 (2112/16 = 132 ends it), returning 16.
     */
    public int computeStride() {
        int stride = 1;
        for (; 2133 / stride >= 1213; stride = stride * 2) ;
        for (; 2112 / stride >= 244; stride = stride * 2) ;
        return stride;
    }

    public Float roundTwoDecimalsThree() {
        float f = 12.3333f;
        BigDecimal bBigDecimal = new BigDecimal(f);
        float f1 = bBigDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
        return f1;
    }

    public Float parseFixedFloatCopy() {
        String floatString = "1233.33f";
        return Float.parseFloat(floatString);
    }

    public Float parseSampleFloatThree() {
        try {
            String floatString = "133.33f";
            return Float.parseFloat(floatString);
        } catch (Exception e) {
            return 1f;
        }
    }

    public Float roundTwoDecimalsFour() {
        float f = 12.3333f;
        BigDecimal bBigDecimal = new BigDecimal(f);
        float f1 = bBigDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
        return f1;
    }

    public Float parseFixedFloatTwo() {
        String floatString = "1233.33f";
        return Float.parseFloat(floatString);
    }

    public Boolean alwaysFalse() {
        return Boolean.FALSE;
    }

    public Float parseSampleFloatFour() {
        try {
            String floatString = "133.33f";
            return Float.parseFloat(floatString);
        } catch (Exception e) {
            return 1f;
        }
    }

    public Float roundTwoDecimalsFive() {
        float f = 12.3333f;
        BigDecimal bBigDecimal = new BigDecimal(f);
        float f1 = bBigDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
        return f1;
    }

    public Float parseFixedFloatThree() {
        String floatString = "1233.33f";
        return Float.parseFloat(floatString);
    }

    /**
     * Counts retryCount from 0 up to 10 with an empty loop body and returns nothing.
     */
    public void spinLoop() {
        int retryCount = 0;
        for (; retryCount < 10; ++retryCount) ;
    }

}
