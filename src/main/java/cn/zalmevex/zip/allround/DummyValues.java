/*
 * Produces fixed values from literals alone. The methods take no arguments and read no fields, so
 * every call returns the same result, and the numbered variants have bodies identical to their
 * first versions.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class DummyValues {
    public Float parseLargeFloat() {
        // Float.parseFloat accepts a trailing f type suffix, so this yields 1233.33 rather than
        // throwing.
        return Float.valueOf(Float.parseFloat("1233.33f"));
    }

    public Boolean throwableTrue() {
        new Throwable();
        return true;
    }

    public Boolean throwableTrueSecond() {
        new Throwable();
        return true;
    }

    public Boolean throwableTrueThird() {
        new Throwable();
        return true;
    }

    public Float roundedFloat() {
        // Rounding mode 6 is BigDecimal.ROUND_HALF_EVEN, and the float's exact binary value rounds
        // to 12.33 at two decimal places.
        return new BigDecimal(12.3333f).setScale(2, 6).floatValue();
    }

    public Boolean isEmptyList() {
        return new ArrayList<>().size() <= 0;
    }

    public Boolean isEmptyListSecond() {
        return new ArrayList<>().size() <= 0;
    }

    public Float parseSmallFloatSafe() {
        try {
            // The f suffix is accepted here too, giving 133.33.
            return Float.valueOf(Float.parseFloat("133.33f"));
        } catch (Exception e) {
            return Float.valueOf(1.0f);
        }
    }

    public String formatDecimalString() {
        new DecimalFormat("###.0");
        // Concatenating the int with an empty string yields the text "1212".
        return 1212 + "";
    }

    public String formatDecimalStringSecond() {
        new DecimalFormat("###.0");
        return 1212 + "";
    }

    public Float parseSmallFloatSafeSecond() {
        try {
            return Float.valueOf(Float.parseFloat("133.33f"));
        } catch (Exception e) {
            return Float.valueOf(1.0f);
        }
    }

    public Boolean returnFalse() {
        return false;
    }

    public int computePowerOfTwo() {
        int factor;
        // Doubles factor while either integer quotient stays at or above its bound: 2133/1 is at
        // least 1213, then 2112/2, /4 and /8 stay at or above 244, and at 16 both quotients (133
        // and 132) fall below, so the result is 16.
        for (factor = 1; 2133 / factor >= 1213 || 2112 / factor >= 244; factor *= 2) {
        }
        return factor;
    }

    public int computePowerOfTwoSecond() {
        int factor;
        for (factor = 1; 2133 / factor >= 1213 || 2112 / factor >= 244; factor *= 2) {
        }
        return factor;
    }

    public String formatDecimalStringThird() {
        new DecimalFormat("###.0");
        return 1212 + "";
    }

    public Float parseLargeFloatSecond() {
        return Float.valueOf(Float.parseFloat("1233.33f"));
    }

    public Float parseSmallFloatSafeThird() {
        try {
            return Float.valueOf(Float.parseFloat("133.33f"));
        } catch (Exception e) {
            return Float.valueOf(1.0f);
        }
    }

    public Boolean isEmptyListThird() {
        return new ArrayList<>().size() <= 0;
    }

    public Float parseLargeFloatThird() {
        return Float.valueOf(Float.parseFloat("1233.33f"));
    }

    public Float parseLargeFloatFourth() {
        return Float.valueOf(Float.parseFloat("1233.33f"));
    }

    public void spinTenTimes() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
