/*
 * Reads screen width and converts dp to pixels from display metrics cached by init(); both getters
 * throw NullPointerException until init() has run.
 */
package cn.fenterel.banquet.widget.poster;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp/px 换算，需先在 Application 中 init。
 */
public class DisplayUtils {
	private static DisplayMetrics displayMetrics;

	public static void init(Context context) {
		displayMetrics = context.getResources().getDisplayMetrics();
	}

	/**
	 * 屏幕宽度（px）
	 */
	public static int getWidthPixels() {
		return displayMetrics.widthPixels;
	}

	public static int dp2px(float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5 = 5 px.
		return (int) (dp * displayMetrics.density + 0.5f);
	}
}
