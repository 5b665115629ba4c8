/*
 * Lists the shops under one brand, each with a background image, name and discount text, and
 * fetches further pages for the chain_id given at construction. The first page comes in through
 * the constructor, and the held response grows in place. onLoading sends page and advances it, and
 * onRequestError steps it back. onRequestSuccess copies the page number and end flag, appends the
 * new rows and sets mHaveMore from the end flag.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.base.BaseLoadingAdapter;
import cn.fenterel.banquet.beans.BrandShop;
import cn.fenterel.banquet.beans.ResponseBrandShop;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolBrandShop;
import cn.fenterel.banquet.utils.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 【品牌特权】适配器
 */
public class AdapterLoadingBrandShop extends BaseLoadingAdapter implements BaseProtocol.RequestCallBack<ResponseBrandShop> {
	private static final String LOG_TAG = "AdapterLoadingBrandShop";
	private ResponseBrandShop mResponse;
	private ProtocolBrandShop mProtocol;
	private boolean mHaveMore = true;
	private int page = 2;
	private int page_num = 10;
	private String chain_id;

	public AdapterLoadingBrandShop(Context context, ResponseBrandShop response, ProtocolBrandShop protocol, boolean hasMore,
			String id) {
		super();
		mResponse = response;
		mProtocol = protocol;
		mHaveMore = hasMore;
		this.chain_id = id;
	}

	@Override
	public void onLoading() {
		// Every call sends the same chain_id; the page goes out as the string "2" first and is
		// then advanced.
		mProtocol.fetch(chain_id, String.valueOf(page++), page_num, this);
	}

	@Override
	public int getConvertViewRsc() {
		return R.layout.layout_brand_shop;
	}

	@Override
	public void setDataToConvertView(int position, View convertView, ViewGroup parent) {
		ImageView iv_brand_shop = (ImageView) Utils.ViewHolder.get(convertView, R.id.iv_brand_shop);
		TextView tv_shop_name = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_shop_name);
		TextView tv_shop_discount = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_shop_discount);

		// Row data comes from the held response. Each entry wraps a shop object that supplies the
		// image URL and the name.
		BrandShop mInfo = mResponse.getData().getList().get(position);
		// 背景图
		ImageLoader.getInstance().displayImage(mInfo.getShop().getThumb_img_url(), iv_brand_shop);
		// 店名
		tv_shop_name.setText("" + mInfo.getShop().getName());
		// 优惠信息
		tv_shop_discount.setText("" + mInfo.getDiscount_info());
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
	public void onRequestLoading(long count, long current) {
	}

	@Override
	public void onRequestError(String errorNo, String strMsg) {
		// Steps page back so that a retry asks for the same page.
		page--;
	}

	@Override
	public void onRequestSuccess(ResponseBrandShop formData, String flag) {
		mResponse.getData().setPage(formData.getData().getPage());
		mResponse.getData().setIs_end(formData.getData().getIs_end());
		// More pages remain only when is_end is exactly "0".
		mHaveMore = "0".equals(mResponse.getData().getIs_end());
		if (formData.getData().getList().size() > 0) {
			// New rows are appended to the held list, so getDataSize grows before the redraw.
			mResponse.getData().getList().addAll(formData.getData().getList());
		}
		notifyDataSetChanged();
	}

	@Override
	public void onCancel() {
	}
}
