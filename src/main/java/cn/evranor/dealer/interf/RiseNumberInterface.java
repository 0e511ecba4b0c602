/*
 * Declares the setup calls of a rising-number display: duration, an int or float target, an end
 * listener, and start.
 */
package cn.evranor.dealer.interf;

import cn.evranor.dealer.widget.RiseNumberTextView;

public interface RiseNumberInterface {
	void setDuration(long duration);

	void withNumber(int number);

	void withNumber(float number);

	void setOnEndListener(RiseNumberTextView.EndListener callback);

	void start();

}
