/*
 * Shows one dinner's details and the actions allowed on it, loaded by the id given to the
 * constructor. exec calls fetchDinnerDetail, whose success callback stores the result in
 * mDinnerDetail and passes it to initDetail. initDetail fills the views and sets the isOfficial,
 * isGuestor, isClickable and canShowMap flags. The click handlers set up in initEvents read those
 * flags and mDinnerDetail, so each handler does nothing until a fetch has succeeded. The page
 * registers with DinnerSignUpObserver when its view is created and unregisters in onBackward; a
 * sign-up announced for the same id fetches the details again.
 */
package cn.fenterel.banquet.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterDinnerSign;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.activities.DinnerMapActivity;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.DinnerDetail;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.log.LogUtils;
import cn.fenterel.banquet.observers.DinnerSignUpObserver;
import cn.fenterel.banquet.observers.ObserverDinnerStatus;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolCancelDinner;
import cn.fenterel.banquet.protocols.ProtocolDinnerDetail;
import cn.fenterel.banquet.protocols.ProtocolFinishDinner;
import cn.fenterel.banquet.share.ShareUtils;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.views.MyLoading;
import cn.fenterel.banquet.views.SYTListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * 饭局详情页
 */
public class FragmentDinnerDetail extends BaseFragment implements
		DinnerSignUpObserver.OnDinnerSignUpedListener
{

	/**
	 * Tag for the debug logs written when a finish or cancel request succeeds.
	 */
	private static final String LOG_TAG = "FragmentDinnerDetail";

	/**
	 * Passed to ObserverDinnerStatus.notifyChanged after the creator cancels the dinner.
	 */
	private static final int TYPE_CANCEL = 0;

	/**
	 * Passed to ObserverDinnerStatus.notifyChanged after the creator finishes the dinner, together
	 * with the invite count.
	 */
	private static final int TYPE_END = 1;

	/**
	 * initDetail compares getDinner_type against this value and TYPE_PERSIONAL; any other value
	 * leaves isOfficial as it was.
	 */
	private static final String TYPE_OFFICIAL = "1";

	private static final String TYPE_PERSIONAL = "2";

	@SView(id = R.id.iv_dd_image)
	private ImageView iv_dd_image;

	@SView(id = R.id.tv_dd_title)
	private TextView tv_dd_title;

	@SView(id = R.id.tv_dd_launcher)
	private TextView tv_dd_launcher;

	@SView(id = R.id.tv_dd_status)
	private TextView tv_dd_status;

	@SView(id = R.id.tv_dd_time)
	private TextView tv_dd_time;

	@SView(id = R.id.tv_dd_number)
	private TextView tv_dd_number;

	@SView(id = R.id.tv_dd_pay_type)
	private TextView tv_dd_pay_type;

	@SView(id = R.id.tv_dd_pay_phone)
	private TextView tv_dd_pay_phone;

	@SView(id = R.id.ll_dd_address)
	private View ll_dd_address;

	@SView(id = R.id.icon_loc_map)
	private TextView icon_loc_map;

	@SView(id = R.id.tv_arrow_right)
	private TextView tv_arrow_right;

	@SView(id = R.id.tv_dd_address)
	private TextView tv_dd_address;

	@SView(id = R.id.tv_dd_desc)
	private TextView tv_dd_desc;

	@SView(id = R.id.tv_dd_operation)
	private TextView tv_dd_operation;

	@SView(id = R.id.ll_dd_share)
	private View ll_dd_share;

	@SView(id = R.id.ll_dd_pay_phone)
	private View ll_dd_pay_phone;

	@SView(id = R.id.lv_dinner_signed)
	private SYTListView lv_dinner_signed;

	@SView(id = R.id.tv_joined_number)
	private TextView tv_joined_number;

	@SView(id = R.id.ll_dd_list)
	private View ll_dd_list;

	@SView(id = R.id.line_dd_below)
	private View line_dd_below;

	/**
	 * Set to false by initDetail when the user has already joined; the operation button then
	 * ignores taps.
	 */
	private boolean isClickable = true;

	/**
	 * Set to false only for a personal dinner whose creator uid matches the logged-in user;
	 * together with !isOfficial this opens the creator's operation dialog.
	 */
	private boolean isGuestor = true;

	private boolean isOfficial = false;

	/**
	 * Set to false for address type "1"; the address click handler also checks for type "2" and
	 * shop info, so both must hold before the map opens.
	 */
	private boolean canShowMap = true;

	/**
	 * Used as the id for every request on this page and for matching sign-up notifications.
	 */
	private String dinner_id;

	/**
	 * Replaced by a new dialog on each tap of the creator's operation button; each item listener
	 * dismisses it first.
	 */
	private Dialog mDialog;

	/**
	 * Null until a fetch succeeds, and set to null again if a later success returns no data; click
	 * handlers check it before use.
	 */
	private DinnerDetail mDinnerDetail;

	public FragmentDinnerDetail(String id)
	{
		this.dinner_id = id;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		// Registration lets a successful sign-up on FragmentDinnerSignUp call onDinnerSignUped
		// here; onBackward removes it again.
		DinnerSignUpObserver.addListener(this);

		setContentView(R.layout.fragment_dinner_detail);

		return getContentView();
	}

	@Override
	public Action[] getActions()
	{
		ActionText actionText = new ActionText();
		actionText.setWeight(1);

		return new Action[] { new ActionLeftArrow(), actionText };
	}

	@Override
	public String getTitle()
	{
		return "饭局";
	}

	@Override
	public boolean showTitle()
	{
		return true;
	}

	@Override
	void initViews()
	{

	}

	/**
	 * Unregisters the sign-up listener and closes any open share UI before the base class handles
	 * going back.
	 */
	public boolean onBackward()
	{
		DinnerSignUpObserver.removeListener(this);
		ShareUtils.closeShare();

		return super.onBackward();
	}

	@Override
	public void onFragmentResume()
	{

	}

	@Override
	void initEvents()
	{
		ll_dd_address.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// The map needs a shop position, so it opens only for address type "2" with shop
				// info present; name, address and coordinates go to DinnerMapActivity as extras.
				if (canShowMap && mDinnerDetail != null
						&& mDinnerDetail.getAddress_type().equals("2")
						&& mDinnerDetail.getShop_info() != null)
				{
					Intent intent = new Intent(mContainer,
							DinnerMapActivity.class);
					String shopName = mDinnerDetail.getShop_info().getName();
					String shopAddress = mDinnerDetail.getShop_info()
							.getAddress();
					double latitude = mDinnerDetail.getShop_info().getLat();
					double longitude = mDinnerDetail.getShop_info().getLng();

					intent.putExtra("shopName", shopName);
					intent.putExtra("shopAddress", shopAddress);
					intent.putExtra("latitude", latitude);
					intent.putExtra("longitude", longitude);

					startActivity(intent);
				}
			}
		});

		tv_dd_operation.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Taps are ignored before the details load and after the user has already signed
				// up.
				if (isClickable && mDinnerDetail != null)
				{
					// Only the creator of a personal dinner gets the edit/finish/cancel dialog;
					// everyone else is routed by the dinner's status.
					if (!isOfficial && !isGuestor)
					{
						showOperationDialog();
					} else
					{
						String status = mDinnerDetail.getStatus();

						// Status "1" opens the sign-up form, "2" reports the dinner as full, and
						// both "0" and "3" report it as ended; any other value does nothing.
						if (status.equals("0"))
						{
							Toast.makeText(mContainer, "饭局已结束，无法报名！",
									Toast.LENGTH_SHORT).show();
						} else if (status.equals("1"))
						{
							addFragment(new FragmentDinnerSignUp(mDinnerDetail
									.getDinner_id()));
						} else if (status.equals("2"))
						{
							Toast.makeText(mContainer, "名额已满，无法报名",
									Toast.LENGTH_SHORT).show();
						} else if (status.equals("3"))
						{
							Toast.makeText(mContainer, "饭局已结束，无法报名！",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});

		ll_dd_share.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Sharing needs the server-supplied share info, so the tap is ignored until the
				// details are loaded and contain it.
				if (mDinnerDetail == null || mDinnerDetail.getShare_info() == null)
				{
					return;
				}
				DinnerDetail.ShareInfo share = mDinnerDetail.getShare_info();
				ShareUtils
						.share(share.getShare_title(), share.getShare_desc(),
								share.getShare_link(), share.getShare_logo(),
								0);

			}
		});

		ll_dd_pay_phone.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (mDinnerDetail == null)
				{
					return;
				}
				String num = mDinnerDetail.getContact_mobile();

				if (!TextUtils.isEmpty(num))
				{
					// The contact field may hold several numbers separated by commas; for example
					// "123,456" gives the call dialog the two entries "123" and "456".
					CommonHelper.createCallDialog(mContainer, num.split(","));
				}
			}
		});

	}

	/**
	 * Builds the creator's menu from layout_dinner_operation and wires its three items for edit,
	 * finish and cancel.
	 */
	private void showOperationDialog()
	{
		mDialog = new Dialog(mContainer, R.style.yunka_dialog);

		View contentView = View.inflate(mContainer,
				R.layout.layout_dinner_operation, null);

		TextView op_edit_dinner = (TextView) contentView
				.findViewById(R.id.op_edit_dinner);
		TextView op_finish_dinner = (TextView) contentView
				.findViewById(R.id.op_finish_dinner);
		TextView op_cancel_dinner = (TextView) contentView
				.findViewById(R.id.op_cancel_dinner);

		setDialogClickListener(op_edit_dinner, op_finish_dinner,
				op_cancel_dinner);

		mDialog.setContentView(contentView);

		mDialog.show();
	}

	private void setDialogClickListener(TextView tv1, TextView tv2, TextView tv3)
	{
		setItemOneClickListener(tv1);
		setItemTwoClickListener(tv2);
		setItemThreeClickListener(tv3);
	}

	/**
	 * Edit opens FragmentLaunchDinner with the loaded detail and true.
	 */
	private void setItemOneClickListener(TextView tv)
	{
		tv.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				mDialog.dismiss();
				addFragment(new FragmentLaunchDinner(mDinnerDetail, true));
			}
		});
	}

	private void setItemTwoClickListener(TextView tv)
	{
		tv.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				mDialog.dismiss();

				// After confirmation the finish request is sent, and the badge is updated straight
				// away without waiting for the server's reply.
				CommonHelper.createTwoButtonDialog(mContainer, "截止饭局?", "", "",
						new CommonHelper.TwoButtonDialogListenner()
						{

							@Override
							public void onConfirm()
							{
								finishDinner();

								// The badge depends on the invite count: 5 invited shows "名额已满", 0
								// invited shows "活动取消". The same count goes to notifyChanged with
								// TYPE_END.
								int num = mDinnerDetail.getInvite_num();

								if (num > 0)
								{
									tv_dd_status.setText("名额已满");
									tv_dd_status.setTextColor(Color
											.parseColor("#323232"));
									tv_dd_status
											.setBackgroundResource(R.drawable.layout_dinner_full);
								} else
								{
									tv_dd_status.setText("活动取消");
									tv_dd_status.setTextColor(Color
											.parseColor("#888888"));
									tv_dd_status
											.setBackgroundResource(R.drawable.layout_dinner_finish);
								}

								ObserverDinnerStatus.notifyChanged(dinner_id,
										TYPE_END, num);
							}

							@Override
							public void onCancel()
							{

							}
						});
			}
		});
	}

	private void setItemThreeClickListener(TextView tv)
	{
		tv.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				mDialog.dismiss();

				CommonHelper.createTwoButtonDialog(mContainer, "取消饭局?", "", "",
						new CommonHelper.TwoButtonDialogListenner()
						{

							@Override
							public void onConfirm()
							{
								// Sends the cancel request, then shows the cancelled badge at once
								// and notifies with TYPE_CANCEL and a count of 0.
								cancelDinner();
								tv_dd_status.setText("活动取消");
								tv_dd_status.setTextColor(Color
										.parseColor("#888888"));
								tv_dd_status
										.setBackgroundResource(R.drawable.layout_dinner_finish);
								ObserverDinnerStatus
										.notifyChanged(
												dinner_id,
												TYPE_CANCEL,
												0);
							}

							@Override
							public void onCancel()
							{

							}
						});
			}
		});

	}

	@Override
	public void exec()
	{
		fetchDinnerDetail();
	}

	/**
	 * The loading dialog appears when the request starts and is dismissed on error, success or
	 * cancel; progress callbacks are ignored.
	 */
	private void fetchDinnerDetail()
	{

		ProtocolDinnerDetail protocol = new ProtocolDinnerDetail(mContainer);
		protocol.fetch(dinner_id, new BaseProtocol.RequestCallBack<DinnerDetail>()
		{
			@Override
			public void onRequestStart()
			{
				MyLoading.getDialog(mContainer).show();
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage)
			{
				MyLoading.getDialog(mContainer).dismiss();
				Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onRequestSuccess(DinnerDetail formData,
					String successMessage)
			{
				MyLoading.getDialog(mContainer).dismiss();
				// Stored before the null check, so a null result clears any earlier detail and
				// disables the click handlers.
				mDinnerDetail = formData;

				if (formData != null)
				{
					initDetail(formData);
				}
			}

			@Override
			public void onRequestLoading(long current, long total)
			{

			}

			@Override
			public void onCancel()
			{
				MyLoading.getDialog(mContainer).dismiss();
			}
		});

	}

	private void initDetail(DinnerDetail detail)
	{

		String dinner_type = detail.getDinner_type();

		if (dinner_type.equals(TYPE_OFFICIAL))
		{
			isOfficial = true;
		} else if (dinner_type.equals(TYPE_PERSIONAL))
		{
			isOfficial = false;
		}

		// The completion callback sets the loaded bitmap on the same ImageView; the other loading
		// callbacks do nothing.
		ImageLoader.getInstance().displayImage(detail.getImg_url(),
				iv_dd_image, new ImageLoadingListener()
				{

					@Override
					public void onLoadingStarted(String imageUri, View view)
					{

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason)
					{

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage)
					{
						iv_dd_image.setImageBitmap(loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view)
					{

					}
				});

		tv_dd_title.setText(detail.getTitle());
		tv_dd_launcher.setText("发起人：" + detail.getContact_user());

		// A status that cannot be parsed stays -1, matches no case, and leaves the badge
		// unchanged.
		int status = -1;
		try
		{
			status = Integer.valueOf(detail.getStatus());
		} catch (Exception e)
		{

			e.printStackTrace();
		}

		// Here 0 is shown as cancelled and 3 as ended, whereas the sign-up button treats both 0
		// and 3 as ended.
		switch (status)
		{
		case 0:
			tv_dd_status.setText("活动取消");
			tv_dd_status.setTextColor(Color.parseColor("#888888"));
			tv_dd_status.setBackgroundResource(R.drawable.layout_dinner_finish);
			break;
		case 1:
			tv_dd_status.setText("召集中");
			tv_dd_status.setTextColor(Color.parseColor("#b70000"));
			tv_dd_status.setBackgroundResource(R.drawable.layout_bg_calling);
			break;
		case 2:
			tv_dd_status.setText("名额已满");
			tv_dd_status.setTextColor(Color.parseColor("#323232"));
			tv_dd_status.setBackgroundResource(R.drawable.layout_dinner_full);
			break;
		case 3:
			tv_dd_status.setText("活动结束");
			tv_dd_status.setTextColor(Color.parseColor("#888888"));
			tv_dd_status.setBackgroundResource(R.drawable.layout_dinner_finish);
			break;
		}

		tv_dd_time.setText(detail.getDinner_time());

		int total = detail.getInvite_num();
		int join = detail.getJoin_num();
		// Remaining places are invited minus joined; for example 10 invited and 3 joined gives
		// "邀请10人 (剩7名额)".
		int left = total - join;

		tv_dd_number.setText("邀请" + total + "人 (剩" + left + "名额)");

		// Fee type "1" is shown as AA and "2" as host pays; any other value leaves the text
		// unchanged.
		if (detail.getFee_type().equals("1"))
		{
			tv_dd_pay_type.setText("AA制");
		} else if (detail.getFee_type().equals("2"))
		{
			tv_dd_pay_type.setText("我请客");
		}

		tv_dd_pay_phone.setText("" + detail.getContact_mobile());

		String address_type = detail.getAddress_type();

		// Type "1" shows a text address with the map icon and arrow hidden; type "2" shows the
		// shop name with both visible.
		if (address_type.equals("1"))
		{
			canShowMap = false;

			tv_dd_address.setText(detail.getAddress_info());

			icon_loc_map.setVisibility(View.GONE);
			tv_arrow_right.setVisibility(View.GONE);

		} else if (address_type.equals("2"))
		{
			canShowMap = true;

			icon_loc_map.setVisibility(View.VISIBLE);
			tv_arrow_right.setVisibility(View.VISIBLE);

			if (detail.getShop_info() != null)
			{
				tv_dd_address.setText(detail.getShop_info().getName());
			}
		}

		tv_dd_desc.setText(detail.getInfo());

		// For an official dinner the button depends only on whether join info exists; isGuestor
		// keeps its default of true. mDinnerDetail is the same object as detail at this point.
		if (isOfficial)
		{
			if (mDinnerDetail.getJoin_info() != null)
			{
				isClickable = false;
				tv_dd_operation.setText("已报名");
			} else
			{
				isClickable = true;
				tv_dd_operation.setText("立即报名");
			}
		} else
		{
			// For a personal dinner, a creator uid that matches the logged-in user turns the
			// button into the operation menu.
			String uid = detail.getUid();

			if (UserInfoDetail.getInstance().getUid().equals(uid))
			{
				isGuestor = false;
				tv_dd_operation.setText("操   作");
			} else
			{
				isGuestor = true;

				if (detail.getJoin_info() == null)
				{
					isClickable = true;
					tv_dd_operation.setText("立即报名");
				} else
				{
					isClickable = false;
					tv_dd_operation.setText("已报名");
				}
			}
		}

		// The sign-up list and the line below it appear only when at least one user has joined; an
		// empty list hides the line, and a null list changes nothing.
		if (detail.getJoin_users() != null)
		{
			int number = detail.getJoin_users().size();
			if (number > 0)
			{
				tv_joined_number.setText("(" + number + " 人)");

				AdapterDinnerSign adapter = new AdapterDinnerSign(mContainer,
						detail.getJoin_users());

				lv_dinner_signed.setAdapter(adapter);

				ll_dd_list.setVisibility(View.VISIBLE);
				line_dd_below.setVisibility(View.VISIBLE);
			} else
			{
				line_dd_below.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Only reports the outcome with a toast; the caller has already updated the badge and notified
	 * observers.
	 */
	private void finishDinner()
	{
		ProtocolFinishDinner protocol = new ProtocolFinishDinner(mContainer);
		protocol.fetch(dinner_id, new BaseProtocol.RequestCallBack<Object>()
		{

			@Override
			public void onRequestStart()
			{

			}

			@Override
			public void onRequestError(String errorCode, String errorMessage)
			{
				Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onRequestSuccess(Object formData, String successMessage)
			{
				LogUtils.d(LOG_TAG, "finish dinner success");

				Toast.makeText(mContainer, "操作成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onRequestLoading(long current, long total)
			{

			}

			@Override
			public void onCancel()
			{

			}
		});

	}

	/**
	 * Only reports the outcome with a toast; the badge and observers were updated by the confirm
	 * handler.
	 */
	private void cancelDinner()
	{
		ProtocolCancelDinner protocol = new ProtocolCancelDinner(mContainer);
		protocol.fetch(dinner_id, new BaseProtocol.RequestCallBack<Object>()
		{

			@Override
			public void onRequestStart()
			{

			}

			@Override
			public void onRequestError(String errorCode, String errorMessage)
			{
				Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onRequestSuccess(Object formData, String successMessage)
			{
				LogUtils.d(LOG_TAG, "cancel dinner success");
				Toast.makeText(mContainer, "取消成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onRequestLoading(long current, long total)
			{

			}

			@Override
			public void onCancel()
			{

			}
		});

	}

	/**
	 * This is called when any sign-up is announced. The page reloads only when the announced id
	 * is its own dinner.
	 */
	@Override
	public void onDinnerSignUped(String id)
	{
		if (TextUtils.equals(dinner_id, id))
		{
			fetchDinnerDetail();
		}
	}
}
