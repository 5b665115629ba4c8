package cn.fenterel.banquet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.support.v4.view.ViewPager;

import cn.fenterel.banquet.activities.EntryActivity;
import cn.fenterel.banquet.activities.GuideActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/**
 * Starts the program under Robolectric, its host here: the API stand-in with the data folder given as the first argument
 * (stubs/data by default), then the launcher EntryActivity, which hands over after its splash; each screen it starts is
 * started in turn, and what the screen shows is printed.
 * Run: mvn -q test-compile exec:exec@app
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		System.setProperty("banquet.data", new File(args.length > 0 ? args[0] : "stubs/data").getAbsolutePath());
		Result result = new JUnitCore().run(Request.method(Start.class, "run"));
		for (Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() {
		AppHarness.server();
		Activity activity = Robolectric.buildActivity(EntryActivity.class).setup().get();
		print(activity);
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null) {
				break;
			}
			activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
			AppHarness.settle();
			print(activity);
			if (activity instanceof GuideActivity) {
				// a user swipes to the guide's last page and taps its start button
				ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_guide);
				pager.setCurrentItem(pager.getAdapter().getCount() - 1);
				AppHarness.click(activity, R.id.btn_guide_start);
			}
		}
		System.out.println("API requests: " + AppHarness.server().requests());
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		for (String text : AppHarness.texts(activity)) {
			System.out.println("  " + text);
		}
	}
}
