/*
 * Backs a paging list of set menus. Its page counter, is_end handling and cover sizing work like
 * the rooms adapter, but its fetch also sends a fixed page size. Pages come from ProtocolSetMenus
 * with the stored filter, and this adapter is the callback. Success advances the page, appends
 * items and refreshes the list. A failed request shows a toast and leaves the page unchanged. Each
 * row switches the privilege, points and cash-back badges on or off from the item's flags before
 * binding the image, name, price, distance and shop name.
 */
package cn.fenterel.banquet.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.base.BaseLoadingAdapter;
import cn.fenterel.banquet.beans.ResponseSetMenus;
import cn.fenterel.banquet.beans.SetMenu;
import cn.fenterel.banquet.fragments.FragmentSetMenus;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolSetMenus;
import cn.fenterel.banquet.utils.Utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterLoadingSetMenus extends BaseLoadingAdapter implements
		BaseProtocol.RequestCallBack<ResponseSetMenus> {
	/**
	 * Starts at 2 because the constructor is given an existing response. It is raised only after a
	 * page arrives.
	 */
	private int page = 2;
	private List<SetMenu> list;
	private ImageLoader loader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisc(true).build();
	private boolean mHaveMore;
	private ProtocolSetMenus potocolRestaurants;
	private FragmentSetMenus.SetMenuFilter filter;
	private Context context;

	public AdapterLoadingSetMenus(Context context, ResponseSetMenus data,
			FragmentSetMenus.SetMenuFilter filter, boolean haveMore) {
		this.context=context;
		this.list = data.getData().getList();
		mHaveMore = haveMore;
		this.potocolRestaurants = new ProtocolSetMenus(context);
		this.filter = filter;
		Rect rect =new Rect();
		if(context instanceof Activity){
			Activity activity = (Activity) context;
			activity.getWindowManager().getDefaultDisplay().getRectSize(rect);
			// A 1080-pixel-wide display gives a cover height of 1080*2/5 = 432. With no Activity,
			// lp stays null and image sizes are left alone.
			lp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,rect.width()*2/5);
		}
	}

	@Override
	public void onRequestStart() {

	}

	FrameLayout.LayoutParams lp;
	@Override
	public void onRequestError(String errorCode, String errorMessage) {
		// The page counter is not touched here, so the next onLoading asks for the same page
		// again.
		Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRequestSuccess(ResponseSetMenus formData, String successMessage) {
		page++;
		this.list.addAll(formData.getData().getList());
		// Any is_end other than "0", including null, ends paging.
		mHaveMore = "0".equals(formData.getData().getIs_end());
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
		// Asks for ten items per page; the page number advances only when a page arrives.
		potocolRestaurants.fetch(page, 10, filter, this);
	}

	@Override
	public int getConvertViewRsc() {
		return R.layout.layout_item_set_menu;
	}

	@Override
	public void setDataToConvertView(int position, View convertView,
			ViewGroup parent) {
		ImageView image = Utils.ViewHolder.get(convertView, R.id.iv_setmenu);
		TextView tv_distance = Utils.ViewHolder.get(convertView, R.id.tv_distance);
		TextView tv_name = Utils.ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_price = Utils.ViewHolder.get(convertView, R.id.tv_price);
		TextView tv_address = Utils.ViewHolder.get(convertView, R.id.tv_address);
		ImageView iv_jf = Utils.ViewHolder.get(convertView, R.id.iv_jf);
		TextView iv_fx = Utils.ViewHolder.get(convertView, R.id.iv_fx);
		ImageView iv_tequan=Utils.ViewHolder.get(convertView, R.id.iv_tequan);
		// Each badge below is set to either VISIBLE or GONE, so a row never keeps a badge state
		// from the view's earlier contents.
		if (lp != null) {
			image.setLayoutParams(lp);
		}
		SetMenu setMenu = list.get(position);
		if (setMenu.getSyt_privilege()==1) {// 特权
			iv_tequan.setVisibility(View.VISIBLE);
		} else {
			iv_tequan.setVisibility(View.GONE);
		}
		if (setMenu.getIs_partner()==1) {// 积分
			iv_jf.setVisibility(View.VISIBLE);
		} else {
			iv_jf.setVisibility(View.GONE);
		}
		// Only a positive rebate is shown. The cast to int drops the fraction, so 12.8 displays as
		// "￥12".
		if (setMenu.getRebate_price()>0) {// 返现
			iv_fx.setVisibility(View.VISIBLE);
			iv_fx.setText("￥"+(int)setMenu.getRebate_price());
		} else {
			iv_fx.setVisibility(View.GONE);
		}
		
		loader.displayImage(setMenu.getCover_id(), image, options);
		String name = setMenu.getName();// 商品名称
		tv_name.setText(name);
		// The price is shown as returned by getPrice, after "￥ " with a space, e.g. 388 becomes "￥
		// 388".
		tv_price.setText("￥ " + setMenu.getPrice());// 金额
		if (!TextUtils.isEmpty(setMenu.getDistance())) {
			tv_distance.setVisibility(View.VISIBLE);
			tv_distance.setText(setMenu.getDistance());// 距离
		} else {
			tv_distance.setVisibility(View.GONE);
		}
		tv_address.setText(setMenu.getShop_name());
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
