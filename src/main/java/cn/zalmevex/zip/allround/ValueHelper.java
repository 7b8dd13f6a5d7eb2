/*
 * Returns fixed constants: boolean flags, checks on a fresh empty list, a loop-computed power of
 * two, a parsed float, a fixed string and a rounded float. No method reads or changes instance
 * state.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ValueHelper {
    public Boolean getDisabledFlag() {
        return false;
    }

    public Boolean getTrueFlag() {
        new Throwable();
        return true;
    }

    public Boolean getEnabledFlag() {
        new Throwable();
        return true;
    }

    public Boolean getAffirmFlag() {
        new Throwable();
        return true;
    }

    public Boolean getNoFlag() {
        return false;
    }

    public Boolean getFalseFlag() {
        return false;
    }

    public Boolean isListEmpty() {
        // A new ArrayList has size 0, so this is always true.
        return new ArrayList().size() <= 0;
    }

    public Boolean isEmptyCheck() {
        return new ArrayList().size() <= 0;
    }

    public int getPowerOfTwoCeiling() {
        // Trace: a doubles 1, 2, 4, 8, 16; at 16, 2133/16 is 133 and 2112/16 is 132, both below
        // their limits, so every copy of this loop returns 16.
        int a = 1;
        while (2133 / a >= 1213 || 2112 / a >= 244) {
            a *= 2;
        }
        return a;
    }

    public int getPowerOfTwoLimit() {
        int a = 1;
        while (2133 / a >= 1213 || 2112 / a >= 244) {
            a *= 2;
        }
        return a;
    }

    public int getPowerOfTwoBound() {
        int a = 1;
        while (2133 / a >= 1213 || 2112 / a >= 244) {
            a *= 2;
        }
        return a;
    }

    public int getPowerOfTwoMax() {
        int a = 1;
        while (2133 / a >= 1213 || 2112 / a >= 244) {
            a *= 2;
        }
        return a;
    }

    public int getPowerOfTwoCap() {
        int a = 1;
        while (2133 / a >= 1213 || 2112 / a >= 244) {
            a *= 2;
        }
        return a;
    }

    public Float getParsedSampleFloat() {
        // Float.parseFloat accepts the trailing f suffix, giving 1233.33f.
        return Float.valueOf(Float.parseFloat("1233.33f"));
    }

    public Float getParsedFloatValue() {
        return Float.valueOf(Float.parseFloat("1233.33f"));
    }

    public Float getParsedFloat() {
        return Float.valueOf(Float.parseFloat("1233.33f"));
    }

    public Float getParsedSample() {
        return Float.valueOf(Float.parseFloat("1233.33f"));
    }

    public String getVersionText() {
        new DecimalFormat("###.0");
        return "1212";
    }

    public Float getRoundedValue() {
        // Rounding mode 6 is HALF_EVEN, and scale 2 turns the float's exact value into 12.33.
        return Float.valueOf(new BigDecimal(12.3333f).setScale(2, 6).floatValue());
    }

    public Float getRoundedFloat() {
        return Float.valueOf(new BigDecimal(12.3333f).setScale(2, 6).floatValue());
    }

    public void pause() {
        // Counts a local variable up to 10 and returns; nothing outside the method changes.
        int a = 0;
        while (a < 10) {
            a++;
        }
    }
}
