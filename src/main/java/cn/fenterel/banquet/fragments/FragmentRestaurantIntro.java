/*
 * Shows a restaurant's logo, name, cuisine with average spend, and place introduction, all from
 * the RestaurantDetail handed to the constructor. initViews looks up the views and initEvents
 * fills them, so the detail must be non-null by then. The logo is loaded through Universal Image
 * Loader and redrawn as a round bitmap when it arrives.
 */
package cn.fenterel.banquet.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.RestaurantDetail;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.Utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class FragmentRestaurantIntro extends BaseFragment {

	private RestaurantDetail restaurant;
	private ImageView imageview_restaurant_icon;
	private TextView textview_restaurant_name;
	private TextView textview_restaurant_info;
	private TextView textview_restaurant_intro;

	/**
	 * This is the only constructor; the detail it stores is read in initEvents to fill every view.
	 */
	public FragmentRestaurantIntro(RestaurantDetail rd) {
		this.restaurant = rd;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_restaurant_intro);
		return getContentView();
	}

	@Override
	void initViews() {
		imageview_restaurant_icon = (ImageView) findViewById(R.id.imageview_restaurant_icon);
		textview_restaurant_name = (TextView) findViewById(R.id.textview_restaurant_name);
		textview_restaurant_info = (TextView) findViewById(R.id.textview_restaurant_info);
		textview_restaurant_intro = (TextView) findViewById(R.id.textview_restaurant_intro);
	}

	@Override
	void initEvents() {

		// One default restaurant picture covers the loading stub, a failed load and an empty logo
		// URI, and loaded images are cached both in memory and on disc.
		DisplayImageOptions dio = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showStubImage(R.drawable.default_pic_restaurant)
				.showImageOnFail(R.drawable.default_pic_restaurant)
				.showImageForEmptyUri(R.drawable.default_pic_restaurant)
				.cacheOnDisc(true).build();// 设置图片下载期间显示的图片

		ImageLoader.getInstance().displayImage(restaurant.getLogo(),
				imageview_restaurant_icon, dio, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// Replaces the square bitmap the loader just displayed with a round copy.
						// On failure nothing is drawn here, so the default picture set in dio
						// stays.
						imageview_restaurant_icon.setImageBitmap(Utils
								.toRoundBitmap(loadedImage));
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});

		textview_restaurant_name.setText(restaurant.getName());
		// For example, cuisine "粤菜" with an average of 120 reads "粤菜 人均¥120".
		textview_restaurant_info.setText(restaurant.getCuisine_name() + " 人均¥"
				+ restaurant.getAvg_consume());
		textview_restaurant_intro.setText(restaurant.getIntro_place());
	}

	@Override
	public Action[] getActions() {
		// The title bar gets a left-arrow back action plus a text action weighted 1.
		ActionText text = new ActionText();
		text.setWeight(1);
		return new Action[] { new ActionLeftArrow(), text };
	}

	@Override
	public String getTitle() {
		return "餐厅介绍";
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public boolean showTitle() {
		return true;
	}
	
	@Override
	public void onFragmentResume() {
		
	}

	@Override
	public View.OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public void exec() {
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public boolean getSlidable() {
		return false;
	}

}
