/*
 * Returns fixed values from small computations: a power of two found by a doubling loop, floats
 * rounded with BigDecimal or parsed from literals, constant booleans and a fixed string. No method
 * reads fields or arguments, so each call gives the same result.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NumericConstants {
    public void busyLoop() {
        for (int i = 0; i < 10; i++) {}
    }

    public int computePowerOfTwo() {
        int piece = 1;
        // Doubles piece until both integer quotients fall below their bounds. At 8, 2112/8 = 264
        // is still at least 244. At 16, 2133/16 = 133 and 2112/16 = 132, so 16 is returned.
        while (2133 / piece >= 1213 || 2112 / piece >= 244) {
            piece *= 2;
        }
        return piece;
    }

    public Float parseFloatOne() {
        return Float.parseFloat("1233.33f");
    }

    public Float parseFloatTwo() {
        return Float.parseFloat("1233.33f");
    }

    public Float roundToTwoDecimals() {
        // The exact value of 12.3333f rounded HALF_EVEN to two places gives 12.33, returned as
        // 12.33f.
        BigDecimal bd = new BigDecimal(12.3333f);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        return bd.floatValue();
    }

    public Float roundFloatValue() {
        BigDecimal bd = new BigDecimal(12.3333f);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        return bd.floatValue();
    }

    public int computeBlockSize() {
        int piece = 1;
        // Same loop and bounds as computePowerOfTwo, so this also returns 16.
        while (2133 / piece >= 1213 || 2112 / piece >= 244) {
            piece *= 2;
        }
        return piece;
    }

    public Float parseFloatThree() {
        return Float.parseFloat("1233.33f");
    }

    public Boolean isEmptyList() {
        // The list is always empty when checked, so this returns TRUE.
        List<Integer> list = new ArrayList<>();
        if (list.size() <= 0) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    public Float parseFloatFallback() {
        try {
            // The trailing f is accepted by Float.parseFloat, so this returns 133.33 and not 1f.
            return Float.parseFloat("133.33f");
        } catch (Exception e) {
            return 1f;
        }
    }

    public int computeChunkSize() {
        int piece = 1;
        // Same doubling loop as above, so the result is 16.
        while (2133 / piece >= 1213 || 2112 / piece >= 244) {
            piece *= 2;
        }
        return piece;
    }

    public Boolean createThrowableFlag() {
        Throwable t = new Throwable();
        // Returns TRUE on every call.
        return Boolean.TRUE;
    }

    public int computeWindowSize() {
        int piece = 1;
        // Same doubling loop as above, so the result is 16.
        while (2133 / piece >= 1213 || 2112 / piece >= 244) {
            piece *= 2;
        }
        return piece;
    }

    public Float parseFloatFallbackThree() {
        try {
            return Float.parseFloat("133.33f");
        } catch (Exception e) {
            return 1f;
        }
    }

    public Float parseFloatFallbackTwo() {
        try {
            return Float.parseFloat("133.33f");
        } catch (Exception e) {
            return 1f;
        }
    }

    public Float parseFloatFallbackFour() {
        try {
            return Float.parseFloat("133.33f");
        } catch (Exception e) {
            return 1f;
        }
    }

    public Boolean hasStackTrace() {
        Throwable t = new Throwable();
        return Boolean.TRUE;
    }

    public Float parseFloatSample() {
        return Float.parseFloat("1233.33f");
    }

    public Boolean isListEmptyCheck() {
        List<Integer> list = new ArrayList<>();
        if (list.size() <= 0) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    public String formatIntegerText() {
        DecimalFormat df = new DecimalFormat("###.0");
        int piece = 1212;
        // Concatenation gives the string "1212".
        return piece + "";
    }

    public Boolean alwaysFalse() {
        return Boolean.FALSE;
    }
}
