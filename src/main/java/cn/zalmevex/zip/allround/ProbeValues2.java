/*
 * Returns fixed values from small computations: floats parsed from literals or rounded with
 * BigDecimal, a power of two from a doubling loop, constant booleans and the fixed string "1212".
 * No method reads fields or arguments, so each call gives the same result.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ProbeValues2 {
    public Float parseFloatAlt() {
        // The trailing f is accepted by Float.parseFloat, so this returns 1233.33.
        return Float.parseFloat("1233.33f");
    }

    public int computePowerOfTwoAlt() {
        int piece = 1;
        // Doubles piece until 2133/piece < 1213 and 2112/piece < 244. 8 still gives 264 for the
        // second quotient, and 16 gives 133 and 132, so 16 is returned.
        while (2133 / piece >= 1213 || 2112 / piece >= 244) {
            piece *= 2;
        }
        return piece;
    }

    public String formatDecimalString() {
        DecimalFormat df = new DecimalFormat("###.0");
        int piece = 1212;
        // Returns "1212" through concatenation, without a decimal part.
        return piece + "";
    }

    public Float parseFloatLiteral() {
        return Float.parseFloat("1233.33f");
    }

    public void busyLoopB() {
        for (int i = 0; i < 10; i++) {}
    }

    public Float roundToTwoDecimals() {
        // The exact binary value of 12.3333f rounds HALF_EVEN at scale 2 to 12.33, returned as
        // 12.33f.
        BigDecimal bd = new BigDecimal(12.3333f);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        return bd.floatValue();
    }

    public Boolean isStackTraceAvailable() {
        Throwable t = new Throwable();
        // Returns TRUE on every call.
        return Boolean.TRUE;
    }

    public String formatDecimalPatternB() {
        DecimalFormat df = new DecimalFormat("###.0");
        int piece = 1212;
        return piece + "";
    }

    public Boolean alwaysFalseG() {
        return Boolean.FALSE;
    }

    public Float roundFloatSecond() {
        BigDecimal bd = new BigDecimal(12.3333f);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        return bd.floatValue();
    }

    public Boolean isTraceEnabled() {
        Throwable t = new Throwable();
        return Boolean.TRUE;
    }

    public Float parseFloatAltTwo() {
        return Float.parseFloat("1233.33f");
    }

    public Float parseFloatAltThree() {
        return Float.parseFloat("1233.33f");
    }

    public Boolean alwaysFalseF() {
        return Boolean.FALSE;
    }

    public Boolean isListEmpty() {
        List<Integer> list = new ArrayList<>();
        // The list is created empty, so the check always yields TRUE.
        if (list.size() <= 0) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    public String formatDecimalPattern() {
        DecimalFormat df = new DecimalFormat("###.0");
        int piece = 1212;
        return piece + "";
    }

    public Boolean isBufferEmpty() {
        List<Integer> list = new ArrayList<>();
        if (list.size() <= 0) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    public int computeStepSize() {
        int piece = 1;
        // Same doubling loop as computePowerOfTwoAlt, returning 16.
        while (2133 / piece >= 1213 || 2112 / piece >= 244) {
            piece *= 2;
        }
        return piece;
    }

    public Float parseFloatFallback() {
        try {
            // "133.33f" parses to 133.33 because the f suffix is accepted, so 1f is not returned.
            return Float.parseFloat("133.33f");
        } catch (Exception e) {
            return 1f;
        }
    }

    public String formatDecimalPatternC() {
        DecimalFormat df = new DecimalFormat("###.0");
        int piece = 1212;
        return piece + "";
    }

    public Boolean createThrowable() {
        // Returns TRUE on every call.
        Throwable t = new Throwable();
        return Boolean.TRUE;
    }
}
