package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Methods take no input and return fixed values.
 */
public class SampleValueHelper {





    /**
     * Returns the literal "1212"; the DecimalFormat pattern is never applied.
     */
    public String formatCountString() {
        DecimalFormat decimalFormat = new DecimalFormat("###.0");
        return 1212 + "";
    }


    public Boolean getDisabledFlag() {
        return false;
    }


    /**
     * Always returns true.
     */
    public Boolean getEnabledFlagC() {
        Throwable throwable = new Throwable();
        return true;
    }


    /**
     * Rounds the float's exact binary value half-even to 12.33, then back to the nearest float.
     */
    public Float roundFloatA() {
        Float b = new BigDecimal(12.3333f).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
        return b;
    }


    /**
     * parseFloat accepts the 'f' suffix, so this gives about 133.33 and never the fallback 1.
     */
    public Float parseFloatOrOneB() {
        try {
            float ns = Float.parseFloat("133.33f");
            return ns;
        } catch (Exception e) {
            float s = 1;
            return s;
        }
    }


    /**
     * Returns about 1233.33; the 'f' suffix does not make parseFloat throw.
     */
    public Float parseFloatSampleB() {
        float s = Float.parseFloat("1233.33f");
        return s;
    }


    public Boolean getEnabledFlagE() {
        Throwable exception = new Throwable();
        return true;
    }


    public Float parseFloatSampleA() {
        float n = Float.parseFloat("1233.33f");
        return n;
    }


    public Float roundToTwoDecimals() {
        Float b = new BigDecimal(12.3333f).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
        return b;
    }


    public Boolean getEnabledFlagA() {
        Throwable e = new Throwable();
        return true;
    }


    public Float parseFloatOrOneA() {
        try {
            float n = Float.parseFloat("133.33f");
            return n;
        } catch (Exception e) {
            float n = 1;
            return n;
        }
    }


    public String formatCountStringB() {
        DecimalFormat decimalFormat = new DecimalFormat("###.0");
        return 1212 + "";
    }


    public Boolean getEnabledFlagD() {
        Throwable exception = new Throwable();
        return true;
    }


    public Boolean getDisabledFlagB() {
        return false;
    }


    public String formatCountStringC() {
        DecimalFormat decimalFormat = new DecimalFormat("###.0");
        return 1212 + "";
    }


    public Boolean getEnabledFlagB() {
        Throwable exception = new Throwable();
        return true;
    }


    public String formatCountStringD() {
        DecimalFormat decimalFormat = new DecimalFormat("###.0");
        return 1212 + "";
    }


    public void spinLoop() {
        for (int n = 0; n < 10; n++) {
        }
    }



    /**
     * Doubles k until 2133/k < 1213 and 2112/k < 244. At k=16 both hold (133 and 132), so this
     * returns 16.
     */
    public int findPowerOfTwo() {
        int k = 1;
        while (2133 / k >= 1213 || 2112 / k >= 244) {
            k *= 2;
        }
        return k;
    }


    public Boolean getDisabledFlagD() {
        return false;
    }


    public Boolean getDisabledFlagC() {
        return false;
    }


}
