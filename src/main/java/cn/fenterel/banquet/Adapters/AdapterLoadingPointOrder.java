/*
 * Shows points-mall goods page by page in either a list or a grid layout, chosen by the tag given
 * to the constructor. Every row reads from the list inside mResponse. onLoading sends the next
 * page number and the tag, as strings, to ProtocolPointGoodsIndex. onRequestSuccess copies the new
 * page and is_end into mResponse, appends the goods and refreshes. onRequestError only steps the
 * page counter back, so the next onLoading retries the same page.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.base.BaseLoadingAdapter;
import cn.fenterel.banquet.beans.PointGoods;
import cn.fenterel.banquet.beans.ResponsePointGoodsIndex;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolPointGoodsIndex;
import cn.fenterel.banquet.utils.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class AdapterLoadingPointOrder extends BaseLoadingAdapter implements
		BaseProtocol.RequestCallBack<ResponsePointGoodsIndex> {
	private static final String LOG_TAG = "AdapterLoadingPointOrder";
	private ProtocolPointGoodsIndex mProtocol;
	private ResponsePointGoodsIndex mResponse;
	/**
	 * Starts true but is always replaced by the constructor's hasMore, and later by each
	 * response's is_end.
	 */
	private boolean mHaveMore = true;
	/**
	 * Next page to request, starting at 2 after the constructor's data. Requests raise it and
	 * errors lower it.
	 */
	private int page = 2;
	private int page_num = 10;

	/**
	 * Layout mode for every row and the tag sent with each request; TAG_LIST selects the list
	 * form.
	 */
	private int mTag;
	private static final int TAG_VIEW = 1, TAG_LIST = 2;

	public AdapterLoadingPointOrder(Context context,
			ResponsePointGoodsIndex rPointGoodsIndex,
			ProtocolPointGoodsIndex pPointGoodsIndex, boolean hasMore, int tag) {
		mResponse = rPointGoodsIndex;
		mProtocol = pPointGoodsIndex;
		mHaveMore = hasMore;
		mTag = tag;

	}

	@Override
	public void onLoading() {
		// Page and tag go out as strings. The page advances when the request is sent, and a failed
		// request steps it back.
		mProtocol
				.fetch(String.valueOf(page++), String.valueOf(mTag), this);
	}

	@Override
	public int getConvertViewRsc() {
		return R.layout.layout_item_integral_mall_lv;
	}

	@Override
	public void setDataToConvertView(int position, View convertView,
			ViewGroup parent) {
		// Final because the image-loading listener below captures it to set the bitmap.
		final ImageView iv_mall_bg = Utils.ViewHolder.get(convertView,
				R.id.iv_mall_bg);
		TextView tv_mall_stock = Utils.ViewHolder.get(convertView,
				R.id.tv_mall_stock);
		TextView tv_mall_point = Utils.ViewHolder.get(convertView,
				R.id.tv_mall_point);
		TextView tv_mall_name = Utils.ViewHolder.get(convertView,
				R.id.tv_mall_name);
		TextView tv_name_brand = Utils.ViewHolder.get(convertView,
				R.id.tv_name_brand);
		TextView tv_mall_dec = Utils.ViewHolder.get(convertView,
				R.id.tv_mall_dec);
		TextView tv_point_mall = Utils.ViewHolder.get(convertView,
				R.id.tv_point_mall);
		TextView tv_price = Utils.ViewHolder.get(convertView,
				R.id.tv_price);
		View ll_item_lv_brand = Utils.ViewHolder.get(convertView,
				R.id.ll_item_lv_brand);
		View ll_item_lv = Utils.ViewHolder.get(convertView,
				R.id.ll_item_lv);
		View ll_item_gv = Utils.ViewHolder.get(convertView,
				R.id.ll_item_gv);
		
		// Position indexes straight into mResponse's list, the same list getDataSize counts.
		PointGoods mPointGoods = mResponse.getData().getList().get(position);
		// 图标
		ImageLoader.getInstance().displayImage(mPointGoods.getList_image(),
				iv_mall_bg, new ImageLoadingListener() {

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
						iv_mall_bg.setImageBitmap(loadedImage);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
		// 物品数量
		tv_mall_stock.setText(""+ mPointGoods.getRemain_num());
		// 积分
		tv_mall_point.setText(mPointGoods.getRequired_point() + " 积分");
		// 物品名字
		tv_mall_name.setText("" + mPointGoods.getGoods_name());
		// 物品描述
		tv_mall_dec.setText("" + mPointGoods.getGoods_name());
		
		tv_point_mall.setText(mPointGoods.getRequired_point() + " 积分");
	
		// The strike-through is added to the paint's existing flags.
		tv_price.getPaint().setFlags(tv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		// TAG_LIST shows the brand and list sections and hides the grid section. Any other tag,
		// TAG_VIEW included, does the reverse. Both branches set all three sections, so a reused
		// view never keeps the other mode's layout.
		if(mTag == TAG_LIST){
			
			tv_name_brand.setText("" + mPointGoods.getBrand_name());

			ll_item_lv_brand.setVisibility(View.VISIBLE);
			ll_item_lv.setVisibility(View.VISIBLE);
			ll_item_gv.setVisibility(View.GONE);
		}else{
			
			ll_item_gv.setVisibility(View.VISIBLE);
			ll_item_lv_brand.setVisibility(View.GONE);
			ll_item_lv.setVisibility(View.GONE);
		}
		
	}

	@Override
	public int getDataSize() {
		return mResponse.getData().getList().size();
	}

	@Override
	public boolean hasNextPage() {
		return mHaveMore;
	}

	@Override
	public void onRequestStart() {

	}

	@Override
	public void onRequestError(String errorCode, String errorMessage) {
		// Returns the page counter to the value of the failed request, for example 3 back to 2.
		page--;

	}

	@Override
	public void onRequestSuccess(ResponsePointGoodsIndex formData,
			String successMessage) {
		// Stores the response's page and is_end in mResponse, so its metadata follows the last
		// page loaded.
		mResponse.getData().setPage(formData.getData().getPage());
		mResponse.getData().setIs_end(formData.getData().getIs_end());
		// Only "0" keeps loading; any other is_end value, or null, ends it.
		mHaveMore = "0".equals(mResponse.getData().getIs_end()) ? true : false;

		// An empty page adds nothing, but the list is still refreshed so hasNextPage's new value
		// takes effect.
		if (formData.getData().getList().size() > 0) {
			mResponse.getData().getList()
					.addAll(formData.getData().getList());
		}
		this.notifyDataSetChanged();

	}

	@Override
	public void onRequestLoading(long current, long total) {

	}

	@Override
	public void onCancel() {

	}

}
