/*
 * Shows restaurant entries as list rows with a thumbnail, score, name, region and cuisine, price,
 * optional distance and badge icons. Each getView call inflates a new row and finds its children
 * through Utils.ViewHolder.get. It then shows or hides the badges from the Restaurant fields.
 * Tapping a row logs an analytics event and passes a details fragment for the row's sid to the
 * hosting activity. For that step the context must be a MainActivity.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenterel.banquet.MainActivity;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.Restaurant;
import cn.fenterel.banquet.fragments.FragmentRestaurantDetails;
import cn.fenterel.banquet.utils.Utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AdapterRestaurantsCollected extends BaseAdapter {
	private Context context;
	private List<Restaurant> list;
	/**
	 * One loader instance and one option set serve every row; the options only turn on disk
	 * caching.
	 */
	private ImageLoader loader = ImageLoader.getInstance();
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc(true).build();

	public AdapterRestaurantsCollected(Context context, List<Restaurant> tags) {
		this.context = context;
		this.list = tags;

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating a new row each time means every visibility change below starts from the
		// layout's defaults.
		convertView = View.inflate(context, R.layout.layout_item_restaurant, null);
		final TextView tv_score = Utils.ViewHolder.get(convertView, R.id.tv_score);
		final TextView tv_name = Utils.ViewHolder.get(convertView, R.id.tv_name);
		final TextView tv_info = Utils.ViewHolder.get(convertView, R.id.tv_info);
		final ImageView iv_tequan = Utils.ViewHolder.get(convertView, R.id.iv_tequan);
		ImageView image = Utils.ViewHolder.get(convertView, R.id.image_restaurant);
		final ImageView iv_tc = Utils.ViewHolder.get(convertView, R.id.iv_taocan);
		final TextView tv_price = Utils.ViewHolder.get(convertView, R.id.tv_price);
		final TextView tv_distance = Utils.ViewHolder.get(convertView, R.id.tv_distance);
		final TextView iv_fx = Utils.ViewHolder.get(convertView, R.id.iv_fx);

		final Restaurant restaurant = list.get(position);
		// The privilege badge shows only when the value is exactly 1.
		if (restaurant.getSyt_privilege() == 1) {
			iv_tequan.setVisibility(View.VISIBLE);
		} else {
			iv_tequan.setVisibility(View.GONE);
		}
		// The set-menu icon shows when the package count is positive.
		if (restaurant.getPackage_num() > 0) {
			iv_tc.setVisibility(View.VISIBLE);
		} else {
			iv_tc.setVisibility(View.GONE);
		}
		// Rebate shown as a percentage, e.g. a rebate of 5 reads "5%"; zero or negative hides the
		// badge.
		if (restaurant.getRebate() > 0) {
			iv_fx.setVisibility(View.VISIBLE);
			iv_fx.setText(restaurant.getRebate() + "%");
		} else {
			iv_fx.setVisibility(View.GONE);
		}

		// The thumbnail loads asynchronously through the shared loader.
		loader.displayImage(restaurant.getThumb_img(), image, options);
		tv_score.setText(String.valueOf(restaurant.getSummarize_index()));
		String name = restaurant.getName();
		tv_name.setText(name);
		tv_info.setText(restaurant.getRegion() + "  " + restaurant.getCuisine_name());
		// The average consumption follows a fixed price label.
		tv_price.setText("人均￥" + restaurant.getAvg_consume());
		// Distance is shown only when it is non-empty; otherwise the view keeps its layout
		// visibility.
		if (!TextUtils.isEmpty(restaurant.getDistance())) {
			tv_distance.setVisibility(View.VISIBLE);
			tv_distance.setText(restaurant.getDistance());
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records the "list_restaurant" event before opening the details.
				MobclickAgent.onEvent(context, "list_restaurant");
				final String sid = restaurant.getSid();
				// The cast on the next line throws ClassCastException if the adapter's context is
				// not a MainActivity.
				FragmentRestaurantDetails f = new FragmentRestaurantDetails(sid, null);
				((MainActivity) context).add(f);
			}
		});
		return convertView;
	}
}
