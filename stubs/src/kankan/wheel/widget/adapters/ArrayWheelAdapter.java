/*
 * Stand-in for kankan.wheel.widget.adapters.ArrayWheelAdapter (the "android-wheel" widget), written
 * for this project; not the library's code. Items are the array's elements, shown by toString().
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		// An out-of-range index throws here, where the library returns null.
		return items[index].toString();
	}
}
