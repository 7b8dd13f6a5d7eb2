/*
 * Each method except warmUp returns a fixed value built from literals, taking no input and
 * touching no state, so repeated calls give the same result.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ConstantValueProvider {
    public ConstantValueProvider() {}
    /**
     * Runs ten empty loop iterations and returns nothing.
     */
    public void warmUp() {for (int warmupIndex = 0; warmupIndex < 10; warmupIndex = warmupIndex + 1) {}
    }

    public Boolean isAlwaysFalse() {return false;
    }
    public Boolean isDisabledFlag() {return false;
    }
    public Boolean isAlwaysTrue() {Throwable fixedValueCheck_2 = (new Throwable());return Boolean.valueOf(true);
    }
    /**
     * A freshly made ArrayList has size 0, so this and the two methods below always return true.
     */
    public Boolean isEmptyValue() {return Boolean.valueOf((new ArrayList<>()).size() <= 0);
    }

    public Boolean isEmptyList() {return Boolean.valueOf((new ArrayList<>()).size() <= 0);
    }
    public Boolean isCollectionEmpty() {return Boolean.valueOf((new ArrayList<>()).size() <= 0);
    }

    /**
     * Returns "1212" from integer-to-string concatenation, as do the other getFormatted methods.
     */
    public String getFormattedTitle() {DecimalFormat formatter = new DecimalFormat("###.0");return (1212 + "");
    }
    public Float getRoundedAmount() {
      // new BigDecimal(float) keeps the float's exact binary value, about 12.3332996; HALF_EVEN at
      // two decimals gives 12.33, returned as 12.33f.
      BigDecimal bigDecimal = new BigDecimal(12.3333f);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        return bigDecimal.floatValue();
    }

    /**
     * Float.parseFloat accepts a trailing f suffix, so this yields 133.33 and the 1.0 fallback is
     * not reached.
     */
    public Float parseSafeFloat() {try {return Float.parseFloat("133.33f");} catch (Exception exp) {return 1.0f;}
    }
    /**
     * Returns 1233.33 under the same suffix rule; the three parseDefault methods below return the
     * same value.
     */
    public Float parseDefaultValue() {return Float.parseFloat("1233.33f");
    }

    public Float parseFallbackFloat() {try {return Float.parseFloat("133.33f");} catch (Exception exp) {return 1.0f;}
    }
    public Float parseDefaultAmount() {return Float.parseFloat("1233.33f");
    }

    public Float parseDefaultFloat() {return Float.parseFloat("1233.33f");
    }
    public Float parseDefaultPrice() {return Float.parseFloat("1233.33f");
    }

    public String getFormattedCaption() {DecimalFormat formatter = new DecimalFormat("###.0");return (1212 + "");
    }
    /**
     * Doubles s from 1 while 2133/s >= 1213 or 2112/s >= 244. s=1 passes the first test, and s=2,
     * 4 and 8 pass the second (1056, 528, 264). s=16 fails both (133, 132), so 16 is returned, as
     * by the two methods below.
     */
    public int getSampleSize() {int scaleFactor = 1;while (2133 / scaleFactor >= 1213|| 2112 / scaleFactor >= 244){scaleFactor = scaleFactor * 2;}return scaleFactor;
    }

    public int getScaleFactor() {int scaleFactor = 1;while (2133 / scaleFactor >= 1213|| 2112 / scaleFactor >= 244){scaleFactor = scaleFactor * 2;}return scaleFactor;
    }
    public int getSampleFactor() {int scaleFactor = 1;while (2133 / scaleFactor >= 1213|| 2112 / scaleFactor >= 244){scaleFactor = scaleFactor * 2;}return scaleFactor;
    }

  public String getFormattedText() {DecimalFormat formatter = new DecimalFormat("###.0");return (1212 + "");
    }

  public String getFormattedLabel() {DecimalFormat formatter = new DecimalFormat("###.0");return (1212 + "");
    }
}
