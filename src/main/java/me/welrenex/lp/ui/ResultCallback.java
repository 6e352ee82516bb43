/*
 * Single-method callback through which request code hands a string result back to a screen.
 */
package me.welrenex.lp.ui;

public interface ResultCallback {
	public void onResult(String result);
}
