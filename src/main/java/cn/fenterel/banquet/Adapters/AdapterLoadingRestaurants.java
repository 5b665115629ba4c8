/*
 * Loads restaurant rows page by page. The constructor takes the first page and a filter. When the
 * base loading adapter asks for more, onLoading requests the next page from ProtocolRestaurants,
 * which answers through the RequestCallBack methods here. A success appends the rows, stores the
 * returned sid in the filter for the next request and recomputes whether more pages exist. A
 * failure shows the message and rolls the page counter back, and setDataToConvertView fills one
 * recycled row view from the restaurant at its position.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.graphics.Color;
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

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.base.BaseLoadingAdapter;
import cn.fenterel.banquet.beans.ResponseRestaurants;
import cn.fenterel.banquet.beans.Restaurant;
import cn.fenterel.banquet.beans.RestaurantFilter;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolRestaurants;
import cn.fenterel.banquet.utils.Utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterLoadingRestaurants extends BaseLoadingAdapter implements BaseProtocol.RequestCallBack<ResponseRestaurants> {
	/**
	 * Next page to request, since page 1 is the data given to the constructor. onLoading
	 * post-increments it, so the first load asks for 2 and leaves 3, and onRequestError steps it
	 * back so the failed page is asked for again.
	 */
	private int page = 2;
	private Context context;
	/**
	 * Returned by hasNextPage. It starts from the caller's flag and afterwards is set only from
	 * each response's is_end.
	 */
	private boolean mHaveMore;
	/**
	 * Rows shown by the adapter: the list object taken from the constructor's data, to which later
	 * pages are appended.
	 */
	private List<Restaurant> list;
	private ProtocolRestaurants potocolRestaurants;
	private RestaurantFilter filter;
	/**
	 * When true every row shows a rank label; only the five-argument constructor sets it.
	 */
	private boolean showOrder = false;

	private ImageLoader loader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheOnDisc(true)
	.build();
	
	public AdapterLoadingRestaurants(Context context, ResponseRestaurants.Data data, RestaurantFilter filter, boolean haveMore){		
		this.context = context;
		this.list = data.getList();
		this.mHaveMore = haveMore;
		this.potocolRestaurants = new ProtocolRestaurants(context);
		// The adapter keeps the clone returned here, so this setSid and the one in
		// onRequestSuccess write to that clone, not to the filter object the caller passed.
		this.filter = (RestaurantFilter) filter.clone();
		this.filter.setSid(data.getSid());	
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}
	
	public AdapterLoadingRestaurants(Context context,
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
		// The sid from each page is stored in the filter, which onLoading passes with the next
		// fetch.
		filter.setSid(formData.getData().getSid());
		// More pages exist only when is_end is exactly "0"; any other value, or null, ends paging.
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
		// Sends the current page with the filter and advances the counter at once, before the
		// answer arrives.
		potocolRestaurants.fetch(page++,filter,this);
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
		ImageView iv_tc   = Utils.ViewHolder.get(convertView, R.id.iv_taocan);
		ImageView iv_hui   = Utils.ViewHolder.get(convertView, R.id.iv_hui);
	    TextView tv_price   = Utils.ViewHolder.get(convertView, R.id.tv_price);
	    TextView tv_distance   = Utils.ViewHolder.get(convertView, R.id.tv_distance);
	    TextView iv_fx   = Utils.ViewHolder.get(convertView, R.id.iv_fx);
	    TextView tv_top_order = Utils.ViewHolder.get(convertView, R.id.tv_top_order);
	    ImageView iv_tequan = Utils.ViewHolder.get(convertView, R.id.iv_tequan);
	    if(showOrder) {
	    	tv_top_order.setVisibility(View.VISIBLE);
	    	SpannableString sb;
	    	// Rank is position plus 3, so position 0 reads "TOP 3" and position 7 reads "TOP 10".
	    	sb = new SpannableString("TOP "+(position+3));
	    	// Index 4 is just past "TOP ", so the red color and the 18dp size (the true flag means
	    	// dp) cover only the number.
	    	sb.setSpan(new ForegroundColorSpan(Color.parseColor("#F43D42")), 4, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	    	sb.setSpan(new AbsoluteSizeSpan(18,true), 4, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	    	tv_top_order.setText(sb);
	    } else {
	    	tv_top_order.setVisibility(View.GONE);
	    }
		
		Restaurant restaurant = list.get(position);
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
		String discount = restaurant.getDiscount();
		// Only "1" shows the discount icon and only "0" hides it; any other value leaves the icon
		// as the recycled view last had it.
		if(discount.equals("1")){
			//有优惠
			iv_hui.setVisibility(View.VISIBLE);
		}else if(discount.equals("0")){
			//无优惠
			iv_hui.setVisibility(View.GONE);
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
		// Regions longer than four characters are cut, e.g. a six-character region becomes its
		// first four characters plus "...", while a four-character one stays whole.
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
