/*
 * Pages restaurant rows with rebate information from ProtocolRestaurants into recycled row views,
 * using the rebate row layout. Tapping a row opens its detail screen. The base loading adapter
 * calls onLoading for more rows, and the protocol answers through the RequestCallBack methods
 * here. The page counter advances only in onRequestSuccess, so a failed or repeated load asks for
 * the same page again.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.MainActivity;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.base.BaseLoadingAdapter;
import cn.fenterel.banquet.beans.ResponseRestaurants;
import cn.fenterel.banquet.beans.Restaurant;
import cn.fenterel.banquet.beans.RestaurantFilter;
import cn.fenterel.banquet.fragments.FragmentRestaurantDetail;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolRestaurants;
import cn.fenterel.banquet.utils.Utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AdapterLoadingRestaurantsRebate extends BaseLoadingAdapter implements BaseProtocol.RequestCallBack<ResponseRestaurants> {
	/**
	 * Starts at 2 because page 1 is the data passed to the constructor. The value advances each
	 * time a requested page loads successfully.
	 */
	private int page = 2;
	private Context context;
	private boolean mHaveMore;
	private List<Restaurant> list;
	private ProtocolRestaurants potocolRestaurants;
	private RestaurantFilter filter;

	private ImageLoader loader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheOnDisc(true)
	.build();
	
	public AdapterLoadingRestaurantsRebate(Context context, ResponseRestaurants.Data data, RestaurantFilter filter, boolean haveMore){		
		this.context = context;
		this.list = data.getList();
		this.mHaveMore = haveMore;
		this.potocolRestaurants = new ProtocolRestaurants(context);
		// The adapter keeps the clone, so setSid here and on each success writes to it and not to
		// the caller's filter object.
		this.filter = (RestaurantFilter) filter.clone();
		this.filter.setSid(data.getSid());	
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onRequestError(String errorCode, String errorMessage) {
		// Only shows the message. page is unchanged, so the next load retries the same page.
		Toast.makeText(context, errorMessage,Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRequestSuccess(ResponseRestaurants formData, String successMessage) {
		page++;
		list.addAll(formData.getData().getList());
		// The sid from each answer goes into the filter that onLoading sends with the next
		// request.
		filter.setSid(formData.getData().getSid());
		// More pages exist only when is_end is exactly "0"; null or any other value ends paging.
		mHaveMore = "0".equals(formData.getData().getIs_end()) ;
		notifyDataSetChanged();
	}

	@Override
	public void onRequestLoading(long current, long total) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onLoading() {
		// Sends the current page without changing it.
		potocolRestaurants.fetch(page,filter,this);
	}

	@Override
	public int getConvertViewRsc() {
		return R.layout.layout_item_restaurant_rebate;
	}

	@Override
	public void setDataToConvertView(int position, View convertView,
			ViewGroup parent) {
		TextView tv_score = Utils.ViewHolder.get(convertView, R.id.tv_score);
		TextView tv_name  = Utils.ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_info  = Utils.ViewHolder.get(convertView, R.id.tv_info);
		ImageView image   = Utils.ViewHolder.get(convertView, R.id.image_restaurant);
		ImageView iv_jf   = Utils.ViewHolder.get(convertView, R.id.iv_jf);
	    TextView tv_price   = Utils.ViewHolder.get(convertView, R.id.tv_price);
	    TextView tv_distance   = Utils.ViewHolder.get(convertView, R.id.tv_distance);
	    TextView iv_fx   = Utils.ViewHolder.get(convertView, R.id.iv_fx);
		
		final Restaurant restaurant = list.get(position);
		// The iv_jf icon is hidden on every row of this layout.
		iv_jf.setVisibility(View.GONE);
		//判断是否有返现率
		if( restaurant.getRebate() > 0  ){
	    	iv_fx.setVisibility(View.VISIBLE);
	    	iv_fx.setText(restaurant.getRebate()+"%");
	    }else{
	    	iv_fx.setVisibility(View.GONE);
	    }
	
		loader.displayImage(restaurant.getThumb_img(),image,options);
		tv_score.setText(String.valueOf(restaurant.getSummarize_index()));
		String name = restaurant.getName();
		tv_name.setText(name);
		String region = restaurant.getRegion();
		// Regions longer than four characters become their first four plus "...".
		if(region.length()>4){
			region = region.substring(0, 4) +"...";
		}
		tv_info.setText(region+"  "+restaurant.getCuisine_name());
		tv_price.setText("人均"+"\uffe5"+restaurant.getAvg_consume());
		// The distance label is hidden when the distance is null or empty.
		if(!TextUtils.isEmpty(restaurant.getDistance())){
			tv_distance.setVisibility(View.VISIBLE);
			tv_distance.setText(restaurant.getDistance());
		}else{
			tv_distance.setVisibility(View.GONE);
		}
		
		
		// Set on every bind so a recycled view opens the restaurant now at its position. The
		// context must be a MainActivity for the cast to succeed. The detail fragment gets the sid
		// under the key "sid".
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "list_restaurant");
				String sid = restaurant.getSid();
				FragmentRestaurantDetail f = new FragmentRestaurantDetail();
				Bundle bundle = new Bundle();
				bundle.putString("sid", sid);
				f.setArguments(bundle);
				((MainActivity)context).add(f);
			}
		});
		
		
	}

	@Override
	public int getDataSize() {
		return list.size();
	}

	@Override
	public boolean hasNextPage() {
		return mHaveMore;
	}

}
