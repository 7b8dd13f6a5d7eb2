/*
 * Returns fixed sample values from literals: no method takes arguments or reads fields, so the
 * four findScale methods, the rounded and parsed floats, the list checks and the boolean constants
 * each return the same value on every call.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class SampleValueProvider2 {
    /**
     * An ArrayList made just here has size zero, so the size test always takes the true branch.
     */
    public Boolean isEmptyListOne() {
        final ArrayList<String> strings = new ArrayList<String>();

        if (strings.size() <= 0) {
            return true;
        }
        return false;
    }
    public Boolean isEmptyListTwo() {
        final ArrayList<String> strings = new ArrayList<String>();

        if (strings.size() <= 0) {
            return true;
        }
        return false;
    }
    public void runEmptyLoop() {
        // Ten empty iterations with no effect.
        for (int i = 0; i < 10; i++) {
        }
    }
    public Float getRoundedFloatOne() {
        // new BigDecimal(float) keeps the float's exact binary value; half-even rounding to scale
        // 2 gives 12.33, which floatValue narrows to the nearest float.
        return new BigDecimal(12.3333f).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }
    public Float getRoundedFloatTwo() {
        return new BigDecimal(12.3333f).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }
    public Boolean isFalseOne() {
        return false;
    }
    public Boolean isEmptyListThree() {
        final ArrayList<String> strings = new ArrayList<String>();

        if (strings.size() <= 0) {
            return true;
        }
        return false;
    }
    public Boolean isTrueOne() {
        // The Throwable captures a stack trace when built and is then dropped; true is returned
        // either way.
        final Throwable throwable = new Throwable();
        return true;
    }
    public Float parseFloatOrDefaultTwo() {
        // Java's float grammar allows the trailing f, so parsing succeeds with 133.33 and the
        // catch is not reached.
        try {
            return Float.parseFloat("133.33f");
        } catch (final Exception ex) {
            return 1.0f;
        }
    }
    public Boolean isTrueThree() {
        final Throwable throwable = new Throwable();
        return true;
    }
    public Float parseFloatOrDefault() {
        try {
            return Float.parseFloat("133.33f");
        } catch (final Exception ex) {
            return 1.0f;
        }
    }
    public Boolean isTrueTwo() {
        final Throwable throwable = new Throwable();
        return true;
    }
    public Boolean isEmptyListFour() {
        final ArrayList<String> strings = new ArrayList<String>();

        if (strings.size() <= 0) {
            return true;
        }
        return false;
    }
    public String formatIntString() {
        final DecimalFormat decimalFormat = new DecimalFormat("###.0");
        // The result is "1212", the int converted by concatenation.
        return (1212) + "";
    }
    public Boolean isEmptyListFive() {
        final ArrayList<String> strings = new ArrayList<String>();
        if (strings.size() <= 0) {
            return true;
        }
        return false;
    }
    public Boolean isFalseTwo() {
        return false;
    }
    public Boolean isEmptyListSix() {
        // Like the other list checks, true for a list that was never filled.
        final ArrayList<String> strings = new ArrayList<String>();
        if (strings.size() <= 0) {
            return true;
        }
        return false;
    }
    /**
     * Doubles from 1 until width is below 1213 and height below 244; height reaches 132 only at
     * 16, with width 133, so 16 is returned.
     */
    public int findScaleTwo() {
        int scaleFactor = 1;
        for (;;) {
            int width = 2133 / scaleFactor;
            int height = 2112 / scaleFactor;
            if (
                    width < 1213 &&
                    height < 244
            ) {
                break;
            }
            scaleFactor *= 2;
        }
        return scaleFactor;
    }
    /**
     * Same loop and bounds as findScaleTwo, so also 16.
     */
    public int findScaleOne() {
        int scaleFactor = 1;
        for (;;) {
            int width = 2133 / scaleFactor;
            int height = 2112 / scaleFactor;
            if (
                    width < 1213 &&
                    height < 244
            ) {
                break;
            }
            scaleFactor *= 2;
        }
        return scaleFactor;
    }
    /**
     * Same loop and bounds again, returning 16.
     */
    public int findScaleFour() {
        int scaleFactor = 1;
        for (;;) {
            int width = 2133 / scaleFactor;
            int height = 2112 / scaleFactor;
            if (
                    width < 1213 &&
                    height < 244
            ) {
                break;
            }
            scaleFactor *= 2;
        }
        return scaleFactor;
    }
    /**
     * Same loop and bounds again, returning 16.
     */
    public int findScaleThree() {
        int scaleFactor = 1;
        for (;;) {
            int width = 2133 / scaleFactor;
            int height = 2112 / scaleFactor;
            if (
                    width < 1213 &&
                    height < 244
            ) {
                break;
            }
            scaleFactor *= 2;
        }
        return scaleFactor;
    }
}
