/*
 * Opens the consumed list from the user centre and takes as a baseline the number of
 * /user/getConsume requests the server has recorded. It then simulates a short drag and a long
 * drag on the list's PtrFrameLayout. Only the long drag may add exactly one fetch.
 */
package cn.fenterel.banquet.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import cn.fenterel.banquet.AppHarness;
import cn.fenterel.banquet.MainActivity;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.views.ptr.util.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The lists' pull-to-refresh: a pull past the header fetches the list again, a short pull does not. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

	@Test
	public void pullPastTheHeaderRefetchesAndAShortPullDoesNot() {
		MainActivity a = AppHarness.startMain();
		AppHarness.login(a);
		AppHarness.clickText(a, "我的");
		AppHarness.click(a, R.id.ll_consumed);
		// Runs the looper two seconds ahead before the baseline, so any delayed work of the first
		// load has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AppHarness.settle();
		PtrFrameLayout frame = (PtrFrameLayout) a.findViewById(R.id.consumed_list_view_frame);
		// count() scans every recorded request, so the baseline includes the list's first load.
		int fetched = count();

		pull(frame, 20);
		assertEquals(fetched, count());

		pull(frame, 600);
		assertEquals(fetched + 1, count());
	}

	/**
	 * Sends DOWN at y=10, a MOVE every 10 px up to 10+distance, then UP, with event times
	 * following y. A 20 px pull gives moves at 10, 20 and 30; a 600 px pull gives 61 moves, ending
	 * at 610.
	 */
	private static void pull(PtrFrameLayout frame, int distance) {
		long down = SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 10; y <= 10 + distance; y += 10) {
			frame.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		frame.dispatchTouchEvent(MotionEvent.obtain(down, down + distance + 20, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
		AppHarness.settle();
		// The looper is run two seconds ahead so the release animation and any refresh finish
		// before the count is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AppHarness.settle();
	}

	private static int count() {
		int n = 0;
		for (apistub.ApiServer.Request r : AppHarness.server().requests()) {
			if (r.path.equals("/user/getConsume")) {
				n++;
			}
		}
		return n;
	}
}
