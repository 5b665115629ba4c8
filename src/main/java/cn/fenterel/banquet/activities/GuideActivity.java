/*
 * Shows the first-launch guide pages in a pager, one full-bleed image per entry of GUIDE_IMAGES.
 * The start button appears only on the last page. Tapping it stores the guided flag in shared
 * preferences, then opens MainActivity and closes this page. The preference name, key and value
 * must match what the entry screen reads.
 */
package cn.fenterel.banquet.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import cn.fenterel.banquet.MainActivity;
import cn.fenterel.banquet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页：左右滑动几张引导图，最后一页点"立即体验"进入主页。
 * 进入主页前写下"已经启动过"的标记，EntryActivity下次启动时读到它就直接进主页。
 */
public class GuideActivity extends BaseActivity {

	/**
	 * 与EntryActivity读取的SharedPreferences保持一致
	 */
	private static final String SHAREDPREFERENCES_NAME = "shangyantong";
	/**
	 * Key and value written by setGuided. Only the presence of this exact value marks the guide as
	 * seen.
	 */
	private static final String KEY_GUIDE_ACTIVITY = "guide_activity";
	private static final String VALUE_GUIDE_ACTIVITY = "not_first_enter";

	/**
	 * 引导图，按顺序显示
	 */
	private static final int[] GUIDE_IMAGES = { R.drawable.guide_1,
			R.drawable.guide_2, R.drawable.guide_3 };

	private ViewPager vp_guide;
	private View btn_guide_start;
	private List<View> mViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);

		vp_guide = (ViewPager) findViewById(R.id.vp_guide);
		btn_guide_start = findViewById(R.id.btn_guide_start);

		mViews = new ArrayList<View>();
		// One ImageView per image is built up front, and the pager adapter reuses these same
		// objects. FIT_XY stretches each image to fill the page.
		for (int i = 0; i < GUIDE_IMAGES.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(GUIDE_IMAGES[i]);
			mViews.add(iv);
		}
		vp_guide.setAdapter(new GuidePagerAdapter());
		// On a page change, the button is shown only when position is the last index. With three
		// images, that is index 2.
		vp_guide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 只有最后一页显示进入按钮
				btn_guide_start.setVisibility(position == mViews.size() - 1 ? View.VISIBLE
						: View.GONE);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// onPageSelected does not fire for the first page, so the first state is set here. The
		// button is visible at once only when there is a single image.
		btn_guide_start.setVisibility(mViews.size() == 1 ? View.VISIBLE : View.GONE);
		btn_guide_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goHome();
			}
		});
	}

	/**
	 * 记下已经看过引导页，然后进入主页
	 */
	private void goHome() {
		// The flag is stored before MainActivity starts, so a crash or kill after that point still
		// skips the guide next time.
		setGuided();
		Intent intent = new Intent(GuideActivity.this, MainActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_out_to_left);
		// Finishing removes the guide from the back stack, so Back from the home screen does not
		// return here.
		finish();
	}

	private void setGuided() {
		SharedPreferences sp = getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(KEY_GUIDE_ACTIVITY, VALUE_GUIDE_ACTIVITY);
		// commit writes synchronously before goHome goes on, unlike apply.
		editor.commit();
	}

	/**
	 * Pages are the prebuilt views in mViews. Each page is added to the container when needed and
	 * removed when the pager drops it.
	 */
	class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The returned key is the view itself, which is why isViewFromObject compares by
			// identity.
			container.addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
