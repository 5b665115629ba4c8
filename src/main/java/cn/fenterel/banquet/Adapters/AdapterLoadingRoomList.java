/*
 * Pages a restaurant's room list from ProtocolRoomList into recycled row views. The constructor
 * takes the first page and a tag that picks a mode. In tag 0 rows show an arrow and a leading
 * default room is dropped. In tag 1 rows hide the arrow, and checkPosition marks one room as
 * chosen. The base loading adapter calls onLoading for more rows, and the protocol's answers
 * arrive through the RequestCallBack methods here, where a success appends rows and a failure
 * rolls the page counter back.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.base.BaseLoadingAdapter;
import cn.fenterel.banquet.beans.ResponseRoomList;
import cn.fenterel.banquet.beans.RoomList;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolRoomList;
import cn.fenterel.banquet.utils.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

public class AdapterLoadingRoomList extends BaseLoadingAdapter implements BaseProtocol.RequestCallBack<ResponseRoomList>{

	private static final String LOG_TAG = "AdapterLoadingRoomList";
	
	private ResponseRoomList mResponse;
	private List<RoomList> mList;
	private ProtocolRoomList mProtocol;
	private boolean mHaveMore = true;
	private int page = 2;//默认第一页已经加载
	/**
	 * Sent with every fetch together with the page number.
	 */
	private int page_num = 10;
	private String sid;
	/**
	 * Set from the constructor: 0 shows arrows and drops a leading default room; 1 hides arrows
	 * and lets checkPosition select a room.
	 */
	private int mTag = 0;
	/**
	 * Empty until checkPosition runs, so at first no row shows the chosen mark.
	 */
	private String mSelectedId = "";

	// tag：0，包房列表；1，下单确认包房；
	public AdapterLoadingRoomList(Context context,
			ResponseRoomList response, ProtocolRoomList protocol,
			boolean haveMore,String sid,int tag) {
		mResponse = response;
		mProtocol = protocol;
		mHaveMore = haveMore;
		this.sid = sid;
		mTag = tag;
		initList(response);
	}

	private void initList(ResponseRoomList response) {
		mList = response.getData().getList();  
		// With tag 0, a first room whose is_default is "1" is removed before display. The isEmpty
		// check keeps an empty first page from failing on get(0).
		if(mTag == 0 && !mList.isEmpty() && mList.get(0).getIs_default().equals("1")){
			mList.remove(0);
		}
	}

	@Override
	public void onLoading() {
		// Sends the current page as a string and advances the counter at once; onRequestError
		// steps it back.
		mProtocol.fetch(sid, String.valueOf(page++),page_num,this);
	}

	@Override
	public int getConvertViewRsc() {
		return R.layout.layout_room_list;
	}

	/**
	 * 包房确认
	 * @param position
	 */
	public void checkPosition(int position){
		if(mTag == 1){
			// The id is taken by position from the stored response's list and compared with each
			// row's id while binding. With tag 0 the call does nothing.
			mSelectedId = mResponse.getData().getList().get(position).getId();
			notifyDataSetChanged();
		}
	}
	
	@Override
	public void setDataToConvertView(int position, View convertView,
			ViewGroup parent) {
		final ImageView iv_room_logo = Utils.ViewHolder.get(convertView, R.id.iv_room_logo);
		ImageView iv_arrow = Utils.ViewHolder.get(convertView, R.id.iv_arrow);
		ImageView iv_room_choosed = Utils.ViewHolder.get(convertView, R.id.iv_room_choosed);
		TextView tv_room_name = Utils.ViewHolder.get(convertView, R.id.tv_room_name);
		TextView tv_room_style = Utils.ViewHolder.get(convertView, R.id.tv_room_style);
		TextView tv_room_num = Utils.ViewHolder.get(convertView, R.id.tv_room_num);
		
		if(mTag == 0){
			iv_arrow.setVisibility(View.VISIBLE);
		}else if(mTag == 1){
			iv_arrow.setVisibility(View.GONE);
		}
		RoomList room = mList.get(position);
		
		// The listener sets the bitmap on the view once loading completes; the other callbacks
		// leave the view as it is.
		ImageLoader.getInstance().displayImage(room.getThumb_img(), iv_room_logo, new ImageLoadingListener() {
			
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
				iv_room_logo.setImageBitmap(loadedImage);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
				
			}
		});
		
		// The +"" turns each value into text, so a null value shows as "null" instead of throwing.
		tv_room_name.setText(room.getName()+"");
		tv_room_style.setText(room.getSpec()+"");
		tv_room_num.setText(room.getAmount()+"");
		// The mark is shown only on the row whose id equals the selected id; the isEmpty check
		// keeps the empty starting id from matching any row.
		if(!TextUtils.isEmpty(mSelectedId) && mSelectedId.equals(room.getId())){
			iv_room_choosed.setVisibility(View.VISIBLE);
		}else{
			iv_room_choosed.setVisibility(View.GONE);
		}
		
	}

	@Override
	public int getDataSize() {
		return mList.size();
	}

	@Override
	public boolean hasNextPage() {
		return mHaveMore;
	}

	@Override
	public void onRequestStart() {
		
	}

	/**
	 * No message is shown; the failed page is requested again on the next load.
	 */
	@Override
	public void onRequestError(String errorCode, String errorMessage) {
		page--;
	}

	@Override
	public void onRequestSuccess(ResponseRoomList formData, String msg) {
		
		// Page and is_end from each answer are copied into the stored response, and mHaveMore is
		// then read back from there.
		mResponse.getData().setPage(formData.getData().getPage());
		mResponse.getData().setIs_end(formData.getData().getIs_end());
		mHaveMore = "0".equals(mResponse.getData().getIs_end()) ;
		// Only a non-empty page is appended, but the list is refreshed either way so a changed
		// mHaveMore takes effect.
		if(formData.getData().getList().size() > 0){
			mList.addAll(formData.getData().getList());
		}
		
		notifyDataSetChanged();
	}

	@Override
	public void onRequestLoading(long current, long total) {
		
	}

	@Override
	public void onCancel() {
		
	}

}
