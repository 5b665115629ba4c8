/*
 * Drives a form for creating a dinner event or editing an existing one, then submits it to the
 * server. Building the fragment with a DinnerDetail loads that detail into the widgets and into
 * the state fields pay_type, image_id, address_type and address_info. Listeners and callbacks keep
 * those fields updated while the user edits. A theme image arrives through onImageChanged and is
 * uploaded, and only the id the upload returns is sent with the form. The submit button checks the
 * fields in a fixed order, then calls the create or the edit protocol depending on whether a
 * detail was supplied.
 */
package cn.fenterel.banquet.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.activities.PictureCutCameraActivity;
import cn.fenterel.banquet.activities.PictureCutLoaclActivity;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.DinnerDetail;
import cn.fenterel.banquet.beans.ResponseCreateDinner;
import cn.fenterel.banquet.beans.UploadImage;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.observers.DinnerImageObserver;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolEditDinner;
import cn.fenterel.banquet.protocols.ProtocolLaunchDinner;
import cn.fenterel.banquet.protocols.ProtocolUploadImage;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.views.SYTDatePickerDialog;
import cn.fenterel.banquet.views.SYTTimePickerDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements OnImageChangedListener so it can receive the picked theme image; the registration
 * lasts from onCreateView until onBackward.
 */
