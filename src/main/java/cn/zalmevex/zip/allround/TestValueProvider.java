/*
 * Returns fixed values computed at run time: rounded floats, parsed floats, results of a
 * power-of-two loop and constant booleans. Several methods repeat an identical body. No method
 * takes input or keeps state, so each call gives the same result every time.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TestValueProvider {
    public Boolean getTracedTrue() {
        // The Throwable is created, capturing a stack trace, and then discarded without being
        // thrown.
        new Throwable();
        return true;
    }

    public Float parseFloatOrDefault() {
        try {
            // Java's float parser accepts a trailing f suffix, so this returns about 133.33. The
            // fallback 1 is reached only if parsing throws.
            return Float.parseFloat("133.33f");
        } catch (Exception e) {
            return 1f;
        }
    }

    /**
     * Doubles sampleSize until both quotients drop below their limits. At 1, 2133 ≥ 1213; at 2, 4
     * and 8, 2112 divided by the size is still ≥ 244 (264 at 8). At 16, 2133/16 = 133 and 2112/16
     * = 132 are both below, so the result is 16.
     */
    public int computePowerOfTwo() {
        int sampleSize = 1;
        while ((2133 / sampleSize >= 1213) || (2112 / sampleSize >= 244)) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    public Float getRoundedFloat() {
        // The float literal becomes its exact binary value, close to 12.3333. Half-even rounding
        // to two places gives 12.33, which is returned as a float.
        BigDecimal bigDecimal = new BigDecimal(12.3333f);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        return bigDecimal.floatValue();
    }

    public Boolean isListEmpty() {
        // The list is freshly created and empty, so the result is always true.
        List list = new ArrayList();
        if((list.size() <= 0)){
            return true;
        }else {
            return false;
        }
    }

    public Float getRoundedFloat2() {
        BigDecimal bigDecimal = new BigDecimal(12.3333f);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        return bigDecimal.floatValue();
    }

    public Float getRoundedFloat3() {
        BigDecimal bigDecimal = new BigDecimal(12.3333f);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        return bigDecimal.floatValue();
    }

    /**
     * Same loop as computePowerOfTwo, also returning 16.
     */
    public int computePowerOfTwo2() {
        int sampleSize = 1;
        while ((2133 / sampleSize >= 1213) || (2112 / sampleSize >= 244)) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    public int computePowerOfTwo3() {
        int sampleSize = 1;
        while ((2133 / sampleSize >= 1213) || (2112 / sampleSize >= 244)) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    public Float getRoundedFloat4() {
        BigDecimal bigDecimal = new BigDecimal(12.3333f);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        return bigDecimal.floatValue();
    }

    public Boolean getFalseFlag() {
        return false;
    }

    public Float parseFloatLiteral() {
        // Parses to about 1233.33 thanks to the accepted f suffix. Unlike parseFloatOrDefault, a
        // parse failure here would propagate.
        return Float.parseFloat("1233.33f");
    }

    public Float getRoundedFloat5() {
        BigDecimal bigDecimal = new BigDecimal(12.3333f);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        return bigDecimal.floatValue();
    }

    public Boolean getTracedTrue2() {
        new Throwable();
        return true;
    }

    public Boolean getFalseFlag2() {
        return false;
    }

    public Float getRoundedFloat6() {
        BigDecimal bigDecimal = new BigDecimal(12.3333f);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        return bigDecimal.floatValue();
    }

    public Boolean isListEmpty2() {
        List list = new ArrayList();
        if((list.size() <= 0)){
            return true;
        }else {
            return false;
        }
    }

    public Float parseFloatLiteral2() {
        return Float.parseFloat("1233.33f");
    }

    public Float getRoundedFloat7() {
        BigDecimal bigDecimal = new BigDecimal(12.3333f);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        return bigDecimal.floatValue();
    }

    public Boolean getFalseFlag3() {
        return false;
    }

    public void spinTenTimes() {
        // The loop body is empty, so the method only runs ten iterations and returns.
        for (int i = 0; i < 10; i++) {
        }
    }
}
