/*
 * Posts a runnable after a fixed delay of 1000/60 ms, which integer division makes 16 ms, to stand
 * in for a per-frame callback.
 */
package cn.fenterel.banquet.views.imagetool;

import android.view.View;

/**
 * 用postDelayed(runnable, 16ms)模拟postOnAnimation()
 * 
 */
public class Compat {

	private static final int SIXTY_FPS_INTERVAL = 1000 / 60;

	public static void postOnAnimation(View view, Runnable runnable) {
			view.postDelayed(runnable, SIXTY_FPS_INTERVAL);
	}

}
