/*
 * Shows full-screen images in a pager from a parcelled list of UploadImageInfo, starting at the
 * given index. Each page loads imgSource through the shared ImageLoader with memory and disc
 * caching. A "n/total" label tracks the current page, and tapping any image closes the screen.
 */
package cn.fenterel.banquet.activities;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.UploadImageInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 全屏查看图片：按"image_urls"（UploadImageInfo列表，图片地址在imgSource里）左右翻页，
 * 从"image_index"那一张开始。点击图片关闭。
 */
public class ImagePagerActivity extends BaseActivity {

	private static final String LOG_TAG = "ImagePagerActivity";
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";

	private ArrayList<UploadImageInfo> pics;
	/**
	 * Start page from "image_index", default 0; it also seeds the first label.
	 */
	private int _position = 0;
	private ViewPager photo_viewpager;
	private TextView tv_photo_index;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photo_show);

		tv_photo_index = (TextView) findViewById(R.id.tv_photo_index);
		photo_viewpager = (ViewPager) findViewById(R.id.photo_viewpager);

		// getCount, showIndex and the adapter all use this list, so the caller must pass
		// "image_urls".
		pics = getIntent().getParcelableArrayListExtra(EXTRA_IMAGE_URLS);
		_position = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		// Missing or failed images fall back to image_bg_default_small instead of leaving the page
		// blank.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_bg_default_small)
				.showImageOnFail(R.drawable.image_bg_default_small)
				.cacheInMemory(true).cacheOnDisc(true).build();

		// 先设置adapter再跳到指定页，否则setCurrentItem不起作用
		photo_viewpager.setAdapter(new ImagePagerAdapter());
		photo_viewpager.setCurrentItem(_position);
		// The page listener is attached after the jump, so it misses the first selection; the
		// first label is set here instead.
		showIndex(_position);
		photo_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * 页码从1开始，例如5张中的第3张显示"3/5"；只有一张时不显示
	 */
	private void showIndex(int position) {
		if (pics.size() <= 1) {
			tv_photo_index.setText("");
		} else {
			tv_photo_index.setText((position + 1) + "/" + pics.size());
		}
	}

	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pics.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page is inflated with the container for layout params but not attached, then
			// added by hand just below. This is the order PagerAdapter expects.
			View page = LayoutInflater.from(ImagePagerActivity.this).inflate(
					R.layout.photo_view, container, false);
			ImageView img = (ImageView) page.findViewById(R.id.img_detail);
			ImageLoader.getInstance().displayImage(
					pics.get(position).getImgSource(), img, options);
			// Only a tap on the image itself closes the viewer.
			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
