/*
 * Backs a paging list of strategy articles. The first response is kept whole, and later pages are
 * appended to its list. onLoading sends the current page as a string with a page size of 10, then
 * advances the counter. An error steps the counter back one, so a retry asks for the same page.
 * Success copies page and is_end into the held response, sets hasNextPage and refreshes the list.
 * Each row loads the cover image through the shared ImageLoader and shows a "new" marker, title
 * and description.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.base.BaseLoadingAdapter;
import cn.fenterel.banquet.beans.ResponseStrategy;
import cn.fenterel.banquet.beans.StrategyInfo;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolStrategy;
import cn.fenterel.banquet.utils.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class AdapterLoadingStrategy extends BaseLoadingAdapter implements BaseProtocol.RequestCallBack<ResponseStrategy> {
	private static final String LOG_TAG = AdapterLoadingStrategy.class.getSimpleName();
	private ResponseStrategy mResponse;
	private ProtocolStrategy mProtocol;
	private boolean mHaveMore = true;
	/**
	 * Next page to request; the constructor's response already supplies the rows before it.
	 */
	private int page = 2;
	private int page_num = 10;
	
	public AdapterLoadingStrategy(Context context,ResponseStrategy response,
			ProtocolStrategy protocol, boolean haveMore) {
		super();
		this.mResponse = response;
		this.mProtocol = protocol;
		this.mHaveMore = haveMore;
	}

	@Override
	public void onRequestStart() {

	}
	
	@Override
	public void onRequestError(String errorCode, String errorMessage) {
		// Undoes the increment made when the request was sent, so the next onLoading asks for the
		// same page.
		page--;
	}

	@Override
	public void onRequestSuccess(ResponseStrategy formData, String successMessage) {
		mResponse.getData().setPage(formData.getData().getPage());
		mResponse.getData().setIs_end(formData.getData().getIs_end());
		// Only an is_end of "0" allows another load.
		mHaveMore = "0".equals(mResponse.getData().getIs_end());
		if(formData.getData().getList().size()>0){
			mResponse.getData().getList().addAll(formData.getData().getList());
		}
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
		// Post-increment: page 2 is sent as "2" and the counter moves to 3 before the reply
		// arrives.
		mProtocol.fetch(String.valueOf(page++), page_num, this);
	}

	@Override
	public int getConvertViewRsc() {
		return R.layout.layout_strategy;
	}

	@Override
	public void setDataToConvertView(int position, View convertView,
			ViewGroup parent) {
		final ImageView iv_strategy = Utils.ViewHolder.get(convertView, R.id.iv_strategy);
		TextView tv_strategy_new = Utils.ViewHolder.get(convertView, R.id.tv_strategy_new);
		TextView tv_strategy_title = Utils.ViewHolder.get(convertView, R.id.tv_strategy_title);
		TextView tv_strategy_content = Utils.ViewHolder.get(convertView, R.id.tv_strategy_content);
		// 设置内容
		StrategyInfo item  = mResponse.getData().getList().get(position);
		ImageLoader loader=ImageLoader.getInstance();
		
		// The bitmap is set on the row's ImageView only in onLoadingComplete. The start, failure
		// and cancel callbacks leave the view as it was.
		loader.displayImage(item.getCover_img(), iv_strategy, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				iv_strategy.setImageBitmap(loadedImage);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
		// The marker shows only for is_new equal to "1". Any other value hides it.
		if(item.getIs_new().equals("1")){
			tv_strategy_new.setVisibility(View.VISIBLE);
		}else{
			tv_strategy_new.setVisibility(View.GONE);
		};
		tv_strategy_title.setText(item.getTitle());
		tv_strategy_content.setText(item.getDescription());
	}

	@Override
	public int getDataSize() {
		return mResponse.getData().getList().size();
	}

	@Override
	public boolean hasNextPage() {
		return mHaveMore;
	}
}
