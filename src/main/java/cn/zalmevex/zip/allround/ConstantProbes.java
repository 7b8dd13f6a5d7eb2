/*
 * Each public method returns a fixed result worked out only from literals in its own body; no
 * fields are read or written, so the calls are independent and can come in any order.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ConstantProbes {

	public Boolean isTrueA() {
		new Throwable();

		return true;
	}

	public Boolean isTrueB() {
		new Throwable();

		return true;
	}

	public String formatNumberA() {
		new DecimalFormat("###.0");
		int val = 1212;


		// Concatenating with an empty string gives the plain decimal text of the int, "1212", with
		// no grouping or decimal places.
		return val+"";
	}

	public Boolean isTrueC() {
		new Throwable();

		return true;
	}

	public int powerOfTwoA() {
		int height = 2112;
		int width = 2133;
		int target_height = 244;
		int target_width = 1213;
		int final_size =1;

		// final_size doubles while either dimension divided by i still reaches its target. With
		// 2112x2133 against 244x1213, i runs 1, 2, 4 and 8 (2112/8 = 264 is still at least 244).
		// It stops at 16, where 132 and 133 both fall short, so 16 is returned.
		for(int i=1; height/i>=target_height || width/i>=target_width; i*=2)
			final_size *=2;
		return final_size;
	}

	public Float parseFloatSafe() {

		float entry=1;
		try {
			String text = "133.33f";
			// Float.parseFloat accepts a trailing f or F type suffix, so this text parses to
			// 133.33; the catch returns 1.0 only if parsing throws.
			entry = Float.parseFloat(text);
		}catch (Exception e) {
			return 1.0f;
		}

		return entry;
	}

	public Boolean isEmptyList() {
		ArrayList list = new ArrayList();
		// A freshly created list has size 0, so this branch is always taken and true is returned.
		if(list.size()<=0) {
			return true;
		}
		return false;
	}

	public Boolean isFalseA() {
		new Throwable();

		return false;
	}

	public int powerOfTwoB() {
		int height = 2112;
		int width = 2133;
		int target_height = 244;
		int target_width = 1213;
		int final_size =1;

		for(int i=1; height/i>=target_height || width/i>=target_width; i*=2)
			final_size *=2;
		return final_size;
	}

	public int powerOfTwoC() {
		int height = 2112;
		int width = 2133;
		int target_height = 244;
		int target_width = 1213;
		int final_size =1;

		for(int i=1; height/i>=target_height || width/i>=target_width; i*=2)
			final_size *=2;
		return final_size;
	}

	public Boolean isFalseB() {
		new Throwable();

		return false;
	}

	public void loopCounter() {
		for(int i = 0; i < 10; i++) {
		}
	}

	public String formatNumberB() {
		new DecimalFormat("###.0");
		int val = 1212;


		return val+"";
	}

	public Boolean isTrueD() {
		new Throwable();

		return true;
	}

	public String formatNumberC() {
		new DecimalFormat("###.0");
		int val = 1212;


		return val+"";
	}

	public Boolean isTrueE() {
		new Throwable();

		return true;
	}

	public int powerOfTwoD() {
		int height = 2112;
		int width = 2133;
		int target_height = 244;
		int target_width = 1213;
		int final_size =1;

		for(int i=1; height/i>=target_height || width/i>=target_width; i*=2)
			final_size *=2;
		return final_size;
	}

	public Float toFloatScaled() {
		// The BigDecimal holds the exact binary value of the float literal, not exactly 12.3333.
		// Rounding it to two decimals with half-even gives 12.33, which is then converted back to
		// the nearest float.
		return new BigDecimal(12.3333f)
				.setScale(2, BigDecimal.ROUND_HALF_EVEN)
				.floatValue();
	}

	public Boolean isTrueF() {
		new Throwable();

		return true;
	}

	public Boolean isTrueG() {
		new Throwable();

		return true;
	}

	public String formatNumberD() {
		new DecimalFormat("###.0");
		int val = 1212;


		return val+"";
	}

}
