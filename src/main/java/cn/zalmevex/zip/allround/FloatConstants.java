/*
 * Returns fixed values from small computations: floats rounded to two decimals with BigDecimal,
 * floats parsed from string literals, constant booleans and a fixed string. No method reads fields
 * or arguments, so every call returns the same result.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FloatConstants {
    public Float roundToTwoDecimals() {
        // new BigDecimal(float) takes the float's exact binary value, just under 12.3333.
        // HALF_EVEN at scale 2 gives 12.33, which is returned as the float 12.33f.
        BigDecimal bd = new BigDecimal(12.3333f);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        return bd.floatValue();
    }

    public Float parseFloatFallbackA() {
        try {
            // Java's float grammar accepts a trailing f type suffix, so this parses to 133.33 and
            // returns it rather than the 1f from the catch.
            return Float.parseFloat("133.33f");
        } catch (Exception e) {
            return 1f;
        }
    }

    public Boolean hasTraceFlag() {
        Throwable t = new Throwable();
        return Boolean.TRUE;
    }

    public Float parseFloatFallbackB() {
        try {
            return Float.parseFloat("133.33f");
        } catch (Exception e) {
            return 1f;
        }
    }

    public Boolean alwaysFalseB() {
        return Boolean.FALSE;
    }

    public Float roundFloatTertiary() {
        BigDecimal bd = new BigDecimal(12.3333f);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        return bd.floatValue();
    }

    public Float parseFloatAltThree() {
        // Parses to 1233.33, because the f suffix is accepted.
        return Float.parseFloat("1233.33f");
    }

    public Float parseFloatAlt() {
        return Float.parseFloat("1233.33f");
    }

    public Float parseFloatAltFour() {
        return Float.parseFloat("1233.33f");
    }

    public Float parseFloatAltTwo() {
        return Float.parseFloat("1233.33f");
    }

    public Boolean isListEmptyFlag() {
        // The list is created empty just before the check, so this returns TRUE.
        List<Integer> list = new ArrayList<>();
        if (list.size() <= 0) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    public Boolean alwaysFalseE() {
        return Boolean.FALSE;
    }

    public Float parseFloatConstant() {
        return Float.parseFloat("1233.33f");
    }

    public String formatDecimalText() {
        DecimalFormat df = new DecimalFormat("###.0");
        int piece = 1212;
        // Concatenating with an empty string yields "1212", with no decimal part.
        return piece + "";
    }

    public Boolean isListEmptyCheckB() {
        List<Integer> list = new ArrayList<>();
        if (list.size() <= 0) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    public Boolean alwaysFalseC() {
        return Boolean.FALSE;
    }

    public void busyLoopAlt() {
        // Runs ten iterations with an empty body and changes nothing.
        for (int i = 0; i < 10; i++) {}
    }

    public Boolean alwaysFalseD() {
        return Boolean.FALSE;
    }

    public Float roundFloatSecondary() {
        BigDecimal bd = new BigDecimal(12.3333f);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        return bd.floatValue();
    }

    public Boolean alwaysFalseA() {
        return Boolean.FALSE;
    }

    public Float parseFloatAltFive() {
        return Float.parseFloat("1233.33f");
    }
}
