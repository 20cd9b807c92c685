package com.skt.prod.phonebook.activity.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 숫자의 범위를 설정하는 InputFilter
 * 사용예제
 * editText.setFilters(new InputFilter[]{ new NumberRangeInputFilter(fromNumber, toNumber) });
 *
 */
public final class NumberRangeInputFilter implements InputFilter {

	private int firstBound;
	private int secondBound;


	/**
	 * The bounds may come in either order; filter accepts the range both ways.
	 */
	public NumberRangeInputFilter(int first, int second) {
		this.firstBound = first;
		this.secondBound = second;
	}

	public NumberRangeInputFilter(String first, String second) {
		// Throws NumberFormatException for text that is not an integer.
		this.firstBound = Integer.parseInt(first);
		this.secondBound = Integer.parseInt(second);
	}
	
	@SuppressWarnings("unused")
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		
		try {
			// Remove the string out of destination that is to be replaced
			String newVal = dest.toString().substring(0, dstart)
					+ dest.toString().substring(dend, dest.toString().length());
			// Add the new string in
			newVal = newVal.substring(0, dstart) + source.toString()
					+ newVal.substring(dstart, newVal.length());
			// Parses the text as it would read after the edit: dest "12" with "3" inserted at 1
			// gives "132".
			int input = Integer.parseInt(newVal);
			// Equal bounds fall to the else branch and accept only that one value.
			if (secondBound > firstBound) {
				// Cool, what you gave is in range!
				if (input >= firstBound && input <= secondBound)
					return null;
			} else {
				// Otherwise be fair to handle the case where the range is other
				// way
				if (input >= secondBound && input <= firstBound)
					return null;
			}
			// Keep a partial number that more digits can still bring into range.
			if (canGrowIntoRange(input, Math.min(firstBound, secondBound),
					Math.max(firstBound, secondBound)))
				return null;
		} catch (NumberFormatException nfe) {
		}
		// "" drops the typed characters; null keeps them. A result that is not an integer also
		// lands here.
		return "";
	}

	private static boolean canGrowIntoRange(int input, int min, int max) {
		long lo = input;
		long hi = input;
		for (int i = 0; i < 9; i++) {
			if (input >= 0) {
				lo = lo * 10;
				hi = hi * 10 + 9;
			} else {
				lo = lo * 10 - 9;
				hi = hi * 10;
			}
			if (hi >= min && lo <= max)
				return true;
		}
		return false;
	}
}
