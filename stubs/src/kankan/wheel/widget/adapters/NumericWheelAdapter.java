/*
 * Stand-in for kankan.wheel.widget.adapters.NumericWheelAdapter (the "android-wheel" widget),
 * written for this project; not the library's code. Items are minValue..maxValue inclusive, each
 * shown through the optional format (e.g. "%02d").
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter implements WheelViewAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public CharSequence getItemText(int index) {
		// There is no range check here, so an index past the end gives minValue + index, where the
		// library returns null.
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}
}
