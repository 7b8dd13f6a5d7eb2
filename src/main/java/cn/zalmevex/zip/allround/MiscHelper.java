/*
 * Each method computes its result only from constants and local objects made inside it, so every
 * call returns the same value. No fields or shared state exist, and the methods can be called in
 * any order.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MiscHelper {

    public String getNumberString() {
        DecimalFormat format = new DecimalFormat("###.0");
        // The DecimalFormat is built but not applied, so the result is always the text 1212.
        return 1212 + "";
    }

    public Boolean isListEmpty() {
        List<String> list = new ArrayList<>();
        // The list is new and empty, so this always returns TRUE.
        return list.size() > 0 ? Boolean.FALSE : Boolean.TRUE;
    }

    public Float parseFloatOrDefault() {
        try {
            // Float parsing accepts a trailing f type suffix, so this returns 133.33 and the
            // fallback of 1 is not reached.
            return Float.parseFloat("133.33f");
        } catch (Exception e) {
            return 1F;
        }
    }

    public Boolean createThrowableFlag() {
        Throwable throwable = new Throwable();
        return Boolean.TRUE;
    }

    public int computeScale() {
        int scale = 1;
        final int width = 2133;
        final int height = 2112;
        final int maxWidth = 1213;
        final int maxHeight = 244;

        // Trace: 2133/1 ≥ 1213 gives 2; then heights 1056, 528 and 264 are each ≥ 244, giving 4, 8
        // and 16; at 16, 133 < 1213 and 132 < 244, so the method returns 16.
        while (width / scale >= maxWidth || height / scale >= maxHeight) {
            scale *= 2;
        }
        return scale;
    }

    public Float parseFloatFallback() {
        try {
            return Float.parseFloat("133.33f");
        } catch (Exception e) {
            return 1F;
        }
    }

    public String getFormattedNumberString() {
        DecimalFormat format = new DecimalFormat("###.0");
        return 1212 + "";
    }

    public Float parseFloatValue() {
        // There is no catch here, but this literal also parses, to 1233.33.
        return Float.parseFloat("1233.33f");
    }

    public int computeScaleAlt() {
        int scale = 1;
        final int width = 2133;
        final int height = 2112;
        final int maxWidth = 1213;
        final int maxHeight = 244;

        while (width / scale >= maxWidth || height / scale >= maxHeight) {
            scale *= 2;
        }
        return scale;
    }

    public Float parseFloatSafe() {
        try {
            return Float.parseFloat("133.33f");
        } catch (Exception e) {
            return 1.0F;
        }
    }

    public Boolean alwaysFalse() {
        return Boolean.FALSE;
    }

    public Boolean isDisabled() {
        return Boolean.FALSE;
    }

    public Float roundToTwoDecimals() {
        // The BigDecimal takes the float's exact binary value, close to 12.3333, and half-even
        // rounding to two places yields 12.33.
        return new BigDecimal(12.3333F).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }

    public Float parseFloatValueAlt() {
        return Float.parseFloat("1233.33f");
    }

    public int computeScaleValue() {
        int scale = 1;
        final int width = 2133;
        final int height = 2112;
        final int maxWidth = 1213;
        final int maxHeight = 244;

        while (width / scale >= maxWidth || height / scale >= maxHeight) {
            scale *= 2;
        }
        return scale;
    }

    public Float roundedFloat() {
        return new BigDecimal(12.3333f).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }

    public Boolean isEmptyCheck() {
        List<String> list = new ArrayList<>();
        return list.size() > 0 ? Boolean.FALSE : Boolean.TRUE;
    }

    public int computeScaleLast() {
        int scale = 1;
        final int width = 2133;
        final int height = 2112;
        final int maxWidth = 1213;
        final int maxHeight = 244;

        while (width / scale >= maxWidth || height / scale >= maxHeight) {
            scale *= 2;
        }
        return scale;
    }

    public String formatNumberText() {
        DecimalFormat format = new DecimalFormat("###.0");
        return 1212 + "";
    }

    public Float parseFloatQuiet() {
        try {
            return Float.parseFloat("133.33f");
        } catch (Exception e) {
            return 1.0F;
        }
    }

    public void warmUpLoop() {
        // Runs ten iterations with an empty body and has no other effect.
        for (int i = 0; i < 10; i++) {
        }
    }
}
