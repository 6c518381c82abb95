/*
 * Static text checks and formatting for input fields, prices and phone numbers.
 */
package com.dordato.hxapp.client.utils;

import android.widget.EditText;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StringUtil {

	/** True for null, blank text and the text "null" (what "" + null gives). */
	public static boolean StringEmpty(String str) {
		// Matches only the exact lowercase "null"; " null " or "NULL" count as text.
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	/** True for null and blank text. */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isEditTextEmpty(EditText editText) {
		// The field counts as empty when it holds only whitespace.
		return editText.getText().toString().trim().length() == 0;
	}

	/** The text, or def when it is empty in the sense of StringEmpty. */
	public static String emptyToDefault(String str, String def) {
		return StringEmpty(str) ? def : str;
	}

	/** Two decimals with a point in any locale, e.g. 42.5 gives "42.50". */
	public static String getPrice(double price) {
		// BigDecimal.valueOf uses the double's shortest decimal form, so 2.675 gives "2.68" rather
		// than the "2.67" the binary value would round to.
		return BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** An 11-digit mainland mobile number starting with 1. */
	public static boolean isPhoneNumber(String phone) {
		// matches must cover the whole string, so spaces or a "+86" prefix fail.
		return phone != null && phone.matches("1\\d{10}");
	}
}
