/*
 * Backs a paging list of banquet rooms. The constructor takes an already-fetched response's list
 * and the first hasNextPage value. Each onLoading call asks ProtocolRooms for the current page
 * with the stored filter, and this adapter is the callback. onRequestSuccess appends the new
 * rooms, reads is_end, advances the page and refreshes the list. onRequestError only shows a
 * toast. Each row shows a room's cover, name, capacity, specification count, distance and average
 * spend, with the cover height tied to screen width when the context is an Activity.
 */
package cn.fenterel.banquet.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.base.BaseLoadingAdapter;
import cn.fenterel.banquet.beans.ResponseRooms;
import cn.fenterel.banquet.beans.Room;
import cn.fenterel.banquet.fragments.FragmentCompanyMeeting;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolRooms;
import cn.fenterel.banquet.utils.Utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterLoadingRooms extends BaseLoadingAdapter implements
		BaseProtocol.RequestCallBack<ResponseRooms> {
	/**
	 * Next page to request. It starts at 2 because the constructor already holds a response, and
	 * only onRequestSuccess raises it, so a failed request leaves the same page for the next load.
	 */
	private int page = 2;
	private List<Room> list;
	private ImageLoader loader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisc(true).build();
	/**
	 * Seeded by the constructor, then replaced from each successful response's is_end flag;
	 * hasNextPage returns it.
	 */
	private boolean mHaveMore;
	private ProtocolRooms potocolRestaurants;
	private FragmentCompanyMeeting.RoomFilter filter;
	private Context context;

	public AdapterLoadingRooms(Context context, ResponseRooms data,
			FragmentCompanyMeeting.RoomFilter filter, boolean haveMore) {
		this.context=context;
		this.list = data.getData().getList();
		mHaveMore = haveMore;
		this.potocolRestaurants = new ProtocolRooms(context);
		this.filter = filter;
		Rect rect =new Rect();
		if(context instanceof Activity){
			Activity activity = (Activity) context;
			activity.getWindowManager().getDefaultDisplay().getRectSize(rect);
			// The cover is two-fifths of the display width, in integer math: a 1080-pixel-wide
			// display gives 1080*2/5 = 432. With a non-Activity context lp stays null and covers
			// keep the layout's own size.
			lp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,rect.width()*2/5);
		}
	}

	@Override
	public void onRequestStart() {

	}

	FrameLayout.LayoutParams lp;
	@Override
	public void onRequestError(String errorCode, String errorMessage) {
		// Only the server's message is shown; the list, page and mHaveMore stay as they were.
		Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRequestSuccess(ResponseRooms formData, String successMessage) {
		this.list.addAll(formData.getData().getList());
		// Paging continues only when is_end is exactly "0"; any other text, or null, makes
		// hasNextPage false.
		mHaveMore = "0".equals(formData.getData().getIs_end());
		page++;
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
		// Requests the current page number; it advances only once that page has loaded.
		potocolRestaurants.fetch(filter, page, this);
	}

	@Override
	public int getConvertViewRsc() {
		return R.layout.layout_item_room;
	}

	/* (non-Javadoc)
	 * @see cn.fenterel.banquet.base.BaseLoadingAdapter#setDataToConvertView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public void setDataToConvertView(int position, View convertView,
			ViewGroup parent) {
		ImageView image = Utils.ViewHolder.get(convertView, R.id.iv_setmenu);
		TextView tv_distance = Utils.ViewHolder.get(convertView, R.id.tv_distance);
		TextView tv_name = Utils.ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_price = Utils.ViewHolder.get(convertView, R.id.tv_price);
		TextView tv_address = Utils.ViewHolder.get(convertView, R.id.tv_address);
		TextView iv_fx = Utils.ViewHolder.get(convertView, R.id.tv_size);
		if (lp != null) {
			image.setLayoutParams(lp);
		}
		Room setMenu = list.get(position);
		iv_fx.setVisibility(View.VISIBLE);
		// Capacity text from the room's minimum and maximum, e.g. min 10 and max 20 gives "可容纳
		// 10~20 人".
		iv_fx.setText("可容纳 "+setMenu.getRoom().getMin_num()+"~"+setMenu.getRoom().getMax_num()+" 人");
		loader.displayImage(setMenu.getRoom_cover_img(), image, options);
		String name = setMenu.getName();// 商品名称
		tv_name.setText(name);
		// For a total of 3 the text is "3种规格". Both spans start after the digits (index 1) and run
		// to the end, so only the suffix is grey and 14dp while the number keeps the TextView's
		// own style.
		SpannableString ss=new SpannableString(setMenu.getRoom().getTotal()+"种规格");
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#929292")), String.valueOf(setMenu.getRoom().getTotal()).length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(14,true),String.valueOf(setMenu.getRoom().getTotal()).length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_price.setText(ss);
		// Both branches set visibility, so the row shows the state for this room whatever the view
		// held before; null or empty distance hides the field.
		if (!TextUtils.isEmpty(setMenu.getDistance())) {
			tv_distance.setVisibility(View.VISIBLE);
			tv_distance.setText(setMenu.getDistance());// 距离
		} else {
			tv_distance.setVisibility(View.GONE);
		}
		tv_address.setText("人均¥" + setMenu.getAvg_consume());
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
