/*
 * Loads a paged list of restaurants from ProtocolRestaurantsHots into recycled row views and opens
 * a restaurant's detail screen when its row is tapped. The base loading adapter calls onLoading
 * for more rows, and the protocol answers through the RequestCallBack methods here. A success
 * appends rows and recomputes whether more pages exist. A failure shows the message and rolls the
 * page counter back so the same page is requested next time.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import cn.fenterel.banquet.protocols.ProtocolRestaurantsHots;
import cn.fenterel.banquet.utils.Utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AdapterLoadingRestaurantsHots extends BaseLoadingAdapter implements BaseProtocol.RequestCallBack<ResponseRestaurants> {
	/**
	 * Page 1 is the constructor's data, so loading starts at 2. onLoading post-increments it and
	 * onRequestError steps it back, which makes a retry request the page that failed.
	 */
	private int page = 2;
	private Context context;
	private boolean mHaveMore;
	private List<Restaurant> list;
	private ProtocolRestaurantsHots potocolRestaurants;
	private RestaurantFilter filter;
	private boolean showOrder = false;

	private ImageLoader loader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheOnDisc(true)
	.build();
	
	public AdapterLoadingRestaurantsHots(Context context, ResponseRestaurants.Data data, RestaurantFilter filter, boolean haveMore){		
		this.context = context;
		this.list = data.getList();
		this.mHaveMore = haveMore;
		this.potocolRestaurants = new ProtocolRestaurantsHots(context);
		// The adapter works on the clone, so later setSid calls write to it rather than to the
		// caller's filter object.
		this.filter = (RestaurantFilter) filter.clone();
		this.filter.setSid(data.getSid());	
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}
	
	public AdapterLoadingRestaurantsHots(Context context,
			ResponseRestaurants.Data data, RestaurantFilter filter,
			boolean canPullupLoading, boolean showOrder) {
			this(context, data, filter, canPullupLoading);
			this.showOrder = showOrder;
		
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onRequestError(String errorCode, String errorMessage) {
		page--;
		Toast.makeText(context, errorMessage,Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRequestSuccess(ResponseRestaurants formData, String successMessage) {
		list.addAll(formData.getData().getList());
		// The returned sid is kept in the filter, but onLoading here passes only the page number
		// to fetch.
		filter.setSid(formData.getData().getSid());
		// Paging continues only while is_end equals "0"; null or any other value stops it.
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
		// Requests the current page and advances the counter before the answer arrives.
		potocolRestaurants.fetch(page++,this);
	}

	@Override
	public int getConvertViewRsc() {
		return R.layout.layout_item_restaurant;
	}

	@Override
	public void setDataToConvertView(int position, View convertView,
			ViewGroup parent) {
		TextView tv_score = Utils.ViewHolder.get(convertView, R.id.tv_score);
		TextView tv_name  = Utils.ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_info  = Utils.ViewHolder.get(convertView, R.id.tv_info);
		ImageView image   = Utils.ViewHolder.get(convertView, R.id.image_restaurant);
		ImageView iv_jf   = Utils.ViewHolder.get(convertView, R.id.iv_jf);
		ImageView iv_tc   = Utils.ViewHolder.get(convertView, R.id.iv_taocan);
	    TextView tv_price   = Utils.ViewHolder.get(convertView, R.id.tv_price);
	    TextView tv_distance   = Utils.ViewHolder.get(convertView, R.id.tv_distance);
	    TextView iv_fx   = Utils.ViewHolder.get(convertView, R.id.iv_fx);
	    ImageView iv_tequan = Utils.ViewHolder.get(convertView, R.id.iv_tequan);
	    TextView tv_top_order = Utils.ViewHolder.get(convertView, R.id.tv_top_order);
	    // Only the first eight rows get a rank when showOrder is set. Positions 0 to 7 read "TOP
	    // 3" to "TOP 10", and later rows hide the label.
	    if(showOrder && position < 8) {
	    	tv_top_order.setVisibility(View.VISIBLE);
	    	SpannableString sb;
	    	sb = new SpannableString("TOP "+(position+3));
	    	sb.setSpan(new ForegroundColorSpan(Color.parseColor("#F43D42")), 4, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	    	// The span starts at index 4, after "TOP ", so only the number is red and 21dp.
	    	sb.setSpan(new AbsoluteSizeSpan(21,true), 4, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	    	tv_top_order.setText(sb);
	    } else {
	    	tv_top_order.setVisibility(View.GONE);
	    }
		
		// Declared final so the click listener below can read this row's restaurant.
		final Restaurant restaurant = list.get(position);
		//是否有管家特权
	    if(restaurant.getSyt_privilege() == 1){
	    	iv_tequan.setVisibility(View.VISIBLE);
	    }else{
	    	iv_tequan.setVisibility(View.GONE);
	    }
		//判断是否有套餐
		if( restaurant.getPackage_num() > 0 ){
	    	iv_tc.setVisibility(View.VISIBLE);
	    }else{
	    	iv_tc.setVisibility(View.GONE);
	    }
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
		// A region longer than four characters keeps its first four plus "..."; a region of four
		// or fewer is shown whole.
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
		
		
		// A new listener is set on every bind, so a recycled view opens the restaurant now at its
		// position. The context must be a MainActivity, or the cast below throws.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Records an analytics event before the detail screen opens.
				MobclickAgent.onEvent(context, "list_restaurant");
				String sid = restaurant.getSid();
				FragmentRestaurantDetail f = new FragmentRestaurantDetail();
				Bundle bundle = new Bundle();
				// The detail fragment receives only the restaurant's sid, under the key "sid".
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
