/*
 * Loads the rooms of one restaurant and shows them on a single page. exec sends type and sid
 * through ProtocolRoomsOfRest, and every view update happens in the success callback. That
 * callback fills the picture list and builds one row per room with AdapterRoomMoreInfo. It also
 * sets the restaurant name and address and attaches the phone and restaurant-info click handlers,
 * which read from the same response object.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenterel.banquet.Adapters.AdapterListRoomPics;
import cn.fenterel.banquet.Adapters.AdapterRoomMoreInfo;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ResponseRoomsOfRest;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolRoomsOfRest;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.CommonHelper;

public class FragmentRoomDetail extends BaseFragment {

	@SView(id = R.id.lv_iv_rooms)
	private ListView lv_iv_rooms;
	
	@SView(id = R.id.lv_rooms)
	private LinearLayout lv_rooms;
	
	@SView(id = R.id.layout_rest_info)
	private View layout_rest_info;
	
	@SView(id = R.id.tv_name)
	private TextView tv_name;
	
	@SView(id = R.id.tv_address)
	private TextView tv_address;
	
	@SView(id = R.id.tv_distance)
	private TextView tv_distance;
	
	@SView(id = R.id.btn_tel)
	private View btn_tel;
	
	/**
	 * Restaurant id given to the constructor; exec sends it with type as the request keys.
	 */
	private String sid;
	private int type;
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Both values are fixed here, so the fragment fetches data for exactly one id and type for its
	 * whole life.
	 */
	public FragmentRoomDetail(String id,int type){
		this.sid=id;
		this.type=type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fragment_room_detail);
		return getContentView();
	}
	@Override
	void initViews() {

	}

	@Override
	void initEvents() {

	}

	@Override
	public void exec() {
		ProtocolRoomsOfRest restRooms = new ProtocolRoomsOfRest(mContainer);
		// type is sent as its decimal string before sid, and all later view work waits for
		// onRequestSuccess.
		restRooms.fetch(String.valueOf(type),sid,new BaseProtocol.BaseRequestCallBack<ResponseRoomsOfRest>() {
			
			@Override
			public void onRequestSuccess(final ResponseRoomsOfRest formData, String successMessage) {
				super.onRequestSuccess(formData, successMessage);
				// Pictures and rooms are each checked for null separately, so one missing section
				// still lets the other and the text fields fill.
				if(formData.getData().getImage()!=null){
					lv_iv_rooms.setAdapter(new AdapterListRoomPics(mContainer,formData.getData().getImage()));
					CommonHelper.setListViewHeightBasedOnChildren(lv_iv_rooms);
				}
				if(formData.getData().getRoom()!=null){
					AdapterRoomMoreInfo adapter = new AdapterRoomMoreInfo(mContainer,formData.getData().getRoom());
					// Rows are built one by one from the adapter with no recycled view and no
					// parent, then added to a LinearLayout instead of a list view, so every room
					// row exists at once; lv_rooms is not cleared here, so the rows are appended
					// after any views already in it.
					for (int i = 0; i < formData.getData().getRoom().size(); i++) {
						View v = adapter.getView(i, null, null);
						lv_rooms.addView(v);
					}
				}
				tv_name.setText(formData.getData().getName());
				tv_distance.setText("查看餐厅详情");
				tv_address.setText(formData.getData().getAddress());
				btn_tel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Dashes are removed and the number is split on commas, e.g.
						// "010-1234,020-5678" becomes the two choices "0101234" and "0205678" for
						// the call dialog.
						String num = formData.getData().getTel().toString().trim();
						if(num.contains("-")){
							num = num.replace("-", "");
						}
						CommonHelper.createCallDialog(mContainer, num.split(","));
					}
				});
				layout_rest_info.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// This sid comes from the response, not the constructor field it shadows,
						// and it opens the restaurant detail page.
						String sid=formData.getData().getSid();
						FragmentRestaurantDetails frag = new FragmentRestaurantDetails(sid, null);
						addFragment(frag);
					}
				});
			}
		});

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
		return "包间详情";
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public void onFragmentResume() {
		super.onResume();
	}

	@Override
	public boolean onBackward() {
		return super.onBackward();
	}

}
