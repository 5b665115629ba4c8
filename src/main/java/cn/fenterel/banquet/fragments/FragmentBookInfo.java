/*
 * Shows the details of one reservation, identified by reserveID. exec() fetches the reservation
 * through ProtocolBookInfo. Its success callback fills the views and uses the numeric status to
 * pick the icon, the description and which action buttons appear. The shop id is kept in sid,
 * which the click handlers for restaurant detail, dish helper, booked menu and sharing read only
 * when clicked, so they rely on a completed fetch. Cancelling goes through a confirm dialog and
 * then ProtocolBookCancel, and the success handler updates the screen in place without fetching
 * again.
 */
package cn.fenterel.banquet.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ReserveInfo;
import cn.fenterel.banquet.beans.ResponseBookInfo;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.observers.BookMenuChangedObserver;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolBookCancel;
import cn.fenterel.banquet.protocols.ProtocolBookInfo;
import cn.fenterel.banquet.share.ShareUtils;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.views.MyLoading;

import com.umeng.analytics.MobclickAgent;

/**
 * onBookChanged has an empty body, so notifications received through BookMenuChangedObserver
 * change nothing on this screen.
 */
public class FragmentBookInfo extends BaseFragment implements BookMenuChangedObserver.onBookChangedListener {

	/**
	 * Set only by the constructor; the same id is sent to the detail and cancel protocols and
	 * passed to FragmentDishHelper and FragmentBookedMenu.
	 */
	private String reserveID;

	@SView(id = R.id.phone_number)
	private TextView phone_number;

	@SView(id = R.id.tv_who)
	private TextView tv_who;

	@SView(id = R.id.tv_bill_tip)
	private TextView tv_bill_tip;

	@SView(id = R.id.tv_person)
	private TextView tv_person;

	@SView(id = R.id.tv_bill_tip_desc)
	private TextView tv_bill_tip_desc;

	/**
	 * Made visible only when the reservation's need_compartment is "1".
	 */
	@SView(id = R.id.ll_room_style)
	private View ll_room_style;

	@SView(id = R.id.tv_room_style)
	private TextView tv_room_style;

	/**
	 * Its icon is chosen per status in the success switch and is replaced with the cancel icon
	 * after a successful cancel.
	 */
	@SView(id = R.id.iv_tip_book_info)
	private ImageView iv_tip_book_info;

	@SView(id = R.id.tv_time)
	private TextView tv_time;

	/**
	 * Shown only for status 1 and 2, the states in which a reservation can still be cancelled.
	 */
	@SView(id = R.id.btn_cancel)
	private View btn_cancel;

	/**
	 * Shown only for status 1; its click listener builds the share text from the fetched response.
	 */
	@SView(id = R.id.btn_share_book)
	private View btn_share_book;

	@SView(id = R.id.tv_note)
	private TextView tv_note;

	/**
	 * Given text and made visible for status 0 and 4, which are also the only statuses its click
	 * handler acts on.
	 */
	@SView(id = R.id.btn_book_about)
	private TextView btn_book_about;

	@SView(id = R.id.tv_need_room)
	private TextView tv_need_room;

	@SView(id = R.id.tv_name)
	private TextView tv_name;

	@SView(id = R.id.ll_name)
	private View ll_name;
	
	/**
	 * This view and the dish views below it are switched only by checkDishStatus, which runs for
	 * status 1 and 2.
	 */
	@SView(id = R.id.ll_dished_detail)
	private View ll_dished_detail;
	
	@SView(id = R.id.rl_forward_dish)
	private View rl_forward_dish;
	
	@SView(id = R.id.iv_pre_dish)
	private ImageView iv_pre_dish;
	
	@SView(id = R.id.v_preidsh_line)
	private View v_preidsh_line;
	
	@SView(id = R.id.tv_dish_status)
	private TextView tv_dish_status;
	
	@SView(id = R.id.tv_dish_name)
	private TextView tv_dish_name;
	
	@SView(id = R.id.tv_dish_num)
	private TextView tv_dish_num;
	
	@SView(id = R.id.tv_predish_arrow)
	private TextView tv_predish_arrow;
	
	@SView(id = R.id.ll_about_dish)
	private View ll_about_dish;
	
	@SView(id = R.id.v_line_up_dish)
	private View v_line_up_dish;
	
	@SView(id = R.id.v_line_below_dish)
	private View v_line_below_dish;
	/**
	 * Its click listener is swapped between changeMenuListener and cannotChangeMenuListener
	 * according to status, and again after a cancel.
	 */
	@SView(id = R.id.ll_booked_menu)
	private View ll_booked_menu;
	
	/**
	 * Null until the first successful fetch; the listeners read it when clicked, not when they are
	 * created.
	 */
	protected String sid;

