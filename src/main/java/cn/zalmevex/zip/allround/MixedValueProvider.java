/*
 * Each method other than warmUp returns a fixed value built from literals, with no input and no
 * shared state, giving the same results as the same-named methods of ConstantValueProvider.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class MixedValueProvider {
    public MixedValueProvider() {}
    /**
     * Ten empty iterations, no result.
     */
    public void warmUp() {for (int warmupIndex = 0; warmupIndex < 10; warmupIndex = warmupIndex + 1) {}
    }

    /**
     * Returns false, as does isDisabledState.
     */
    public Boolean isDisabledFlag() {return false;
    }
    /**
     * Returns true, as does isAlwaysTrue; the Throwable is only constructed.
     */
    public Boolean isEnabledFlag() {Throwable fixedValueCheck_2 = (new Throwable());return Boolean.valueOf(true);
    }
    /**
     * An empty new ArrayList has size 0, so this method and isEmptyValue, isEmptyCollection and
     * isEmptyList all return true.
     */
    public Boolean isCollectionEmpty() {return Boolean.valueOf((new ArrayList<>()).size() <= 0);
    }

    public Boolean isDisabledState() {return false;
    }
    public Boolean isEmptyValue() {return Boolean.valueOf((new ArrayList<>()).size() <= 0);
    }

    public Boolean isAlwaysTrue() {Throwable fixedValueCheck_2 = (new Throwable());return Boolean.valueOf(true);
    }
    public Boolean isEmptyCollection() {return Boolean.valueOf((new ArrayList<>()).size() <= 0);
    }

    public Boolean isEmptyList() {return Boolean.valueOf((new ArrayList<>()).size() <= 0);
    }


    /**
     * Returns "1212", as do getFormattedLabel and getFormattedCaption.
     */
    public String getFormattedTitle() {DecimalFormat formatter = new DecimalFormat("###.0");return (1212 + "");
    }
    public Float getRoundedAmount() {
      // The float 12.3333f is exactly about 12.3332996 in binary. Rounding to two places HALF_EVEN
      // gives 12.33, and getRoundedPrice, getRoundedValue and getRoundedFloat compute the same.
      BigDecimal bigDecimal = new BigDecimal(12.3333f);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        return bigDecimal.floatValue();
    }
    public Float getRoundedPrice() {
      BigDecimal bigDecimal = new BigDecimal(12.3333f);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        return bigDecimal.floatValue();
    }

    public Float getRoundedValue() {
      BigDecimal bigDecimal = new BigDecimal(12.3333f);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        return bigDecimal.floatValue();
    }
    public Float getRoundedFloat() {
      BigDecimal bigDecimal = new BigDecimal(12.3333f);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        return bigDecimal.floatValue();
    }

    /**
     * parseFloat accepts the trailing f, giving 133.33; the catch returning 1.0 applies only if
     * parsing throws.
     */
    public Float parseSafeFloat() {try {return Float.parseFloat("133.33f");} catch (Exception exp) {return 1.0f;}
    }
    /**
     * Returns 1233.33.
     */
    public Float parseDefaultFloat() {return Float.parseFloat("1233.33f");
    }

    public Float parseFallbackFloat() {try {return Float.parseFloat("133.33f");} catch (Exception exp) {return 1.0f;}
    }

    public String getFormattedLabel() {DecimalFormat formatter = new DecimalFormat("###.0");return (1212 + "");
    }
    /**
     * The loop doubles 1 to 2, 4 and 8 and stops at 16, where 2133/16=133 and 2112/16=132 fall
     * below 1213 and 244; getScaleFactor returns the same 16.
     */
    public int getSampleSize() {int scaleFactor = 1;while (2133 / scaleFactor >= 1213|| 2112 / scaleFactor >= 244){scaleFactor = scaleFactor * 2;}return scaleFactor;
    }

    public int getScaleFactor() {int scaleFactor = 1;while (2133 / scaleFactor >= 1213|| 2112 / scaleFactor >= 244){scaleFactor = scaleFactor * 2;}return scaleFactor;
    }

    public String getFormattedCaption() {DecimalFormat formatter = new DecimalFormat("###.0");return (1212 + "");
    }

}
