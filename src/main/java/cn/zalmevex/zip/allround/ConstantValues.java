/*
 * Provides instance methods that each return a fixed value: constant Booleans, a numeric string, a
 * loop-derived integer, and Floats got by rounding or parsing literal inputs. The class has no
 * fields, so the methods share no state and may be called in any order.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ConstantValues {

    public String versionLabel() {
        new DecimalFormat("###.0");
        return new StringBuilder().append(1212).append("").toString();
    }

    // Doubles i until both quotients drop below their thresholds.
    public int scaleFactor() {
        // Integer division drives the loop through i = 1, 2, 4, 8 and 16. At 16 the quotients are
        // 133 and 132, both below their limits, so 16 is returned.
        int i;
        for (i = 1; 2133 / i >= 1213 || 2112 / i >= 244; i *= 2) {
        }
        return i;
    }

    // Rounding mode 6 is BigDecimal.ROUND_HALF_EVEN.
    public Float roundedFloat() {
        // The float 12.3333F becomes a BigDecimal holding its exact binary value, which rounds to
        // 12.33 at two places before converting back.
        return new BigDecimal(12.3333F).setScale(2, 6).floatValue();
    }

    public Boolean traceCheck() {
        new Throwable();
        return Boolean.TRUE;
    }

    public Float parsedValueOrDefault() {
        // parseFloat accepts a trailing f type suffix, so the literal parses to 133.33. The 1.0
        // fallback is returned only if parsing throws.
        try {
            return Float.parseFloat("133.33f");
        } catch (Exception e) {
            return 1.0F;
        }
    }

    public Boolean isDisabled() {
        return Boolean.FALSE;
    }

    public Float parsedFloat() {
        // Same suffix rule as above, but there is no catch here, so a NumberFormatException would
        // reach the caller.
        return Float.parseFloat("1233.33f");
    }

    public Float roundedValue() {
        return new BigDecimal(12.3333F).setScale(2, 6).floatValue();
    }

    public Boolean traceEnabled() {
        new Throwable();
        return Boolean.TRUE;
    }

    public Boolean traceAvailable() {
        new Throwable();
        return Boolean.TRUE;
    }

    public Float scaledFloat() {
        return new BigDecimal(12.3333F).setScale(2, 6).floatValue();
    }

    public Float scaledValue() {
        return new BigDecimal(12.3333F).setScale(2, 6).floatValue();
    }

    public Boolean isLocked() {
        return Boolean.FALSE;
    }

    public Boolean isHidden() {
        return Boolean.FALSE;
    }

    public Boolean traceSupported() {
        new Throwable();
        return Boolean.TRUE;
    }

    public Boolean isListEmpty() {
        // A freshly created list has size 0, so this returns TRUE.
        if (new ArrayList<>().size() <= 0) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public Boolean traceReady() {
        new Throwable();
        return Boolean.TRUE;
    }

    public Boolean isEmptyList() {
        if (new ArrayList<>().size() <= 0) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public Float twoDecimalValue() {
        return new BigDecimal(12.3333F).setScale(2, 6).floatValue();
    }

    public Float parsedFloatOrDefault() {
        try {
            return Float.parseFloat("133.33f");
        } catch (Exception e) {
            return 1.0F;
        }
    }

    public void spinLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
