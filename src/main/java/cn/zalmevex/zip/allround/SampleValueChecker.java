package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Methods take no input and return fixed values.
 */
public class SampleValueChecker {




    /**
     * Returns the literal "1212"; the DecimalFormat pattern is never applied.
     */
    public String formatCountString() {
        DecimalFormat decimalFormat = new DecimalFormat("###.0");
        return 1212 + "";
    }


    /**
     * Always returns true.
     */
    public Boolean alwaysTrueC() {
        Throwable throwable = new Throwable();
        return true;
    }


    public String formatCountStringB() {
        DecimalFormat decimalFormat = new DecimalFormat("###.0");
        return 1212 + "";
    }


    /**
     * parseFloat accepts the 'f' suffix, so this gives about 133.33 and the fallback 1 is not
     * reached.
     */
    public Float parseFloatOrOneD() {
        try {
            float value = Float.parseFloat("133.33f");
            return value;
        } catch (Exception e) {
            float value = 1;
            return value;
        }
    }


    public String formatCountStringC() {
        DecimalFormat decimalFormat = new DecimalFormat("###.0");
        return 1212 + "";
    }


    /**
     * A new list has size 0, so this always returns TRUE.
     */
    public Boolean isListEmpty() {
        if (new ArrayList<Object>().size() <= 0) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }


    /**
     * Ten empty iterations with no effect on state.
     */
    public void spinLoop() {
        for (int n = 0; n < 10; n++) {
        }
    }



    public Boolean isNotSetB() {
        return false;
    }


    public Float parseFloatOrOneE() {
        try {
            float value = Float.parseFloat("133.33f");
            return value;
        } catch (Exception e) {
            float value = 1;
            return value;
        }
    }


    public String formatCountStringD() {
        DecimalFormat decimalFormat = new DecimalFormat("###.0");
        return 1212 + "";
    }


    public Float parseFloatOrOneB() {
        try {
            float value = Float.parseFloat("133.33f");
            return value;
        } catch (Exception e) {
            float value = 1;
            return value;
        }
    }


    public String formatCountStringE() {
        DecimalFormat decimalFormat = new DecimalFormat("###.0");
        return 1212 + "";
    }


    public Boolean isNotSet() {
        return false;
    }


    public Boolean alwaysTrueB() {
        Throwable throwable = new Throwable();
        return true;
    }


    public Float parseFloatOrOne() {
        try {
            float value = Float.parseFloat("133.33f");
            return value;
        } catch (Exception e) {
            float value = 1;
            return value;
        }
    }


    public Float parseFloatOrOneC() {
        try {
            float value = Float.parseFloat("133.33f");
            return value;
        } catch (Exception e) {
            float value = 1;
            return value;
        }
    }


    /**
     * BigDecimal takes the float's exact binary value, rounds half-even to 12.33, then converts
     * back to the nearest float.
     */
    public Float roundToTwoDecimals() {
        Float value = new BigDecimal(12.3333f).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
        return value;
    }


    public Boolean alwaysTrue() {
        Throwable throwable = new Throwable();
        return true;
    }


    /**
     * Doubles n until 2133/n < 1213 and 2112/n < 244. At n=8, 2112/8=264 still fails the second
     * limit, so the result is 16.
     */
    public int findPowerOfTwo() {
        int n = 1;
        while (2133 / n >= 1213 || 2112 / n >= 244) {
            n *= 2;
        }
        return n;
    }


    public Boolean isListEmptyB() {
        if (new ArrayList<Object>().size() <= 0) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }


    public Float roundToTwoDecimalsB() {
        Float value = new BigDecimal(12.3333f).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
        return value;
    }


}
