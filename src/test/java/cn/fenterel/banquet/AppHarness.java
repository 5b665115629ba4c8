package cn.fenterel.banquet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import apistub.ApiServer;
import cn.fenterel.banquet.fragments.BaseFragment;
import cn.fenterel.banquet.fragments.FragmentLogin;
import cn.fenterel.banquet.utils.ThreadPool;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Starts the API stand-in with the data under stubs/ and the app under Robolectric, and drives the app's own screens
 * the way a user does: click, let the main looper and the request threads run, read what shows.
 */
public final class AppHarness {

	private static ApiServer server;

	private AppHarness() {
	}

	/** The API stand-in, started once per JVM; the app is pointed at it through its base URL setting. */
	public static synchronized ApiServer server() {
		if (server == null) {
			try {
				server = new ApiServer(new File(System.getProperty("banquet.data", "stubs/data"))).start(0);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("banquet.api.base", server.baseUrl());
		}
		return server;
	}

	/** Marks the city as chosen, as the first-launch city prompt stores it, so MainActivity opens on the home tab. */
	public static void cityChosen(String cityId) {
		RuntimeEnvironment.getApplication().getSharedPreferences("select_city_first", Context.MODE_PRIVATE).edit()
				.putString("select_city_id", cityId).commit();
	}

	/** Starts MainActivity and lets its first requests finish. */
	public static MainActivity startMain() {
		server();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return activity;
	}

	/** Runs the main looper and waits for the request threads until both are quiet. */
	public static void settle() {
		int quiet = 0;
		for (int i = 0; i < 400 && quiet < 3; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (poolIdle()) {
				quiet++;
			} else {
				quiet = 0;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean poolIdle() {
		try {
			Field f = ThreadPool.class.getDeclaredField("threadPool");
			f.setAccessible(true);
			ThreadPoolExecutor pool = (ThreadPoolExecutor) f.get(null);
			return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Logs in through the app's own login screen, opened as its login gates open it, with the phone and password
	 * typed as a user types them; the stand-in answers /login/index.
	 */
	public static void login(MainActivity activity) {
		activity.add(new FragmentLogin());
		settle();
		((EditText) activity.findViewById(R.id.edittext_login_name)).setText("13800000000");
		((EditText) activity.findViewById(R.id.edittext_password)).setText("123456");
		click(activity, R.id.btn_login);
	}

	public static BaseFragment current() {
		return MainActivity.getCurrentFragment();
	}

	/** Clicks the view and lets what it starts run. */
	public static void click(View view) {
		view.performClick();
		settle();
	}

	public static void click(Activity activity, int id) {
		View v = activity.findViewById(id);
		if (v == null) {
			throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
		}
		click(v);
	}

	/** Clicks the shown view whose text is the given one. */
	public static void clickText(Activity activity, String text) {
		View v = findText(activity.getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no shown text " + text + " in " + texts(activity));
		}
		click(v);
	}

	private static View findText(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = g.getChildCount() - 1; i >= 0; i--) {
				View found = findText(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts shown on the activity's screen, in layout order. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				out.add(t.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}
}