public class FragmentLaunchDinner extends BaseFragment implements
		DinnerImageObserver.OnImageChangedListener {

	private static final String LOG_TAG = "FragmentLaunchDinner";
	/**
	 * Upload category sent with each theme image file in onImageChanged.
	 */
	private static final String UPLOAD_TYPE = "dinner_image";
	/**
	 * Fee type codes sent to the server as pay_type; initDetail compares the saved fee type with
	 * PAY_AA and treats any other value as PAY_MINE.
	 */
	private static final String PAY_AA = "1";
	private static final String PAY_MINE = "2";

	@SView(id = R.id.rg_pay_type)
	private RadioGroup rg_pay_type;

	@SView(id = R.id.rg_type_aa)
	private RadioButton rg_type_aa;

	@SView(id = R.id.rg_type_mine)
	private RadioButton rg_type_mine;

	@SView(id = R.id.tv_create_dinner)
	private TextView tv_create_dinner;

	@SView(id = R.id.ll_theme_image)
	private View ll_theme_image;

	@SView(id = R.id.iv_theme_photo)
	private ImageView iv_theme_photo;

	@SView(id = R.id.et_dinner_theme)
	private EditText et_dinner_theme;

	@SView(id = R.id.ll_dinner_time)
	private View ll_dinner_time;

	@SView(id = R.id.tv_dinner_time)
	private TextView tv_dinner_time;

	@SView(id = R.id.ll_dinner_address)
	private View ll_dinner_address;

	@SView(id = R.id.tv_dinner_address)
	private TextView tv_dinner_address;

	@SView(id = R.id.et_dinner_number)
	private EditText et_dinner_number;

	@SView(id = R.id.et_dinner_desc)
	private EditText et_dinner_desc;

	@SView(id = R.id.et_your_name)
	private EditText et_your_name;

	@SView(id = R.id.et_your_phone)
	private EditText et_your_phone;

	/**
	 * Starts as PAY_MINE; the radio-group listener and initDetail overwrite it with the last
	 * checked option or the loaded detail's fee type.
	 */
	private String pay_type = PAY_MINE;
	/**
	 * Server id of the uploaded theme image; it stays null until an upload succeeds or an edited
	 * detail supplies one, and both submit paths refuse to proceed while it is null or empty.
	 */
	private String image_id;
	/**
	 * Address kind sent to the server: "1" means address_info holds free text, "2" means it holds
	 * a shop id; the restaurant picker and initDetail set both fields together.
	 */
	private String address_type = "1";
	private String address_info = "";
	
	/**
	 * Selects only the title; which protocol runs on submit depends on whether mDinnerDetail is
	 * null.
	 */
	private boolean isEditDinner = false;

	public FragmentLaunchDinner() {

	}

	/**
	 * Edit-mode constructor; the detail is read later by initViews and again on submit for its
	 * dinner id.
	 */
	public FragmentLaunchDinner(DinnerDetail detail,boolean isEdit) {
		this.mDinnerDetail = detail;
		this.isEditDinner = isEdit;
	}

	private DinnerDetail mDinnerDetail;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Registers for image callbacks here; the matching removal is in onBackward.
		DinnerImageObserver.addListener(this);
		setContentView(R.layout.fragment_launch_dinner);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		// The title bar gets a back arrow followed by a text action with weight 1.
		ActionText actionText = new ActionText();
		actionText.setWeight(1);
		return new Action[] { new ActionLeftArrow(), actionText };
	}

	@Override
	public String getTitle() {
		// Edit-mode title when isEditDinner is set, otherwise the launch title.
		return isEditDinner?"编辑饭局":"发起饭局";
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
		// 更新页面数据信息
		if(mDinnerDetail!=null){
			initDetail();
		}
		// Prefills contact name and phone from the logged-in user; otherwise the user must type
		// them before validation passes.
		if (UserInfoDetail.getInstance().isLogin()) {
			et_your_name.setText("" + UserInfoDetail.getInstance().getName());
			et_your_phone.setText("" + UserInfoDetail.getInstance().getMobile());
		}
	}

	private void initDetail() {
		
		ImageLoader loader = ImageLoader.getInstance();
		// Loads the saved theme image into iv_theme_photo, and the completion callback also sets
		// the loaded bitmap directly on the view.
		loader.displayImage(mDinnerDetail.getImg_url(), iv_theme_photo, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				iv_theme_photo.setImageBitmap(loadedImage);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
		et_dinner_theme.setText(mDinnerDetail.getTitle());
		tv_dinner_time.setText(mDinnerDetail.getDinner_time());
		// This local shadows the field. Type "1" shows the free-text address, and type "2" shows
		// the shop's name when shop info is present. Any other value leaves the address view
		// untouched.
		String address_type = mDinnerDetail.getAddress_type();
		if(address_type.equals("1")){
			tv_dinner_address.setText(mDinnerDetail.getAddress_info());
		}else if(address_type.equals("2")){
			if(mDinnerDetail.getShop_info()!=null){
				tv_dinner_address.setText(mDinnerDetail.getShop_info().getName());
			}
		}
		
		// Concatenating with "" turns the invite count into text for the field.
		et_dinner_number.setText(""+mDinnerDetail.getInvite_num());
		// The saved fee type is checked, and pay_type is set to it.
		if(mDinnerDetail.getFee_type().equals(PAY_AA)){
			rg_type_aa.setChecked(true);
			pay_type = PAY_AA;
		}else{
			rg_type_mine.setChecked(true);
			pay_type = PAY_MINE;
		}
		
		et_dinner_desc.setText(mDinnerDetail.getInfo());
		// Carrying over the saved image id lets an edit be submitted without uploading a new
		// picture. Copying the address into the fields keeps the original location unless the user
		// picks another.
		image_id = mDinnerDetail.getImg_id();
		this.address_type = address_type;
		address_info = mDinnerDetail.getAddress_info();
		// The button label switches to the edit text; submit still dispatches on mDinnerDetail.
		tv_create_dinner.setText("编辑饭局");
	}
	
	private void showImageChooseDialog() {
		// Left opens the camera activity and right opens the local-picture activity; both are
		// started without a result request, so no image comes back through this method.
		CommonHelper.createChooseDialog(mContainer, "选择图片", "拍照", "相册",
				new CommonHelper.TwoChooseDialogListenner() {

					@Override
					public void onRight() {
						// 相册
						Intent intent = new Intent(mContainer,
								PictureCutLoaclActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("imageFrom", "launch_dinner");
						startActivity(intent);
					}

					@Override
					public void onLeft() {
						Intent intent = new Intent(mContainer,
								PictureCutCameraActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}

				}, true);
	}

	@Override
	void initEvents() {
		ll_theme_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showImageChooseDialog();
			}
		});

		ll_dinner_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setDinnerTime();
			}
		});

		ll_dinner_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the restaurant list with kind 1, passed both to the constructor and as the
				// area_kind argument.
				FragmentRestrants fr = new FragmentRestrants(
						1, null,
						new FragmentRestrants.OnShopSelectedListener() {

							@Override
							public void OnShopSelected(String sid, String name,
									String tag) {
								// Tag "0" is a typed place, so the name itself is stored as
								// address_info with type "1". Tag "1" is a listed shop, so its sid
								// is stored with type "2". Either way the name is shown, and any
								// other tag changes only the shown text.
								if (tag.equals("0")) {
									address_type = "1";
									address_info = name;
								} else if (tag.equals("1")) {
									address_type = "2";
									address_info = sid;
								}
								tv_dinner_address.setText(name);
							}

						});
				Bundle bundle = new Bundle();
				bundle.putInt("area_kind", 1);
				CommonHelper.setAutoKeyBoard(false);
				fr.setArguments(bundle);
				addFragment(fr);
			}
		});

		// Keeps pay_type in step with the checked radio button; unknown ids are ignored.
		rg_pay_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rg_type_aa:
					pay_type = PAY_AA;
					break;
				case R.id.rg_type_mine:
					pay_type = PAY_MINE;
					break;
				default:
					break;
				}
			}
		});

		// Dispatches on mDinnerDetail: null means create, otherwise edit with the loaded dinner's
		// id.
		tv_create_dinner.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mDinnerDetail==null){
					launchDinner();
				}else{
					editDinner();
				}
				
			}
		});

	}

	@Override
	public void exec() {

	}

	/**
	 * Only null and "" count as empty, so whitespace-only input passes.
	 */
	private boolean isTextEmpty(String text) {
		if (text == null || text.equals("")) {
			return true;
		}
		return false;
	}

	/**
	 * Checks the image id and then each field in order, stopping with a toast at the first empty
	 * one, so the user sees one message per tap. The address check reads the visible text, while
	 * the request sends address_type and address_info.
	 */
	private void launchDinner() {
		if (isTextEmpty(image_id)) {
			Toast.makeText(mContainer, "请选择图片", Toast.LENGTH_SHORT).show();
			return;
		}
		String title = et_dinner_theme.getText().toString();
		if (isTextEmpty(title)) {
			Toast.makeText(mContainer, "请输入饭局主题", Toast.LENGTH_SHORT).show();
			return;
		}
		String time = tv_dinner_time.getText().toString();
		if (isTextEmpty(time)) {
			Toast.makeText(mContainer, "请输入饭局时间", Toast.LENGTH_SHORT).show();
			return;
		}
		String address = tv_dinner_address.getText().toString();
		if (isTextEmpty(address)) {
			Toast.makeText(mContainer, "请输入饭局地点", Toast.LENGTH_SHORT).show();
			return;
		}
		String number = et_dinner_number.getText().toString();
		if (isTextEmpty(number)) {
			Toast.makeText(mContainer, "请输入饭局邀请人数", Toast.LENGTH_SHORT).show();
			return;
		}
		String desc = et_dinner_desc.getText().toString();
		if (isTextEmpty(desc)) {
			Toast.makeText(mContainer, "请输入饭局内容", Toast.LENGTH_SHORT).show();
			return;
		}
		String name = et_your_name.getText().toString();
		if (isTextEmpty(name)) {
			Toast.makeText(mContainer, "请输入您的姓名", Toast.LENGTH_SHORT).show();
			return;
		}
		String phone = et_your_phone.getText().toString();
		if (isTextEmpty(phone)) {
			Toast.makeText(mContainer, "请输入您的联系电话", Toast.LENGTH_SHORT).show();
			return;
		}

		ProtocolLaunchDinner protocol = new ProtocolLaunchDinner(mContainer);
		protocol.fetch(title, image_id, pay_type, desc, name, phone, time, address_type, address_info, number,
				new BaseProtocol.RequestCallBack<ResponseCreateDinner>() {

					@Override
					public void onRequestStart() {

					}

					@Override
					public void onRequestError(String errorCode,
							String errorMessage) {
						Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onRequestSuccess(ResponseCreateDinner formData,
							String successMessage) {

						// A non-null response opens the confirmation fragment with it, a null
						// response does nothing, and errors show the server message.
						if (formData != null) {
							addFragment(new FragmentLaunchDinnerOK(formData));
						}
					}

					@Override
					public void onRequestLoading(long cursize, long maxSize) {

					}

					@Override
					public void onCancel() {

					}
				});
	}

	
	/**
	 * Same validation as launchDinner. The request also carries the loaded dinner's id, and
	 * success shows a toast and navigates back instead of opening a confirmation page.
	 */
	private void editDinner() {
		if (isTextEmpty(image_id)) {
			Toast.makeText(mContainer, "请选择图片", Toast.LENGTH_SHORT).show();
			return;
		}
		String title = et_dinner_theme.getText().toString();
		if (isTextEmpty(title)) {
			Toast.makeText(mContainer, "请输入饭局主题", Toast.LENGTH_SHORT).show();
			return;
		}
		String time = tv_dinner_time.getText().toString();
		if (isTextEmpty(time)) {
			Toast.makeText(mContainer, "请输入饭局时间", Toast.LENGTH_SHORT).show();
			return;
		}
		String address = tv_dinner_address.getText().toString();
		if (isTextEmpty(address)) {
			Toast.makeText(mContainer, "请输入饭局地点", Toast.LENGTH_SHORT).show();
			return;
		}
		String number = et_dinner_number.getText().toString();
		if (isTextEmpty(number)) {
			Toast.makeText(mContainer, "请输入饭局邀请人数", Toast.LENGTH_SHORT).show();
			return;
		}
		String desc = et_dinner_desc.getText().toString();
		if (isTextEmpty(desc)) {
			Toast.makeText(mContainer, "请输入饭局内容", Toast.LENGTH_SHORT).show();
			return;
		}
		String name = et_your_name.getText().toString();
		if (isTextEmpty(name)) {
			Toast.makeText(mContainer, "请输入您的姓名", Toast.LENGTH_SHORT).show();
			return;
		}
		String phone = et_your_phone.getText().toString();
		if (isTextEmpty(phone)) {
			Toast.makeText(mContainer, "请输入您的联系电话", Toast.LENGTH_SHORT).show();
			return;
		}

		ProtocolEditDinner protocol = new ProtocolEditDinner(mContainer);
		protocol.fetch(mDinnerDetail.getDinner_id(),title, image_id,pay_type, desc, name, phone,time,address_type,address_info,number,new BaseProtocol.RequestCallBack<Object>() {

					@Override
					public void onRequestStart() {

					}

					@Override
					public void onRequestError(String errorCode,
							String errorMessage) {
						Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
						
					}

					@Override
					public void onRequestSuccess(Object formData,
							String successMessage) {
						Toast.makeText(mContainer, "操作成功", Toast.LENGTH_SHORT).show();
						backward();
					}

					@Override
					public void onRequestLoading(long cursize, long maxSize) {

					}

					@Override
					public void onCancel() {

					}
				});
	}
	
	/**
	 * Two-step picker: the date dialog opens at today and writes a valid date as year-month-day. A
	 * time dialog then opens at the current hour and minute and appends the time to that text.
	 */
	private void setDinnerTime() {
		SYTDatePickerDialog.OnDateSetListener dateListener = new SYTDatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
					int dayOfMonth) {
				SYTTimePickerDialog.OnTimeSetListener timeListener = new SYTTimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hour,
							int minitue) {
						// Appends to the date text just written by onDateSet, zero-padding both
						// parts: hour 7 and minute 5 give " 07:05", hour 18 and minute 30 give "
						// 18:30".
						String times = tv_dinner_time.getText().toString();
						if (hour < 10) {
							times = times + " 0" + hour;
						} else {
							times = times + " " + hour;
						}

						if (minitue < 10) {
							times = times + ":0" + minitue;
						} else {
							times = times + ":" + minitue;
						}
						tv_dinner_time.setText(times);
					}
				};

				// getDateInfo rejects past days with its own toast, so no time dialog follows.
				boolean isFine = getDateInfo(year, monthOfYear, dayOfMonth);
				if (isFine) {
					// monthOfYear is zero-based, so 1 is added; the < 9 test pads the month, so
					// index 8 becomes "09" and index 9 becomes "10". Days below 10 are padded the
					// same way, so 5 becomes "05".
					String months = ""+ (monthOfYear + 1);
					String day = "" + dayOfMonth;
					if(monthOfYear<9){
						months = "0"+ (monthOfYear + 1);
					}
					if(dayOfMonth<10){
						day = "0"+dayOfMonth;
					}
					tv_dinner_time.setText(""+ year + "-" 
							+  months + "-"
							+  day);
					// Supplies the current local hour and minute as the time dialog's starting
					// values.
					Date currentDate = new Date();
					SYTTimePickerDialog timePic = new SYTTimePickerDialog(mContainer,
							timeListener, currentDate.getHours(),
							currentDate.getMinutes(), true);
					timePic.show();
				}

			}

		};

		// Initial year, month and day are today's.
		Calendar mBookCalender = Calendar.getInstance();
		SYTDatePickerDialog dialog = new SYTDatePickerDialog(mContainer,
				dateListener, mBookCalender.get(Calendar.YEAR),
				mBookCalender.get(Calendar.MONTH),
				mBookCalender.get(Calendar.DAY_OF_MONTH));
		dialog.show();

	}

	/**
	 * Returns true when the chosen day is not in the past. Both calendars are moved to midnight,
	 * with only their milliseconds left as set by getInstance, so the difference is close to a
	 * whole number of days. Today gives about 0 and is accepted, and two days back gives about
	 * -172800000 and is rejected with a toast. The cutoff is -86400000.
	 */
	private boolean getDateInfo(int year, int month, int dayOfMonth) {
		boolean result = false;
		Calendar calendarNew = Calendar.getInstance();
		calendarNew.set(year, month, dayOfMonth);
		calendarNew.set(Calendar.HOUR_OF_DAY, 0);
		calendarNew.set(Calendar.MINUTE, 0);
		calendarNew.set(Calendar.SECOND, 0);

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);

		long timeNew = calendarNew.getTimeInMillis();
		long timeCurrent = calendar.getTimeInMillis();

		if (timeNew - timeCurrent <= -24 * 60 * 60 * 1000) {
			Toast.makeText(mContainer, "请选择正确的日期", Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}

	@Override
	public void onImageChanged(Bitmap avatar, final String filePath) {
		mContainer.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				iv_theme_photo.setImageBitmap(avatar);
			}
		});

		ProtocolUploadImage protocol = new ProtocolUploadImage(mContainer);
		protocol.fetch(new File(filePath), UPLOAD_TYPE,
				new BaseProtocol.RequestCallBack<UploadImage>() {

					@Override
					public void onRequestSuccess(UploadImage formData,
							String successMessage) {
						Toast.makeText(mContainer, "上传成功", Toast.LENGTH_SHORT)
								.show();
						// Only a successful upload sets image_id, so submit stays blocked until
						// then; a failed upload keeps any previous id.
						image_id = formData.getImg_id();
					}

					@Override
					public void onRequestStart() {

					}

					@Override
					public void onRequestError(String errorCode,
							String errorMessage) {
						Toast.makeText(mContainer, "上传失败:" + errorMessage,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onRequestLoading(long cursize, long maxSize) {

					}

					@Override
					public void onCancel() {

					}
				});

	}

	@Override
	public boolean onBackward() {
		// Unregisters before the base back handling, so later image callbacks no longer reach this
		// fragment.
		DinnerImageObserver.removeListener(this);
		return super.onBackward();
	}
}
