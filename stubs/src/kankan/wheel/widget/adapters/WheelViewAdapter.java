/*
 * Stand-in for kankan.wheel.widget.adapters.WheelViewAdapter (the "android-wheel" widget), written
 * for this project; not the library's code. A WheelView shows getItemText(i) for i in
 * 0..getItemsCount()-1.
 */
package kankan.wheel.widget.adapters;

/**
 * The library's interface builds item views rather than text.
 */
public interface WheelViewAdapter {

	int getItemsCount();

	CharSequence getItemText(int index);
}
