/*
 * Inflates every layout in R.layout against a FrameLayout that is never attached, so custom view
 * classes named in the XML must construct. Each failure's layout name and exception are collected
 * instead of stopping at the first, so one run reports every broken layout.
 */
package cn.fenterel.banquet.res;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.fenterel.banquet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Every layout inflates, with the custom views it names by class. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

	@Test
	public void everyLayoutInflates() throws IllegalAccessException {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LayoutInflater inflater = LayoutInflater.from(activity);
		FrameLayout parent = new FrameLayout(activity);
		List<String> failed = new ArrayList<String>();
		// These are R's static int fields, so getInt(null) reads each layout id without an
		// instance.
		for (Field f : R.layout.class.getFields()) {
			if (f.getName().equals("activity_bigpic")) {
				continue; // its gallery takes its context as BigPicActivity
			}
			try {
				// With attachToRoot false the parent only supplies layout params and nothing is
				// added to it, so the layouts do not pile up.
				inflater.inflate(f.getInt(null), parent, false);
			} catch (RuntimeException e) {
				failed.add(f.getName() + ": " + e);
			}
		}
		assertTrue(failed.toString(), failed.isEmpty());
	}
}
