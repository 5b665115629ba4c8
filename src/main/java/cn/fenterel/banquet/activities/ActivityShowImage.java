/*
 * Shows a full-screen, swipeable pager of images passed in through the launching Intent, with a
 * "current/total" counter above it. onCreate inflates the layout, findview binds the counter and
 * pager, and initData reads the extras, builds the adapter, selects the starting page and installs
 * the page transformer and change listener, so findview has to run before initData. The inner
 * adapter loads each page from the shared pics list through either ImageLoaders or Universal Image
 * Loader, chosen by the "type" extra. Tapping any image closes the screen.
 */
package cn.fenterel.banquet.activities;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.UploadImageInfo;
import cn.fenterel.banquet.utils.ImageLoaders;
import cn.fenterel.banquet.views.MyLoading;
import cn.fenterel.banquet.views.PhotoViewPager;
import cn.fenterel.banquet.views.imagetool.PhotoView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

public class ActivityShowImage extends BaseActivity{
	/**
	 * Starting page index from the "position" extra; it is read once, to select the first page and
	 * build the first counter text.
	 */
	private int _position = 0;
	private String show_shadow ="";
	private boolean isShow = false;
	/**
	 * Filled from the "pics" parcelable extra and may be null, in which case the adapter reports
	 * zero pages and the counter is not set.
	 */
	private ArrayList<UploadImageInfo> pics; // 要展示的图片
	private ImagePagerAdapter imageAdapter;
	private TextView tv_photo_index;
	private PhotoViewPager photo_viewpager;
	/**
	 * Shared by every remote page load; initData builds it with disc caching turned on.
	 */
	private DisplayImageOptions options;
	/**
	 * Holds the "type" extra, which the adapter compares against its LOCAL and REMOTE_URL
	 * constants to choose a loader.
	 */
	private String isLocal;
	private static final String LOG_TAG = "ActivityShowImage";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_show);
		findview();
		initData();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void findview() {
		tv_photo_index = (TextView) findViewById(R.id.tv_photo_index);

		photo_viewpager = (PhotoViewPager) findViewById(R.id.photo_viewpager);
	}

	private void initData() {
		show_shadow = getIntent().getStringExtra("show_shadow");
		pics = getIntent().getParcelableArrayListExtra("pics");
		_position = getIntent().getIntExtra("position", 0);
		// The options are built before the adapter is attached, because instantiateItem reads this
		// field for remote loads.
		options = new DisplayImageOptions.Builder().cacheOnDisc(true).build();
		isLocal = getIntent().getStringExtra("type");
		imageAdapter = new ImagePagerAdapter(isLocal);
		photo_viewpager.setAdapter(imageAdapter);
		// setCurrentItem runs after setAdapter so that the requested index exists; with 5 pics and
		// position 2 the pager opens on the third image.
		photo_viewpager.setCurrentItem(_position);
		// 自定义ViewPager的切换效果
		photo_viewpager.setPageTransformer(true, new DepthPageTransformer());
		if (pics != null) {
			if (pics.size() == 1) {
				// 只有一张图片时不显示1/1
				tv_photo_index.setText("");
			} else {
				// The counter is one-based: position 2 of 5 shows "3/5".
				tv_photo_index.setText((_position + 1) + "/" + pics.size());
			}
		}
		photo_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (pics != null) {
					// Unlike the initial setup, this update has no single-image case; with one
					// page, no other page can be selected anyway.
					tv_photo_index.setText((position + 1) + "/" + pics.size());
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Creates one inflated photo_view page per entry in pics. The type passed in decides how the
	 * image source is loaded, and a type that matches neither constant leaves the PhotoView empty.
	 */
	class ImagePagerAdapter extends PagerAdapter {

		static final String LOCAL = "local_pictures";
		static final String REMOTE_URL = "remote_pictures";
		boolean flag = true;
		String type = LOCAL;

		ImagePagerAdapter(String type) {
			this.type = type;
		}

		@Override
		public int getCount() {
			// Returning 0 when pics is null keeps the pager empty instead of failing on a null
			// list.
			int count = 0;
			if (pics != null) {
				count = pics.size();
			}
			return count;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View nestingView = LayoutInflater.from(ActivityShowImage.this)
					.inflate(R.layout.photo_view, null);
			final PhotoView my_img = (PhotoView) nestingView
					.findViewById(R.id.img_detail);
			if (pics != null) {
				// Local sources go through the app's ImageLoaders singleton.
				if (LOCAL.equals(type)) {
					ImageLoaders.getInstance().loadImage(pics.get(position).getImgSource(),
							my_img);
				} else if (REMOTE_URL.equals(type)) {
					ImageLoader.getInstance().displayImage(
							pics.get(position).getImgSource(), my_img,
							options, new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									// Failure, completion and cancellation all dismiss the
									// MyLoading dialog obtained for the application context; the
									// start callback does nothing.
									MyLoading.getDialog(getApplicationContext()).dismiss();
								}

								@Override
								public void onLoadingComplete(String imageUri, View view,
										Bitmap loadedImage) {
									MyLoading.getDialog(getApplicationContext()).dismiss();
									// Sets the decoded bitmap explicitly once loading completes; a
									// null bitmap leaves the view as it is.
									if (loadedImage != null) {
										my_img.setImageBitmap(loadedImage);
									}
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
									MyLoading.getDialog(getApplicationContext()).dismiss();
								}
							});
				}
			}
			((ViewPager) container).addView(nestingView);
			// Tapping the image finishes the activity, so each page also acts as a close button.
			my_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// The inflated page itself is the key object, which is why isViewFromObject compares
			// by identity and destroyItem removes it directly.
			return nestingView;
		}

		@Override
		public void destroyItem(ViewGroup container,
				int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view,
				Object object) {
			return view == (View) object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead of
			// keeping the existing ones.
			return POSITION_NONE;
		}
	}

	/**
	 * Pages moving to the left slide normally, while the page on the right stays in place, fades
	 * and shrinks toward MIN_SCALE, giving a depth effect.
	 */
	class DepthPageTransformer implements ViewPager.PageTransformer {
		private static final float MIN_SCALE = 0.75f;

		@Override
		@SuppressLint("NewApi")
		public void transformPage(View view, float position) {
			int pageWidth = view.getWidth();
			// Positions below -1 or above 1 are fully off screen, so those pages are made
			// transparent.
			if (position < -1) {
				view.setAlpha(0);
			} else if (position <= 0) {
				// [-1,0]
				// Use the default slide transition when moving to the left page
				view.setAlpha(1);
				view.setTranslationX(0);
				view.setScaleX(1);
				view.setScaleY(1);
			} else if (position <= 1) {
				// (0,1]
				// Fade the page out.
				view.setAlpha(1 - position);
				// Counteract the default slide transition
				view.setTranslationX(pageWidth * -position);
				// Scale the page down (between MIN_SCALE and 1)
				float scaleFactor = MIN_SCALE + (1 - MIN_SCALE)
						* (1 - Math.abs(position));
				// Example: at position 0.5 the page has alpha 0.5, is shifted left by half its
				// width to cancel the slide, and scales to 0.75 + 0.25 * 0.5 = 0.875.
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);
			} else {
				view.setAlpha(0);
			}
		}
	}
}