	public FragmentBookInfo(String reserveID) {
		this.reserveID = reserveID;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout must be set before getContentView() is returned.
		setContentView(R.layout.fragment_book_detail);
		// Registers this fragment as a menu-change listener when the view is created.
		BookMenuChangedObserver.addListener(this);
		return getContentView();
	}

	@Override
	void initViews() {
		// Hides all three actions until the response gives a status, so none can be used before
		// the data exists.
		btn_share_book.setVisibility(View.GONE);
		btn_book_about.setVisibility(View.GONE);
		btn_cancel.setVisibility(View.GONE);
	}

	@Override
	void initEvents() {
		// Whether this row responds to clicks is decided later by checkDishStatus and by a
		// successful cancel.
		rl_forward_dish.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addFragment(new FragmentDishHelper(sid, reserveID, "", false));
			}
		});
	}

	@Override
	public void exec() {
		ProtocolBookInfo bookInfoProtocol = new ProtocolBookInfo(mContainer);
		bookInfoProtocol.fetch(reserveID, new BaseProtocol.RequestCallBack<ResponseBookInfo>() {

			@Override
			public void onRequestStart() {
				// The loading dialog shown here is dismissed on error, on cancel and on success.
				MyLoading.getDialog(mContainer).show();
			}

			@Override
			public void onRequestLoading(long current, long total) {
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				MyLoading.getDialog(mContainer).dismiss();
			}

			@Override
			public void onCancel() {
				MyLoading.getDialog(mContainer).dismiss();
			}

			@Override
			public void onRequestSuccess(final ResponseBookInfo formData,
					String successMessage) {
				// Set inside the callback because it needs formData; a shop status other than "1"
				// shows an offline toast instead of opening the restaurant page.
				ll_name.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if( !"1".equals( formData.getData().getShop().getStatus() )){
							Toast.makeText(mContainer, "此餐厅已下线", Toast.LENGTH_SHORT).show();
							return;
						}
						FragmentRestaurantDetails detailFragment = new FragmentRestaurantDetails(sid);
						addFragment(detailFragment);
					}
				});
				btn_share_book.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(mContainer, "book_tell");
						String url = "http://www.dining.example/wx/show/shop?uid=%s&sid=%s";
						// The template's two placeholders take the current user's uid and the shop
						// sid.
						url = String.format(url, UserInfoDetail.getInstance().getUid(), sid);
						StringBuilder title = new StringBuilder();
						title.append("我已预订" + formData.getData().getReserve_time() + "此餐厅席位，期待与您相聚。");
						
						StringBuilder body = new StringBuilder();
						// The rating is rounded up and drawn as filled then hollow stars out of
						// five, e.g. 3.2 gives 4 filled and 1 hollow; an index above 5 makes the
						// second loop draw nothing.
						int star = (int) Math.ceil(formData.getData().getShop().getSummarize_index());
						for (int i = 0; i < star ; i++) {
							body.append("★");
						}
						for (int i = 0; i < 5 - star; i++) {
							body.append("☆");
						}
						body.append("\n");
						body.append("¥" +formData.getData().getShop().getAvg_consume() + "/人" + "\n");
						body.append(formData.getData().getShop().getAddress());
						// The link is appended directly after the address, with no separator.
						body.append(url);
						ShareUtils.share(title.toString(), body.toString(), String.format(url, UserInfoDetail.getInstance().getUid(), sid), formData.getData().getShop().getThumb_img(), 0);
					}
				});
				MyLoading.getDialog(mContainer).dismiss();
				ReserveInfo reserve = formData.getData();
				// sid is stored before any view is filled, so every later click uses this
				// reservation's shop.
				sid = reserve.getShop().getSid();
				int status = 0;
				// A null or non-numeric status throws, is caught, and leaves status at 0, so it is
				// shown with the case 0 layout.
				try {
					status = Integer.valueOf(reserve.getStatus());
				} catch (Exception e) {}
				// The string concatenation turns a null status_name into the text "null" rather
				// than passing null to setText.
				tv_bill_tip.setText( reserve.getStatus_name() + "");
				// Statuses outside 0 to 5 leave the icon, the description and the buttons as they
				// were.
				switch (status) {
				case 0: // 失效
					iv_tip_book_info.setImageResource(R.drawable.icon_detail_fail);
					tv_bill_tip_desc.setText("建议您选择其他餐厅试试");
					btn_book_about.setText("换家餐厅预订");
					btn_book_about.setVisibility(View.VISIBLE);
					btn_share_book.setVisibility(View.GONE);
					btn_cancel.setVisibility(View.GONE);
					break;
				case 1: // 成功
					iv_tip_book_info.setImageResource(R.drawable.icon_detail_success);
					tv_bill_tip_desc.setText("您可在预订的时间直接到餐厅消费");
					
					btn_share_book.setVisibility(View.VISIBLE);
					btn_book_about.setVisibility(View.GONE);
					btn_cancel.setVisibility(View.VISIBLE);
					// Only pending and successful reservations get the dish section.
					checkDishStatus(reserve);
					break;
				case 2: // 待确认
					iv_tip_book_info.setImageResource(R.drawable.icon_detail_wait);
					tv_bill_tip_desc.setText("稍后请查看短信或刷新页面");
					btn_share_book.setVisibility(View.GONE);
					btn_book_about.setVisibility(View.GONE);
					btn_cancel.setVisibility(View.VISIBLE);
					checkDishStatus(reserve);
					break;
				case 3: // 已取消
					iv_tip_book_info.setImageResource(R.drawable.icon_detail_cancel);
					tv_bill_tip_desc.setText("您已取消此餐厅的预订");
					btn_share_book.setVisibility(View.GONE);
					btn_book_about.setVisibility(View.GONE);
					btn_cancel.setVisibility(View.GONE);
					break;
				case 4: // 已完成
					iv_tip_book_info.setImageResource(R.drawable.icon_detail_finish);
					tv_bill_tip_desc.setText("若仍需到此餐厅消费可再次预订");
					btn_share_book.setVisibility(View.GONE);
					btn_cancel.setVisibility(View.GONE);
					btn_book_about.setText("再次预订");
					btn_book_about.setVisibility(View.VISIBLE);
					break;
				case 5: // 过期
					iv_tip_book_info.setImageResource(R.drawable.icon_detail_overtime);
					tv_bill_tip_desc.setText("若仍需预订此餐厅请重新预订");
					btn_share_book.setVisibility(View.GONE);
					btn_cancel.setVisibility(View.GONE);
					btn_book_about.setText("重新预订");
					btn_book_about.setVisibility(View.GONE);
					break;
				default:
					break;
				}

				// 待确认和已成功的预订可以查看、更改预订菜单
				ll_booked_menu.setOnClickListener(status == 1 || status == 2 ? changeMenuListener : cannotChangeMenuListener);
				tv_name.setText(reserve.getShop().getName());
				tv_time.setText(reserve.getReserve_time());

				tv_person.setText(reserve.getUser_num() + "人");
				// Only the exact string "1" counts as needing a private room; any other value
				// hides the room style row.
				if ("1".equals(reserve.getNeed_compartment())) {
					tv_need_room.setText("需要");
					tv_room_style.setText( reserve.getReserve_room() + "");
					ll_room_style.setVisibility(View.VISIBLE);
				} else {
					tv_need_room.setText("不需要");
					ll_room_style.setVisibility(View.GONE);
				}
				tv_who.setText(reserve.getContact_user());
				phone_number.setText(reserve.getContact_mobile());
				
				// An empty or null remark is replaced by a placeholder text.
				if(TextUtils.isEmpty(reserve.getRemark())){
					tv_note.setText("无预订备注");
				}else{
					tv_note.setText(reserve.getRemark());
				}

				btn_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(mContainer, "book_cancel");
						onCancelBook();
					}
				});
				
				// The handler parses the status again from the same response, so its branch
				// matches the buttons shown for that status.
				btn_book_about.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ReserveInfo reserve = formData.getData();
						sid = reserve.getShop().getSid();
						int status = 0;
						try {
							status = Integer.valueOf(reserve.getStatus());
						} catch (Exception e) {}
						switch (status) {
						case 0: 
							MobclickAgent.onEvent(mContainer, "book_change");
							FragmentRestrants sidebar = new FragmentRestrants( 1 , null);
							addFragment(sidebar);
							break;
						case 4: // 已完成
							MobclickAgent.onEvent(mContainer, "book_again");
							// Booking again needs a logged-in user; otherwise the login page opens
							// instead of the booking page.
							if( UserInfoDetail.getInstance().isLogin() ){
								FragmentBook bookPage = new FragmentBook(sid, null);
								addFragment(bookPage);
							}else{
								addFragment(new FragmentLogin());
							}
							break;
						default:
							break;
						}
						
					}
				});
			}
		});
	}
	
	/**
	 * The dish section appears when the shop's package_num is neither "0" nor empty. A null
	 * package means no dishes have been ordered, so the pre-order arrow is shown and the row can
	 * be clicked. Otherwise a status badge replaces the arrow and the row stops responding to
	 * clicks.
	 */
	private void checkDishStatus( ReserveInfo reserveInfo ){
		if( !reserveInfo.getShop().getPackage_num().equals("0") && !reserveInfo.getShop().getPackage_num().equals("")){
			v_line_up_dish.setVisibility(View.VISIBLE);
			ll_about_dish.setVisibility(View.VISIBLE);
			v_line_below_dish.setVisibility(View.VISIBLE);
		}
		if( reserveInfo.getPackage() == null ){
			iv_pre_dish.setVisibility(View.VISIBLE);
			tv_predish_arrow.setVisibility(View.VISIBLE);
			tv_dish_status.setVisibility(View.GONE);
			rl_forward_dish.setClickable(true);
		}else{
			iv_pre_dish.setVisibility(View.GONE);
			tv_predish_arrow.setVisibility(View.GONE);
			rl_forward_dish.setClickable(false);
			String status = reserveInfo.getPackage().getStatus();
			// A package status other than "0", "1" or "2" keeps the badge's previous text and
			// colours but still makes it visible.
			if( status.equals("0")){
				tv_dish_status.setText("点菜失败");
				tv_dish_status.setTextColor(Color.parseColor("#616161"));
				tv_dish_status.setBackgroundResource(R.drawable.icon_to_check);
			}else if( status.equals("1")){
				tv_dish_status.setText("已确认");
				tv_dish_status.setTextColor(Color.parseColor("#329924"));
				tv_dish_status.setBackgroundResource(R.drawable.icon_to_pass);
			}else if( status.equals("2")){
				tv_dish_status.setText("等待确认");
				tv_dish_status.setTextColor(Color.parseColor("#B70000"));
				tv_dish_status.setBackgroundResource(R.drawable.icon_to_refuse);
			}
			tv_dish_status.setVisibility(View.VISIBLE);
			// Prefixing an empty string gives the text "null" for a missing name instead of
			// passing null.
			tv_dish_name.setText(""+ reserveInfo.getPackage().getName());
			tv_dish_num.setText( reserveInfo.getPackage().getNum() + " 份");
			v_preidsh_line.setVisibility(View.VISIBLE);
			ll_dished_detail.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Asks for confirmation first; only onConfirm sends the cancel request for reserveID.
	 */
	private void onCancelBook() {
		CommonHelper.createTwoButtonDialog(mContainer, "确定取消?", null, null,
				new CommonHelper.TwoButtonDialogListenner() {
					@Override
					public void onConfirm() {
						ProtocolBookCancel bookCancelProtocol = new ProtocolBookCancel(
								mContainer);
						bookCancelProtocol.fetch(reserveID, new BaseProtocol.RequestCallBack<Object>() {

							@Override
							public void onRequestSuccess(Object formData,
									String successMessage) {
								// Marks the booking list's status as changed before updating this
								// screen.
								FragmentBookList.setStatusChanged(true);
								MyLoading.getDialog(mContainer).dismiss();
								iv_tip_book_info.setImageResource(R.drawable.icon_detail_cancel);
								tv_bill_tip.setText("预订取消");
								tv_bill_tip_desc.setText("您已取消此餐厅的预订");
								btn_cancel.setVisibility(View.GONE);
								btn_share_book.setVisibility(View.GONE);
								// After a cancel the menu can no longer be changed and the dish
								// row stops responding to clicks, matching the layout for status
								// 3.
								ll_booked_menu.setOnClickListener(cannotChangeMenuListener);
								rl_forward_dish.setClickable(false);
							}

							@Override
							public void onRequestError(String errorCode,
									String errorMessage) {
								MyLoading.getDialog(mContainer).dismiss();
							}

							@Override
							public void onRequestLoading(long current, long total) {
								MyLoading.getDialog(mContainer).dismiss();
							}

							@Override
							public void onRequestStart() {
								MyLoading.getDialog(mContainer).show();
							}

							@Override
							public void onCancel() {
								MyLoading.getDialog(mContainer).dismiss();
							}
						});

					}

					@Override
					public void onCancel() {
					}
				});
	}

	@Override
	public Action[] getActions() {
		ActionText text = new ActionText();
		text.setWeight(1);
		// The title bar gets a back arrow followed by a text action with weight 1.
		return new Action[]{new ActionLeftArrow(), text};
	}
	
	@Override
	public String getTitle() {
		return "预订详情";
	}
	
	@Override 
	public void onFragmentResume(){
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public boolean getSlidable() {
		return false;
	}

	@Override
	public void onBookChanged(float priceAvg) {
	}
	
	/**
	 * Opens the booked menu using the sid read at click time, which was set by the last successful
	 * fetch.
	 */
	private OnClickListener changeMenuListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			addFragment(new FragmentBookedMenu(reserveID, sid));
		}
	};
	private OnClickListener cannotChangeMenuListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Uses the clicked view's context for the toast, so this listener does not depend on
			// mContainer.
			Toast.makeText(v.getContext(), "当前状态不能进行此操作", Toast.LENGTH_SHORT).show();
		}
	};
	
}
