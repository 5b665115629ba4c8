/*
 * Lists the restaurants that accept a given coupon and loads further pages of them on request.
 * Each row shows score, name, thumbnail and average spend, plus distance, a rebate percentage, a
 * shortened region with the cuisine, and package and privilege badges, each chosen from the
 * restaurant's fields. The first page arrives through the constructor and is grown in place.
 * onLoading requests page 2 onward for coupon_id, advancing page when the request is sent, and
 * onRequestError steps it back. onRequestSuccess appends the new restaurants, copies the page
 * number and end flag, and sets mHaveMore, which hasNextPage returns.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.base.BaseLoadingAdapter;
import cn.fenterel.banquet.beans.ResponseAvailableRestaurant;
import cn.fenterel.banquet.beans.Restaurant;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolAvailableRestaurant;
import cn.fenterel.banquet.utils.Utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AdapterLoadingAvailableRestaurant extends BaseLoadingAdapter implements BaseProtocol.RequestCallBack<ResponseAvailableRestaurant>{
	
	private ResponseAvailableRestaurant rRestaurant;
	private ProtocolAvailableRestaurant pRestaurant;
	private String coupon_id;
	private boolean mHaveMore = true;
	/**
	 * Starts at 2 because the response given to the constructor already holds the first page.
	 */
	private int page=2;
	private int page_num=10;
	/**
	 * One shared image loader is used for every row; the options keep downloaded thumbnails in the
	 * disk cache.
	 */
	private ImageLoader loader=ImageLoader.getInstance();
	private DisplayImageOptions options=new DisplayImageOptions.Builder()
	.cacheOnDisc(true)
	.build();
	public AdapterLoadingAvailableRestaurant(Context context,
			ResponseAvailableRestaurant rRestaurant,
			ProtocolAvailableRestaurant pRestaurant, String coupon_id,
			boolean mHaveMore) {
		super();
		this.rRestaurant = rRestaurant;
		this.pRestaurant = pRestaurant;
		this.coupon_id = coupon_id;
		this.mHaveMore=mHaveMore;
	}

	@Override
	public void onLoading() {
		// Sends the current page and then advances it; the same coupon_id goes with every request.
		pRestaurant.fetch(coupon_id,page++,this);
	}

	@Override
	public int getConvertViewRsc() {
		return R.layout.layout_item_restaurant;
	}

	@Override
	public void setDataToConvertView(int position, View convertView,
			ViewGroup parent) {
		TextView tv_score=(TextView) Utils.ViewHolder.get(convertView, R.id.tv_score);
		TextView tv_name=(TextView) Utils.ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_info=(TextView) Utils.ViewHolder.get(convertView, R.id.tv_info);
		ImageView image=(ImageView) Utils.ViewHolder.get(convertView, R.id.image_restaurant);
		ImageView view=(ImageView) Utils.ViewHolder.get(convertView, R.id.iv_jf);
		TextView tv_price=(TextView) Utils.ViewHolder.get(convertView, R.id.tv_price);
		TextView tv_distance=(TextView) Utils.ViewHolder.get(convertView, R.id.tv_distance);
		TextView iv_fx=(TextView) Utils.ViewHolder.get(convertView, R.id.iv_fx);
		ImageView iv_tc=(ImageView) Utils.ViewHolder.get(convertView, R.id.iv_taocan);
		ImageView iv_tequan=(ImageView) Utils.ViewHolder.get(convertView, R.id.iv_tequan);
		Restaurant restaurant=rRestaurant.getData().getList().get(position);
		tv_score.setText(String.valueOf(restaurant.getSummarize_index()));
		tv_name.setText(restaurant.getName());
		// Loads the thumbnail into the row's ImageView using the disk-caching options.
		loader.displayImage(restaurant.getThumb_img(), image,options);
		// The package badge appears when the restaurant has at least one package.
		if(restaurant.getPackage_num() > 0){
			iv_tc.setVisibility(View.VISIBLE);
		}else{
			iv_tc.setVisibility(View.GONE);
		}
		// The average spend is shown as an integer after the prefix, e.g. 80 shows "人均￥80".
		tv_price.setText("人均￥"+Integer.valueOf(restaurant.getAvg_consume()));
		// TextUtils.isEmpty treats both null and "" as empty, so the distance view is hidden in
		// either case.
		if(!TextUtils.isEmpty(restaurant.getDistance())){
			tv_distance.setVisibility(View.VISIBLE);
			tv_distance.setText(restaurant.getDistance());
		}else{
			tv_distance.setVisibility(View.GONE);
		}
		// The privilege badge is shown only for the exact value 1.
		if (restaurant.getSyt_privilege() == 1 ) {
			iv_tequan.setVisibility(View.VISIBLE);
		}else{
			iv_tequan.setVisibility(View.GONE);
		}
		// A positive rebate is shown as a percentage, e.g. 5 becomes "5%"; zero or below hides the
		// label.
		if(restaurant.getRebate()>0){
			iv_fx.setVisibility(View.VISIBLE);
			iv_fx.setText(new StringBuilder(String.valueOf(restaurant.getRebate())).append("%").toString());
		}else{
			iv_fx.setVisibility(View.GONE);
		}
		// 地点显示不全
		String region = restaurant.getRegion();
		// Regions longer than four characters are cut to four plus "...", so a six-character
		// region becomes seven characters. The region must be non-null.
		if(region.length() > 4){
			region = new StringBuilder(String.valueOf(region.substring(0, 4))).append("...").toString();
		}
		// Two spaces separate the region from the cuisine name.
		tv_info.setText(new StringBuilder(String.valueOf(region)).append("  ").append(restaurant.getCuisine_name()).toString());
	}

	@Override
	public int getDataSize() {
		return rRestaurant.getData().getList().size();
	}

	@Override
	public boolean hasNextPage() {
		return mHaveMore;
	}

	@Override
	public void onRequestStart() {
		
	}

	@Override
	public void onRequestLoading(long count, long current) {
		
	}

	@Override
	public void onRequestError(String errorNo, String strMsg) {
		// Steps page back so that a retry asks for the same page.
		page--;
	}

	@Override
	public void onRequestSuccess(ResponseAvailableRestaurant formData,
			String flag) {
		rRestaurant.getData().setPage(formData.getData().getPage());
		rRestaurant.getData().setIs_end(formData.getData().getIs_end());
		// mHaveMore is true only when is_end equals "0".
		mHaveMore="0".equals(rRestaurant.getData().getIs_end());
		if(formData.getData().getList().size()>0){
			// New rows are appended to the held list, which later rows are rendered from.
			rRestaurant.getData().getList().addAll(formData.getData().getList());
		}
		notifyDataSetChanged();
	}

	@Override
	public void onCancel() {
		
	}

}
