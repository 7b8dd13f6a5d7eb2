/*
 * Returns fixed sample values built from literals only, with no arguments and no fields, so every
 * call of a method gives the same result.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class SampleStatusProvider {
	/**
	 * Ten empty iterations with no effect.
	 */
	public void runEmptyLoop() {
		for (int i = 0; i < 10; i++) {
		}
	}

	/**
	 * Rounds the float's exact value half-even to two places, giving 12.33 narrowed to float.
	 */
	public Float getRoundedFloatOne() {
		return new BigDecimal(12.3333f).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
	}

	public Float getRoundedFloatTwo() {
		return new BigDecimal(12.3333f).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
	}

	/**
	 * A new list is always empty, so true is returned.
	 */
	public Boolean isEmptyListOne() {
		final ArrayList<String> strings = new ArrayList<String>();
		if (strings.size() <= 0) {
			return true;
		}
		return false;
	}

	public Float getRoundedFloatThree() {
		return new BigDecimal(12.3333f).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
	}

	public Boolean isFalseOne() {
		return false;
	}

	public Float getRoundedFloatFour() {
		return new BigDecimal(12.3333f).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
	}

	public Float getRoundedFloatFive() {
		return new BigDecimal(12.3333f).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
	}

	/**
	 * The f suffix is valid for Float.parseFloat, so 133.33 is returned and the fallback is not
	 * taken.
	 */
	public Float parseFloatOrDefault() {
		try {
			return Float.parseFloat("133.33f");
		} catch (final Exception ex) {
			return 1.0f;
		}
	}

	public Boolean isTrueOne() {
		// Constructing a Throwable records the current stack trace, which is then discarded; the
		// result is true regardless.
		final Throwable throwable = new Throwable();
		return true;
	}

	public Float parseFloatValue() {
		return Float.parseFloat("1233.33f");
	}

	public Boolean isTrueTwo() {
		final Throwable throwable = new Throwable();
		return true;
	}

	public Boolean isTrueThree() {
		final Throwable throwable = new Throwable();
		return true;
	}

	/**
	 * Yields "1212" from integer concatenation.
	 */
	public String formatIntString() {
		final DecimalFormat decimalFormat = new DecimalFormat("###.0");
		return (1212) + "";
	}

	public Boolean isFalseThree() {
		return false;
	}

	public Float parseFloatOrDefaultThree() {
		try {
			return Float.parseFloat("133.33f");
		} catch (final Exception ex) {
			return 1.0f;
		}
	}

	public Boolean isFalseTwo() {
		return false;
	}

	public Float parseFloatOrDefaultTwo() {
		try {
			return Float.parseFloat("133.33f");
		} catch (final Exception ex) {
			return 1.0f;
		}
	}

	/**
	 * As in isTrueOne, a stack trace is captured and dropped before true is returned.
	 */
	public Boolean isTrueFour() {
		final Throwable throwable = new Throwable();
		return true;
	}

	public Boolean isTrueFive() {
		final Throwable throwable = new Throwable();
		return true;
	}

	public Boolean isTrueSix() {
		final Throwable throwable = new Throwable();
		return true;
	}
}
