/*
 * Shows the detail of one room, found by its id, and lets the user map, call or book it.
 * fetchRoomDetail shows a loading dialog while ProtocolRoomDetail runs. On success it stores the
 * response in mDetail and initData fills the text, hides empty sections and sets up the image
 * list. The map, phone and booking handlers set in initEvents all read mDetail, so they can only
 * act once a response has arrived. The constructor's source value decides in initViews whether the
 * shop address and phone block is shown.
 */
package cn.fenterel.banquet.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenterel.banquet.Adapters.AdapterRoomDetailImage;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.activities.DinnerMapActivity;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ResponseRoomDetail;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolRoomDetail;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionHome;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.titlebar.BaseAction;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.views.MyLoading;

import com.umeng.analytics.MobclickAgent;

public class FragmentRoomDetails extends BaseFragment {

	/**
	 * One instance is kept so the listener that initEvents attaches is on the same home action
	 * that getActions puts in the title bar.
	 */
	private ActionHome mActionHome = new ActionHome();

	private String sId;

	/**
	 * Known values of iSource: 0 when opened from a restaurant page, 1 when opened from a room
	 * list.
	 */
	private static final int FROM_RESTAURANT_DETAIL = 0;
	private static final int FROM_ROOM_LIST = 1;
	private int iSource;
	
	private static final String LOG_TAG = FragmentRoomDetails.class.getSimpleName();
	
	@SView(id = R.id.tv_room_name)
	private TextView tv_room_name;
	
	@SView(id = R.id.tv_room_style)
	private TextView tv_room_style;
	
	@SView(id = R.id.tv_room_facility)
	private TextView tv_room_facility;
	
	@SView(id = R.id.tv_room_tip)
	private TextView tv_room_tip;
	
	@SView(id = R.id.lv_room_show)
	private ListView lv_room_show;
	
	@SView(id = R.id.tv_image_title)
	private TextView tv_image_title;
	
	@SView(id = R.id.tv_facility_title)
	private TextView tv_facility_title;
	
	@SView(id = R.id.tv_tip_title)
	private TextView tv_tip_title;
	
	@SView(id = R.id.ll_sd_address)
	private LinearLayout ll_sd_address;
	
	@SView(id = R.id.ll_sd_phone)
	private LinearLayout ll_sd_phone;
	
	@SView(id = R.id.ll_address_phone)
	private LinearLayout ll_address_phone;
	
	@SView(id = R.id.tv_hotel_name)
	private TextView tv_hotel_name;
	
	@SView(id = R.id.tv_hotel_address)
	private TextView tv_hotel_address;
	
	@SView(id = R.id.tv_hotel_phone)
	private TextView tv_hotel_phone;
	
	@SView(id = R.id.v_line_middle)
	private View v_line_middle;
	
	@SView(id = R.id.iv_line_middle)
	private ImageView iv_line_middle;
	
	@SView(id = R.id.tv_book_room)
	private TextView tv_book_room;
	
	/**
	 * Null until the fetch succeeds; the click handlers check it to decide whether they can act.
	 */
	private ResponseRoomDetail mDetail;

