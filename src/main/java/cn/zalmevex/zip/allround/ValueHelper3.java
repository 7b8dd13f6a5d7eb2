/*
 * Holds parameterless methods that each return a value computed only from literals, so every call
 * gives the same result; the class has no fields and no method reads state or calls another.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ValueHelper3 {
    /**
     * A newly created list is always empty, so true is returned.
     */
    public Boolean isListEmpty() {
        List list = new ArrayList();

        if (list.size() <= 0) {
            return true;
        }
        return false;
    }
    public Float parseFloatA() {
        // Float.parseFloat accepts the trailing "f" suffix, so 133.33f is returned; the catch
        // yields 1.0f only if parsing throws.
        try {
            float result = Float.parseFloat("133.33f");
            return result;
        } catch (Exception e) {
            float result = 1.0f;
            return result;
        }
    }
    public String formatNumberA() {
        DecimalFormat df = new DecimalFormat("###.0");
        // Returns the text "1212" built from the integer literal.
        return 1212 + "";
    }
    public Boolean getTrueFlag() {
        Throwable e = new Throwable();
        return true;
    }
    public Float parseFloatD() {
        // No catch here, unlike parseFloatA; the same suffix rule gives 1233.33f.
        return Float.parseFloat("1233.33f");
    }
    public Float parseFloatB() {
        try {
            float result = Float.parseFloat("133.33f");
            return result;
        } catch (Exception e) {
            float result = 1.0f;
            return result;
        }
    }
    public Float roundFloatA() {
        // new BigDecimal(12.3333f) holds the float's exact binary value near 12.3333; rounding to
        // two places with half-even gives 12.33.
        return new BigDecimal(12.3333f).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }
    public Float roundFloatB() {
        return new BigDecimal(12.3333f).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }
    public Boolean getFalseFlag() {
        return false;
    }
    public Float roundFloatC() {
        return new BigDecimal(12.3333f).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }
    public String formatNumberB() {
        DecimalFormat df = new DecimalFormat("###.0");
        
        return 1212 + "";
    }
    public String formatNumberC() {
        DecimalFormat df = new DecimalFormat("###.0");
        
        return 1212 + "";
    }
    public Boolean getFalseFlagB() {
        return false;
    }
    public int findSampleSize() {
        // Doubles from 1 while 2133/size >= 1213 or 2112/size >= 244: sizes 2, 4, 8, 16 follow,
        // since at 16 the quotients 133 and 132 both fall below their limits; returns 16.
        int sampleSize = 1;
        while (2133 / sampleSize >= 1213 || 2112 / sampleSize >= 244) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
    public Float parseFloatC() {
        try {
            float result = Float.parseFloat("133.33f");
            return result;
        } catch (Exception e) {
            float result = 1.0f;
            return result;
        }
    }
    public String formatNumberD() {
        DecimalFormat df = new DecimalFormat("###.0");
        return 1212 + "";
    }
    public Boolean isListEmptyB() {
        List list = new ArrayList();
        if (list.size() <= 0) {
            return true;
        }
        return false;
    }
    public Boolean getFalseFlagC() {
        return false;
    }
    public Boolean getTrueFlagB() {
        Throwable e = new Throwable();
        return true;
    }
    public int findSampleSizeB() {
        int sampleSize = 1;
        while (2133 / sampleSize >= 1213 || 2112 / sampleSize >= 244) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
    public void spinTenTimes() {
        for (int i = 0; i < 10; i += 1) { }
    }
}
