/*
 * Holds self-contained helpers that each return a fixed result from literal inputs: float parsing,
 * BigDecimal rounding, empty-list checks and a small doubling loop. No method reads fields or
 * arguments, so every call yields the same value.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DummyFloatHelper {
  /**
   * Float.parseFloat accepts a trailing f suffix, so this parses to 133.33f; the catch branch
   * returns 1f only on a parse failure.
   */
  public Float parseFloatOrDefault() {
    Float result = 0f;
    try {
      result = Float.parseFloat("133.33f");
      return result;
    } catch (Exception e) {
      return 1f;
    }
  }

  public Float parseFloatValue() {
    Float result = 0f;
    String fallback = "1233.33f";
    result = Float.parseFloat(fallback);
    return result;
  }

  /**
   * A newly created list has size 0, so this returns true.
   */
  public Boolean checkEmptyList() {
    List<Object> list = new ArrayList<>();
    return list.size() <= 0;
  }

  public Boolean checkEmptyListAlt() {
    List<Object> tmp = new ArrayList<>();
    return tmp.size() <= 0;
  }

  /**
   * BigDecimal(float) holds the float's exact binary value, slightly off 12.3333; setScale(2,
   * HALF_EVEN) rounds it to 12.33 before converting back.
   */
  public Float roundToFloat() {
    BigDecimal result = new BigDecimal(12.3333f);
    result = result.setScale(2, BigDecimal.ROUND_HALF_EVEN);
    return result.floatValue();
  }

  public Boolean checkEmptyListThird() {
    List<Object> lst = new ArrayList<>();
    return lst.size() <= 0;
  }

  public Float roundedFloatValue() {
    BigDecimal result = new BigDecimal(12.3333f);
    result = result.setScale(2, BigDecimal.ROUND_HALF_EVEN);
    return result.floatValue();
  }

  public Float roundedFloatAlt() {
    BigDecimal bd = new BigDecimal(12.3333f);
    bd = bd.setScale(2, BigDecimal.ROUND_HALF_EVEN);
    return bd.floatValue();
  }

  public Boolean alwaysFalse() {
    Boolean result = false;
    return result;
  }

  public Float parseFloatConstant() {
    String value = "1233.33f";
    Float result = 0f;

    result = Float.parseFloat(value);
    return result;
  }

  public Boolean hasStackTrace() {
    new Throwable();
    return true;
  }

  public Float parseFloatSecond() {
    String input = "1233.33f";
    Float result = 0f;
    result = Float.parseFloat(input);
    return result;
  }

  /**
   * Doubles from 1 until both quotients drop below their limits. At 1, 2133 passes; at 2 through
   * 8, 2112 passes (1056, 528, 264). At 16 both 133 and 132 fail, so it returns 16.
   */
  public int findPowerOfTwo() {
    int result = 1;
    while (((2133 / result) >= 1213) || ((2112 / result) >= 244)) {
      result *= 2;
    }
    return result;
  }

  public Boolean hasStackTrace2() {
    new Throwable();
    return true;
  }

  public Boolean hasStackTrace3() {
    new Throwable();
    return true;
  }

  public String formatInt() {
    DecimalFormat df = new DecimalFormat("###.0");
    String value = 1212 + "";
    return value;
  }

  public void emptyLoop() {
    for (int i = 0; i < 10; i++) {
      // no-op
    }
  }

  public Float roundedFloatThird() {
    BigDecimal bd = new BigDecimal(12.3333f);
    bd = bd.setScale(2, BigDecimal.ROUND_HALF_EVEN);
    return bd.floatValue();
  }

  public Float parseFloatFallback() {
    String raw = "133.33f";
    try {
      Float val;
      val = Float.parseFloat(raw);
      return val;
    } catch (Exception e) {
      return 1f;
    }
  }

  public Boolean hasStackTrace4() {
    new Throwable();
    return true;
  }

  public Float parseFloatThird() {
    String fStr = "1233.33f";
    Float value = 0f;
    value = Float.parseFloat(fStr);
    return value;
  }
}
