/*
 * Groups no-argument methods whose results come only from literals in their bodies, several
 * repeating the same body under another name. The class has no fields, so calls share no state and
 * may come in any order.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ConstantHelper {

    /**
     * Doubles stride in two passes: the first stops once 2133/stride falls below 1213 (1 to 2),
     * the second once 2112/stride falls below 244 (2, 4, 8, 16, since 2112/16 is 132), so 16 is
     * returned.
     */
    public int computeStride() {
        int stride = 1;
        for (; 2133 / stride >= 1213; stride = stride * 2) ;
        for (; 2112 / stride >= 244; stride = stride * 2) ;
        return stride;
    }

    /**
     * Float.parseFloat accepts a trailing f type suffix, so this yields 1233.33 instead of
     * throwing NumberFormatException.
     */
    public Float parseSampleFloat() {
        String floatString = "1233.33f";
        return Float.parseFloat(floatString);
    }

    public Boolean alwaysTrue() {
        Throwable ste = new Throwable();
        return Boolean.TRUE;
    }

    /**
     * Runs the same two doubling loops as computeStride, so it also returns 16.
     */
    public int computeStep() {
        int stride = 1;
        for (; 2133 / stride >= 1213; stride = stride * 2) ;
        for (; 2112 / stride >= 244; stride = stride * 2) ;
        return stride;
    }

    /**
     * Returns the text 1212, built by appending the int to a StringBuilder.
     */
    public String formatRatioText() {
        StringBuilder builder = new StringBuilder();
        new DecimalFormat("###.0");
        builder.append(1212).append("");
        return builder.toString();
    }

    /**
     * new BigDecimal(float) holds the exact binary value of the float widened to double;
     * setScale(2) with half-even rounding then gives 12.33, and floatValue returns the nearest
     * float to that.
     */
    public Float roundTwoDecimals() {
        float f = 12.3333f;
        BigDecimal bBigDecimal = new BigDecimal(f);
        return bBigDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }

    public Float roundTwoDecimalsCopy() {
        float f = 12.3333f;
        BigDecimal bBigDecimal = new BigDecimal(f);
        return bBigDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }

    public Float parseFixedFloat() {
        String floatString = "1233.33f";
        return Float.parseFloat(floatString);
    }

    public Float parseFixedFloatCopy() {
        String floatString = "1233.33f";
        return Float.parseFloat(floatString);
    }

    public Boolean alwaysFalse() {
        return Boolean.FALSE;
    }

    public Boolean alwaysTrueCopy() {
        Throwable ste = new Throwable();
        return Boolean.TRUE;
    }

    public Boolean alwaysTrueTwo() {
        Throwable ste = new Throwable();
        return Boolean.TRUE;
    }

    public Boolean alwaysFalseTwo() {
        return Boolean.FALSE;
    }

    /**
     * The list is created empty just above, so the size check fails and TRUE is returned every
     * time.
     */
    public Boolean isListEmpty() {
        ArrayList<Object> list = new ArrayList<>();
        if (list.size() > 0) {
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    public int computeStepAgain() {
        int stride = 1;
        for (; 2133 / stride >= 1213; stride = stride * 2) ;
        for (; 2112 / stride >= 244; stride = stride * 2) ;
        return stride;
    }

    public String formatRatioTextAgain() {
        StringBuilder builder = new StringBuilder();
        new DecimalFormat("###.0");
        builder.append(1212).append("");
        return builder.toString();
    }

    public Float parseFixedFloatTwo() {
        String floatString = "1233.33f";
        return Float.parseFloat(floatString);
    }

    public Boolean alwaysFalseThree() {
        return Boolean.FALSE;
    }

    public Boolean alwaysTrueThree() {
        Throwable ste = new Throwable();
        return Boolean.TRUE;
    }

    public Boolean alwaysTrueFour() {
        Throwable ste = new Throwable();
        return Boolean.TRUE;
    }

    public void spinLoop() {
        for (int retryCount = 0; retryCount < 10; ++retryCount) ;
    }

}
