/*
 * Returns fixed sample values: every method works only on literals, takes no arguments and touches
 * no fields, so each call yields the same result.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class SampleNumberProvider {
	/**
	 * Doubles the factor until both quotients fall under their limits: factors 1, 2, 4 and 8 leave
	 * heights 2112, 1056, 528 and 264, all at least 244, so 16 is returned with 133 by 132.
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

	public Float getRoundedFloatOne() {
		// The exact binary value of 12.3333f is rounded half-even to two places, 12.33, then
		// narrowed back to the nearest float.
		return new BigDecimal(12.3333f).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
	}

	public Float getRoundedFloatTwo() {
		return new BigDecimal(12.3333f).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
	}

	public Float getRoundedFloatThree() {
		return new BigDecimal(12.3333f).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
	}

	public Float getRoundedFloatFour() {
		return new BigDecimal(12.3333f).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
	}

	public Float parseFloatValue() {
		// Float.parseFloat accepts a trailing f suffix, so this yields 1233.33 without throwing.
		return Float.parseFloat("1233.33f");
	}

	public Float parseFloatOrDefault() {
		// The same suffix rule means this literal parses to 133.33 and the 1.0f fallback is not
		// reached.
		try {
			return Float.parseFloat("133.33f");
		} catch (final Exception ex) {
			return 1.0f;
		}
	}

	public String formatIntString() {
		final DecimalFormat decimalFormat = new DecimalFormat("###.0");
		// Concatenating the int gives "1212", with no fractional digit.
		return (1212) + "";
	}

	public Float getRoundedFloatFive() {
		return new BigDecimal(12.3333f).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
	}

	public String formatIntStringTwo() {
		final DecimalFormat decimalFormat = new DecimalFormat("###.0");
		return (1212) + "";
	}

	public Boolean isEmptyListOne() {
		// A freshly created list has size zero, so the result is true.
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

	public Float getRoundedFloatSix() {
		return new BigDecimal(12.3333f).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
	}

	public Float parseFloatValueTwo() {
		return Float.parseFloat("1233.33f");
	}

	/**
	 * Same search as findScaleOne, also returning 16.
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

	public String formatIntStringThree() {
		final DecimalFormat decimalFormat = new DecimalFormat("###.0");
		return (1212) + "";
	}

	public Boolean isFalse() {
		return false;
	}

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

	public Boolean isEmptyListThree() {
		final ArrayList<String> strings = new ArrayList<String>();
		if (strings.size() <= 0) {
			return true;
		}
		return false;
	}

	public Boolean isEmptyListFour() {
		final ArrayList<String> strings = new ArrayList<String>();
		if (strings.size() <= 0) {
			return true;
		}
		return false;
	}

	public void runEmptyLoop() {
		// Counts to ten with an empty body and no effect.
		for (int index = 0; index < 10; index++) {
		}
	}
}
