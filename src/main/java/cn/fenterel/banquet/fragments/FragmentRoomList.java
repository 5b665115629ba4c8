/*
 * Shows one page of rooms for a given id and handles a tap on a room in one of two ways.
 * fetchRoomList requests the first page of ten rooms. It then shows either the empty background or
 * a list backed by AdapterLoadingRoomList, which also receives the protocol and an end-of-data
 * flag. With a room-chosen listener, a tap reports the room's name and id and then steps back.
 * Without one, a tap opens FragmentRoomDetails, passing on a source value.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.fenterel.banquet.Adapters.AdapterLoadingRoomList;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ResponseRoomList;
import cn.fenterel.banquet.beans.RoomList;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolRoomList;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.MyLoading;

public class FragmentRoomList extends BaseFragment {

	@SView(id = R.id.lv_room_list)
	private ListView lv_room_list;

	@SView(id = R.id.ebg_view)
	private EmptyBackground ebg_view;
	
	/**
	 * When 1, a tapped row is marked as checked through the adapter; other values mark nothing.
	 */
	private int mTag = 0;
	private int iSource = 0;
	private String sId;
	/**
	 * When set, taps report a choice instead of opening the detail page.
	 */
	private OnRoomChoosedListener mOnRoomChoosedListener;
	
	private static final String LOG_TAG = FragmentRoomList.class.getSimpleName();
	
	public interface OnRoomChoosedListener {
		public void OnRoomChoosed(String roomName, String roomId);
	}
	
	/**
	 * Delegates with source 0, which in turn uses tag 0 and no listener.
	 */
	public FragmentRoomList(String id){
		this(id, 0);
	}
	
	/**
	 * 包间列表
	 * 
	 * @param source 传给包间详情的来源
	 */
	public FragmentRoomList(String id, int source) {
		// Only the four-argument constructor can set tag or listener; this one fixes tag to 0 and
		// the listener to null.
		this(id, 0, source, null);
	}
	
	/**
	 * 
	 * @param tag 1：点击时标记选中的包间
	 * @param source 1：包间详情显示电话和地址
	 */
	public FragmentRoomList(String id, int tag, int source, OnRoomChoosedListener listener){
		this.sId = id;
		this.mTag = tag;
		this.iSource = source;
		this.mOnRoomChoosedListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fragment_room_list);

		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionText title = new ActionText();
		title.setWeight(1);
		return new Action[] { 
				new ActionLeftArrow(), 
				title
				};
	}

	@Override
	public String getTitle() {
		return "包间";
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public void onFragmentResume() {
	}

	@Override
	void initViews() {
		ebg_view.init(R.drawable.ico_3list, "没有任何包间记录");
	}

	@Override
	void initEvents() {

	}

	@Override
	public void exec() {
		fetchRoomList();
	}

	private void fetchRoomList() {
		final ProtocolRoomList protocol = new ProtocolRoomList(mContainer);
		// Requests page "1" with a page size of 10 for sId; the adapter is handed the protocol for
		// any further loading.
		protocol.fetch(sId, "1", 10, new BaseProtocol.RequestCallBack<ResponseRoomList>() {

			@Override
			public void onRequestStart() {
				MyLoading.getDialog(mContainer).show();
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				MyLoading.getDialog(mContainer).dismiss();
			}

			@Override
			public void onRequestLoading(long count, long current) {
			}

			@Override
			public void onRequestSuccess(final ResponseRoomList formData, String successMessage) {
				MyLoading.getDialog(mContainer).dismiss();
				
				// A null response or an empty room list shows the empty background instead of the
				// list.
				if (formData == null || !(formData.getData().getList().size() > 0)) {//没有包间
					ebg_view.setVisibility(View.VISIBLE);
					lv_room_list.setVisibility(View.GONE);
				}else{//有包间
					// The flag passed is true exactly when is_end equals "0", together with sId
					// and mTag.
					final AdapterLoadingRoomList adapter = new AdapterLoadingRoomList(mContainer, formData, protocol, 
							formData.getData().getIs_end().equals("0") ? true : false, sId, mTag);
					lv_room_list.setAdapter(adapter);
					lv_room_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The check mark is set before the listener or navigation runs, so it
							// is applied in both click branches.
							if(mTag == 1){
								adapter.checkPosition(position);
							}
							
							if(mOnRoomChoosedListener != null){
								// The clicked position indexes the list from this first response.
								String roomName = ((RoomList) formData.getData().getList().get(position)).getName();
								String roomId = ((RoomList) formData.getData().getList().get(position)).getId();
								mOnRoomChoosedListener.OnRoomChoosed(roomName, roomId);
								//延时返回
								new Handler().postDelayed(new Runnable() {
									
									@Override
									public void run() {
										backward();
									}
								}, 300);
							}else{
								String rid = ((RoomList) formData.getData().getList().get(position)).getId();	//获取包间ID
								// Source is reduced to 0 or 1: an iSource of 1 gives 1, and any
								// other value, e.g. 2, gives 0, which the detail page treats as
								// coming from a restaurant and so hides phone and address.
								int source = 0;
								if(iSource == 1){
									source = 1;
								}
								addFragment(new FragmentRoomDetails(rid, source));
							}
						}
					});
					
					lv_room_list.setVisibility(View.VISIBLE);
					ebg_view.setVisibility(View.GONE);
				}
			}

			@Override
			public void onCancel() {
				MyLoading.getDialog(mContainer).dismiss();
			}
		});

	}

}
