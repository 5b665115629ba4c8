package cn.fenterel.banquet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import apistub.ApiServer;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.fragments.BaseFragment;
import cn.fenterel.banquet.fragments.FragmentLogin;
import cn.fenterel.banquet.fragmentsManager.FragmentsManager;
import cn.fenterel.banquet.observers.LoginObserver;
import cn.fenterel.banquet.utils.ThreadPool;
import cn.fenterel.banquet.views.MyLoading;
import cn.fenterel.banquet.wxapi.WXPayEntryActivity;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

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
		countingPool();
		return server;
	}

	/** Stores the city as the first-launch city prompt stores its choice, so MainActivity opens on the home tab. */
	public static void cityChosen(String cityName, String cityId) {
		RuntimeEnvironment.getApplication().getSharedPreferences("select_city_first", Context.MODE_PRIVATE).edit()
				.putString("select_city_key", "select_city_value").putString("select_city_name", cityName)
				.putString("select_city_id", cityId).commit();
	}

	/** Starts MainActivity on the home tab, the city already chosen (上海, 73), and lets its first requests finish. */
	public static MainActivity startMain() {
		cityChosen("上海", "73");
		return startMainFirstLaunch();
	}

	/** Starts MainActivity as it is, so a first launch shows the city prompt, and lets its first requests finish. */
	public static MainActivity startMainFirstLaunch() {
		server().clear();
		// the app keeps these in static fields, which outlive one test's application
		UserInfoDetail.setInstance(null);
		MyLoading.clearDialog();
		FragmentsManager.clear();
		clearListeners(observerClasses());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return activity;
	}

	/** Every class of the app's observers package, whose static listener lists outlive one test's screens. */
	private static Class<?>[] observerClasses() {
		String pkg = "cn.fenterel.banquet.observers";
		// the sandbox class loader gives its classes no code source: find the folder as a resource
		File dir = new File(LoginObserver.class.getClassLoader().getResource(pkg.replace('.', '/')).getPath());
		List<Class<?>> out = new ArrayList<Class<?>>();
		for (String name : dir.list()) {
			if (name.endsWith(".class") && !name.contains("$")) {
				try {
					out.add(Class.forName(pkg + "." + name.substring(0, name.length() - ".class".length())));
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return out.toArray(new Class<?>[0]);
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

	/** True when every task posted to the app's ThreadPool has finished. */
	private static boolean poolIdle() {
		return countingPool().pending.get() == 0;
	}

	/**
	 * The app's ThreadPool, made to count what is posted to it (a task handed to a worker that has not started yet
	 * counts too); server() installs it before the app starts.
	 */
	private static CountingPool countingPool() {
		try {
			Field f = ThreadPool.class.getDeclaredField("threadPool");
			f.setAccessible(true);
			if (!(f.get(null) instanceof CountingPool)) {
				f.set(null, new CountingPool());
			}
			return (CountingPool) f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static final class CountingPool extends ThreadPoolExecutor {
		final AtomicInteger pending = new AtomicInteger();

		CountingPool() {
			super(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
		}

		@Override
		public void execute(Runnable task) {
			pending.incrementAndGet();
			try {
				super.execute(task);
			} catch (RuntimeException e) {
				pending.decrementAndGet();
				throw e;
			}
		}

		@Override
		protected void afterExecute(Runnable task, Throwable thrown) {
			pending.decrementAndGet();
		}
	}

	/**
	 * Logs in through the app's own login screen, opened as its login gates open it, with the phone and password
	 * typed as a user types them; the stand-in answers /login/index.
	 */
	public static void login(MainActivity activity) {
		login(activity, "13800000000");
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
		return texts(activity.getWindow().getDecorView());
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

	/** The texts shown inside one view, e.g. the current screen's AppHarness.current().getView(), in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	/**
	 * Taps the shown text inside the view as a user taps it: the nearest view holding it that has a click listener,
	 * or the row of the list or grid it sits in; then lets what it starts run.
	 */
	public static void tapText(View root, String text) {
		View v = findText(root, text);
		if (v == null) {
			throw new AssertionError("no shown text " + text + " in " + texts(root));
		}
		for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
			if (c.hasOnClickListeners()) {
				click(c);
				return;
			}
			if (c.getParent() instanceof android.widget.AdapterView) {
				android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) c.getParent();
				int position = list.getPositionForView(c);
				list.performItemClick(c, position, list.getItemIdAtPosition(position));
				settle();
				return;
			}
		}
		throw new AssertionError("nothing to tap at " + text);
	}

	/**
	 * Logs in as login(activity) does, with another phone: the stand-in answers it from a parameter-specific file
	 * (login/index@mobile=PHONE.json) where a case needs another user.
	 */
	public static void login(MainActivity activity, String mobile) {
		activity.add(new FragmentLogin());
		settle();
		((EditText) activity.findViewById(R.id.edittext_login_name)).setText(mobile);
		((EditText) activity.findViewById(R.id.edittext_password)).setText("123456");
		click(activity, R.id.btn_login);
	}

	/**
	 * Empties the static listener lists of the given observer classes (cn.fenterel.banquet.observers.*), which
	 * otherwise still hold the screens of earlier tests in the same JVM; startMain() calls it for all of them.
	 */
	public static void clearListeners(Class<?>... observers) {
		for (Class<?> observer : observers) {
			for (Field f : observer.getDeclaredFields()) {
				if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && List.class.isAssignableFrom(f.getType())) {
					try {
						f.setAccessible(true);
						((List<?>) f.get(null)).clear();
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}

	/**
	 * The fragment the activity shows now, as the fragment container holds it; unlike current(), which keeps the last
	 * one added, it follows going back.
	 */
	public static BaseFragment shown(MainActivity activity) {
		return (BaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/**
	 * Waits (up to 5 s) until the stand-in has received a request for the path, then settles: for a request whose
	 * answer shows nothing but is needed by the next tap. settle() alone can miss a request thread that a busy
	 * machine has not started yet.
	 */
	public static void awaitRequest(String path) {
		for (int i = 0; i < 500 && server().last(path) == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		settle();
	}

	/** startMain(), then login(). */
	public static MainActivity loggedIn() {
		MainActivity a = startMain();
		login(a);
		return a;
	}

	/** Logged in, on the user centre tab (我的). */
	public static MainActivity center() {
		MainActivity a = loggedIn();
		clickText(a, "我的");
		return a;
	}

	/** Logged in, on the home tab (首页). */
	public static MainActivity home() {
		MainActivity a = loggedIn();
		clickText(a, "首页");
		return a;
	}

	/** The view of the shown screen (screens below it stay in the view tree, some with the same ids); fails if none. */
	public static View view(MainActivity a, int id) {
		View v = shown(a).getView().findViewById(id);
		if (v == null) {
			throw new AssertionError("no view " + a.getResources().getResourceEntryName(id) + " on " + shown(a));
		}
		return v;
	}

	/** Clicks the view of the shown screen. */
	public static void tap(MainActivity a, int id) {
		click(view(a, id));
	}

	/** Taps the text on the shown screen, as tapText() does. */
	public static void tap(MainActivity a, String text) {
		tapText(shown(a).getView(), text);
	}

	/** Types the text into the view of the shown screen. */
	public static void type(MainActivity a, int id, String text) {
		((TextView) view(a, id)).setText(text);
	}

	/** The text of the view of the shown screen. */
	public static String text(MainActivity a, int id) {
		return ((TextView) view(a, id)).getText().toString();
	}

	/** The texts of the shown screen, in layout order. */
	public static List<String> screen(MainActivity a) {
		return texts(shown(a).getView());
	}

	/**
	 * Taps the list row at the position, as the list's own click does (rows below the screen are not laid out); a row
	 * the list does not enable takes no click.
	 */
	public static void tapRow(MainActivity a, int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) view(a, listId);
		if (list.getAdapter() instanceof ListAdapter && !((ListAdapter) list.getAdapter()).isEnabled(position)) {
			return;
		}
		View row = list.getAdapter().getView(position, null, (ViewGroup) list);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		settle();
	}

	/** Taps the title bar's last action. */
	public static void tapLastAction(MainActivity a) {
		ViewGroup bar = (ViewGroup) a.findViewById(R.id.layout_titlebar);
		click(bar.getChildAt(bar.getChildCount() - 1));
	}

	/** The back key, as a user presses it. */
	public static void back(MainActivity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle();
	}

	/** The latest dialog's view. */
	public static View dialog() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** Clicks the latest dialog's OK button (btn_ok). */
	public static void confirmDialog() {
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
	}

	/**
	 * WeChat comes back paid, as its SDK answers: the app's WXPayEntryActivity, started as sendReq asked, gets onResp
	 * with a PayResp whose errCode is 0 (the stand-in itself answers every payment cancelled).
	 */
	public static void weChatPaid(Activity a) {
		Intent started = shadowOf(a).getNextStartedActivity();
		org.junit.Assert.assertEquals(WXPayEntryActivity.class.getName(), started.getComponent().getClassName());
		PayResp paid = new PayResp();
		paid.errCode = BaseResp.ERR_OK;
		Robolectric.buildActivity(WXPayEntryActivity.class, started).get().onResp(paid);
		settle();
	}

	/** The latest toast's text. */
	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
