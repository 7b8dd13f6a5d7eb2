package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Every method takes no input and returns a fixed value, so results never vary between calls.
 */
public class SampleValueProvider {


    public Boolean alwaysTrue() {
        Throwable throwable = new Throwable();
        return true;
    }


    /**
     * Ten empty iterations; no state changes and nothing is returned.
     */
    public void spinLoop() {
        for (int n = 0; n < 10; n++) {
        }
    }



    public Boolean isNotSet() {
        return false;
    }


    /**
     * A freshly created list has size 0, so this always returns TRUE.
     */
    public Boolean isListEmpty() {
        if (new ArrayList<Object>().size() <= 0) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }


    /**
     * Float.parseFloat accepts a trailing 'f' suffix, so "133.33f" parses to about 133.33 and the
     * fallback value 1 is not reached.
     */
    public Float parseFloatOrOne() {
        try {
            float value = Float.parseFloat("133.33f");
            return value;
        } catch (Exception e) {
            float value = 1;
            return value;
        }
    }


    public Boolean getDisabledFlag() {
        return false;
    }


    /**
     * Doubles n until both quotients fall below their limits. At n=8, 2112/8=264 is still at least
     * 244. At n=16 the quotients are 132 and 133, so the result is 16.
     */
    public int findPowerOfTwo() {
        int n = 1;
        while (2133 / n >= 1213 || 2112 / n >= 244) {
            n *= 2;
        }
        return n;
    }


    /**
     * Returns the literal "1212"; the DecimalFormat pattern is never applied to it.
     */
    public String formatCountString() {
        DecimalFormat format = new DecimalFormat("###.0");
        return 1212 + "";
    }


    /**
     * The 'f' suffix is accepted, so this returns about 1233.33 without throwing.
     */
    public Float parseFloatSample() {
        float value = Float.parseFloat("1233.33f");
        return value;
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


    public Boolean isListEmptyB() {
        if (new ArrayList<Object>().size() <= 0) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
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
     * Same loop as findPowerOfTwo; returns 16.
     */
    public int findPowerOfTwoB() {
        int n = 1;
        while (2133 / n >= 1213 || 2112 / n >= 244) {
            n *= 2;
        }
        return n;
    }


    public Float parseFloatSampleB() {
        float value = Float.parseFloat("1233.33f");
        return value;
    }


    public Float parseFloatOrOneD() {
        try {
            float value = Float.parseFloat("133.33f");
            return value;
        } catch (Exception e) {
            float value = 1;
            return value;
        }
    }


    public int findPowerOfTwoC() {
        int n = 1;
        while (2133 / n >= 1213 || 2112 / n >= 244) {
            n *= 2;
        }
        return n;
    }




    /**
     * BigDecimal takes the float's exact binary value, which is not exactly 12.3333. It rounds
     * half-even to 12.33, then converts back to the nearest float.
     */
    public Float roundToTwoDecimals() {
        Float value = new BigDecimal(12.3333f).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
        return value;
    }


    public Float roundToTwoDecimalsB() {
        Float value = new BigDecimal(12.3333f).setScale(2,
                BigDecimal.ROUND_HALF_EVEN).floatValue();
        return value;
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


    public Float roundToTwoDecimalsC() {
        Float value = new BigDecimal(12.3333f).setScale(2,
                BigDecimal.ROUND_HALF_EVEN).floatValue();
        return value;
    }


    public Float roundToTwoDecimalsD() {
        Float value = new BigDecimal(12.3333f).setScale(2,
                BigDecimal.ROUND_HALF_EVEN).floatValue();
        return value;
    }


}