	/**
	 * 包间详情
	 */
	public FragmentRoomDetails(String id, int source) {
		this.sId = id;
		this.iSource = source;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fragment_room_detail_new);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionText title = new ActionText();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(), title, mActionHome };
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
	}

	@Override
	void initViews() {
		// Only 0 and 1 change the block's visibility; any other source leaves the visibility set
		// in the layout.
		if (iSource == FROM_RESTAURANT_DETAIL) {//从餐厅引入则隐藏电话和地址
			ll_address_phone.setVisibility(View.GONE);
		} else if(iSource == FROM_ROOM_LIST){//从包间列表引入则显示电话和地址
			ll_address_phone.setVisibility(View.VISIBLE);
		}
	}

	@Override
	void initEvents() {
		mActionHome.setActionListenner(new BaseAction.OnActionListenner() {

			@Override
			public void onAction() {
				mContainer.backToRoot();
			}
		});
		
		ll_sd_address.setOnClickListener(new View.OnClickListener() {
			
			// 查看地图
			@Override
			public void onClick(View v) {
				// A tap before the data loads does nothing; after it loads, the map screen gets
				// the room name with the shop's address and coordinates as extras.
				if (mDetail == null) {
					return;
				}
				Intent i = new Intent(mContainer, DinnerMapActivity.class);
				String shopName = mDetail.getName();
				String shopAddress = mDetail.getShop().getAddress();
				double latitude = mDetail.getShop().getLatitude();
				double longitude = mDetail.getShop().getLongitude();
				
				i.putExtra("shopName", shopName);
				i.putExtra("shopAddress", shopAddress);
				i.putExtra("latitude", latitude);
				i.putExtra("longitude", longitude);
				startActivity(i);
			}
		});
		
		ll_sd_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mDetail != null){
					// The analytics event is sent on any tap once the data has loaded, even if the
					// shop is missing and no dialog follows.
					MobclickAgent.onEvent(mContainer, "details_phone");
					if(mDetail.getShop() != null){
						String num = mDetail.getShop().getTel();
						CommonHelper.createCallDialog(mContainer, num.split(","));
					}
				}
			}
		});
		
		tv_book_room.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Login is checked first, so a user who is not logged in is sent to the login page
				// even before the room detail has loaded.
				if(UserInfoDetail.getInstance().isLogin()){
					if(mDetail == null){
						return;
					}
					// Booking needs the shop's sid and the room's id and name, all taken from the
					// loaded detail.
					addFragment(new FragmentBook(mDetail.getShop().getSid(), mDetail.getId(),mDetail.getName()));
				}else{
					addFragment(new FragmentLogin());
				}
			}
		});
	}

	@Override
	public void exec() {
		fetchRoomDetail();
	}

	private void fetchRoomDetail() {
		ProtocolRoomDetail protocol = new ProtocolRoomDetail(mContainer);
		// The loading dialog opened in onRequestStart is dismissed on error, cancel and success,
		// so it does not stay on screen after any of these outcomes.
		protocol.fetch(sId, new BaseProtocol.RequestCallBack<ResponseRoomDetail>() {

			public void onRequestStart() {
				MyLoading.getDialog(mContainer).show();
			}

			public void onRequestError(String errorCode, String errorMessage) {
				MyLoading.getDialog(mContainer).dismiss();
			}

			@Override
			public void onRequestLoading(long count, long current) {
				
			}

			@Override
			public void onCancel() {
				MyLoading.getDialog(mContainer).dismiss();
			}

			public void onRequestSuccess(ResponseRoomDetail formData, String successMessage) {
				MyLoading.getDialog(mContainer).dismiss();
				// The response is stored before the views are filled, so the click handlers can
				// read it from this point on.
				mDetail = formData;
				initData(formData);
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData(ResponseRoomDetail detail) {
		// The room count is appended to the name, e.g. a name "A" with amount 3 shows "A (3间)".
		tv_room_name.setText(detail.getName() + " ("+detail.getAmount()+"间)");
		// Concatenating with "" turns any value into text, so a null value shows as "null".
		tv_room_style.setText(detail.getSpec() + "");
		// An empty facility or tips value hides both its title and its body.
		if(TextUtils.isEmpty(detail.getFacility())){
			tv_facility_title.setVisibility(View.GONE);
			tv_room_facility.setVisibility(View.GONE);
		}else{
			tv_room_facility.setText(detail.getFacility() + "");
		}
		if(TextUtils.isEmpty(detail.getTips())){
			tv_tip_title.setVisibility(View.GONE);
			tv_room_tip.setVisibility(View.GONE);
		}else{
			tv_room_tip.setText(detail.getTips() + "");
		}
		
		// The middle divider view goes as soon as either section is empty, e.g. facility "wifi"
		// with empty tips hides it and keeps the image line.
		if(TextUtils.isEmpty(detail.getFacility()) || TextUtils.isEmpty(detail.getTips())){
			v_line_middle.setVisibility(View.GONE);
		}
		
		// The image line is hidden only when both sections are empty.
		if(TextUtils.isEmpty(detail.getFacility()) && TextUtils.isEmpty(detail.getTips())){
			v_line_middle.setVisibility(View.GONE);
			iv_line_middle.setVisibility(View.GONE);
		}
		
		if (detail.getShop() != null) {
			tv_hotel_name.setText(detail.getShop().getName() + "");
			tv_hotel_address.setText(detail.getShop().getAddress() + "");
			tv_hotel_phone.setText(detail.getShop().getTel() + "");
		}
		// A null image block hides the image title and list; otherwise initImages fills them.
		if (detail.getImages() != null) {
			initImages(detail.getImages());
		}else{
			tv_image_title.setVisibility(View.GONE);
			lv_room_show.setVisibility(View.GONE);
		}

	}

	private void initImages(ResponseRoomDetail.Images image) {
		// The title shows the server's total, e.g. a total of 5 gives "图片展示 (5)", which may differ
		// from the number of items in the list.
		tv_image_title.setText("图片展示 (" + image.getTotal()+")");
		AdapterRoomDetailImage adapter = new AdapterRoomDetailImage(mContainer, image.getList());
		lv_room_show.setAdapter(adapter);
		CommonHelper.setListViewHeightBasedOnChildren(lv_room_show);
	}
}
