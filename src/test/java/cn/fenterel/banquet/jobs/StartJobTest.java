package cn.fenterel.banquet.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import cn.fenterel.banquet.AppHarness;
import cn.fenterel.banquet.MainActivity;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.activities.EntryActivity;
import cn.fenterel.banquet.activities.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** J01: the launcher's splash hands over to the guide on the first run, the guide to the three-tab main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

	@Test
	public void launcherGuideThenMainScreen() {
		AppHarness.server();
		EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Intent toGuide = shadowOf(entry).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		AppHarness.click(guide, R.id.btn_guide_start);
		Intent toMain = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
		AppHarness.settle();
		assertTrue(AppHarness.texts(main).containsAll(java.util.Arrays.asList("首页", "结账", "我的")));
		assertTrue(AppHarness.server().last("/expires/index") != null);

		// the guide is shown once: the next start goes straight to the main screen
		EntryActivity again = Robolectric.buildActivity(EntryActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
