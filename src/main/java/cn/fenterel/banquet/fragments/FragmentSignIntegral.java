/*
 * Daily sign-in screen: exec posts a sign action, and the response fills in earned points, streak
 * length, tomorrow's reward and a five-step progress row. On success the response is kept in
 * mSignInfo. When has_signed is "0", the reward dialog is shown and the points are added to
 * UserInfoDetail and saved. updateSignState then parses the streak count and lights the progress
 * row through a chain of setSign methods, each of which also runs the one before it.
 * getColorfulText highlights the numeric part of fixed-prefix texts by character index. The
 * fragment registers with IntegralObserver when its view is created and unregisters in onBackward,
 * and onIntegralChanged refreshes the points label in between.
 */
package cn.fenterel.banquet.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.SignTimes;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.log.LogUtils;
import cn.fenterel.banquet.observers.IntegralObserver;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolSignAction;
import cn.fenterel.banquet.protocols.ProtocolSignTimes;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.MyLoading;
import cn.fenterel.banquet.views.SignCircleView;
import cn.fenterel.banquet.views.SignCircleView.SignState;

public class FragmentSignIntegral extends BaseFragment implements IntegralObserver.OnIntegralChangedListener{
	
	/**
	 * Inflated in onCreateView, and every view lookup in initViews goes through it.
	 */
	private View mRootView;
	private SignCircleView mOneday;
	private SignCircleView mTwoday;
	private SignCircleView mThreeday;
	private SignCircleView mFourday;
	private SignCircleView mFiveday;
	/**
	 * line_two to line_five are recoloured together with days two to five, and nothing changes
	 * them for day one.
	 */
	private View line_two;
	private View line_three;
	private View line_four;
	private View line_five;
	private TextView tv_one_day;
	private TextView tv_two_day;
	private TextView tv_three_day;
	private TextView tv_four_day;
	private TextView tv_five_day;
	private TextView tv_my_integral;
	private TextView tv_get_integral;
	private TextView tv_sign_title;
	private TextView tv_more_days;
	private TextView tv_sign_tip;
	private View ll_forward_integral;
	//当前连续签到天数
	private int mContinueSignDay = 0;
	
	/**
	 * These values are the setSignDay cases, and updateSignState clamps larger streaks to
	 * FIVE_DAY.
	 */
	private static final int ONE_DAY = 1;
	private static final int TWO_DAY = 2;
	private static final int THREE_DAY = 3;
	private static final int FOUR_DAY = 4;
	private static final int FIVE_DAY = 5;
	
	
	private static final String LOG_TAG = "FragmentSignIntegral";
	/**
	 * Replaced on each successful sign response and read by showSignIntegralDialog, which needs it
	 * non-null.
	 */
	private SignTimes mSignInfo;
	/**
	 * Kept as a field so the OK button's listener can dismiss it.
	 */
	private Dialog dSignIntegral;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_sign_integral, null);
		// Removed only in onBackward, so leaving by another route keeps this fragment registered.
		IntegralObserver.addListener(this);
		return mRootView;
	}

	@Override
	void initViews() {
		mOneday = (SignCircleView) mRootView.findViewById(R.id.sign_one_day);
		mTwoday = (SignCircleView) mRootView.findViewById(R.id.sign_two_day);
		mThreeday = (SignCircleView) mRootView.findViewById(R.id.sign_three_day);
		mFourday = (SignCircleView) mRootView.findViewById(R.id.sign_four_day);
		mFiveday = (SignCircleView) mRootView.findViewById(R.id.sign_five_day);
		line_two = mRootView.findViewById(R.id.line_two);
		line_three = mRootView.findViewById(R.id.line_three);
		line_four = mRootView.findViewById(R.id.line_four);
		line_five = mRootView.findViewById(R.id.line_five);
		tv_one_day = (TextView)mRootView.findViewById(R.id.tv_one_day);
		tv_two_day = (TextView)mRootView.findViewById(R.id.tv_two_day);
		tv_three_day = (TextView)mRootView.findViewById(R.id.tv_three_day);
		tv_four_day = (TextView)mRootView.findViewById(R.id.tv_four_day);
		tv_five_day = (TextView)mRootView.findViewById(R.id.tv_five_day);
		tv_my_integral = (TextView)mRootView.findViewById(R.id.tv_my_integral);
		tv_get_integral = (TextView)mRootView.findViewById(R.id.tv_get_integral);
		tv_sign_title = (TextView)mRootView.findViewById(R.id.tv_sign_title);
		tv_more_days = (TextView)mRootView.findViewById(R.id.tv_more_days);
		tv_sign_tip = (TextView)mRootView.findViewById(R.id.tv_sign_tip);
		ll_forward_integral = mRootView.findViewById(R.id.ll_forward_integral);
		// Starts from the cached point total, because the sign response has not arrived yet.
		tv_my_integral.setText(""+UserInfoDetail.getInstance().getPoint());
	}

	/**
	 * 显示签到获得的积分
	 */
	private void showSignIntegralDialog(){
		dSignIntegral = new Dialog(mContainer, R.style.yunka_dialog_sign_integral);
		View contentView = View.inflate(mContainer, R.layout.layout_sign_integral_dialog, null);
		TextView tv_get_point = (TextView)contentView.findViewById(R.id.tv_get_point);
		TextView tv_next_point = (TextView)contentView.findViewById(R.id.tv_next_point);
		TextView tv_sign_point_ok = (TextView)contentView.findViewById(R.id.tv_sign_point_ok);
		String point = "+ "+mSignInfo.getPoint()+" 积分";
		int start =0;
		// The highlight covers "+ " plus the digits. For example, a point value of 15 gives "+ 15
		// 积分" and end 4, which covers "+ 15".
		int end = String.valueOf(mSignInfo.getPoint()).length()+2;
		tv_get_point.setText(getColorfulText(point, start, end, false,0));
		String more = "连续签到，明日可获得"+ mSignInfo.getNext_point() +"积分";
		// Index 10 is the length of the fixed prefix before next_point. The end index uses the
		// trimmed length, so next_point "20" highlights characters 10 to 11.
		start = 10;
		end = start+mSignInfo.getNext_point().trim().length();
		tv_next_point.setText(getColorfulText(more, start, end, false,0));
		tv_sign_point_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dSignIntegral.dismiss();
			}
		});
		// Back and outside taps are ignored, so only the OK button closes the dialog.
		dSignIntegral.setCancelable(false);
		dSignIntegral.setContentView(contentView);
		dSignIntegral.show();
	}
	/**
	 * Values outside one to five, including 0 after a failed parse, change nothing.
	 */
	private void setSignDay(int day){
		switch (day) {
		case ONE_DAY:
			setSignOneDay();
			break;
		case TWO_DAY:
			setSignTwoDay();
			break;
		case THREE_DAY:
			setSignThreeDay();
			break;
		case FOUR_DAY:
			setSignFourDay();
			break;
		case FIVE_DAY:
			setSignFiveDay();
			break;
		default:
			break;
		}
	}
	/**
	 * Each deeper setter calls the one before it first. For example, setSignDay(3) runs three,
	 * then two, then one, and so marks days one to three.
	 */
	private void setSignOneDay(){
		mOneday.setSignState(SignState.SIGNED);
		tv_one_day.setTextColor(Color.parseColor("#ffeaa9"));
	}
	private void setSignTwoDay(){
		setSignOneDay();
		line_two.setBackgroundColor(Color.parseColor("#ffeaa9"));
		mTwoday.setSignState(SignState.SIGNED);
		tv_two_day.setTextColor(Color.parseColor("#ffeaa9"));
	}
	private void setSignThreeDay(){
		setSignTwoDay();
		line_three.setBackgroundColor(Color.parseColor("#ffeaa9"));
		mThreeday.setSignState(SignState.SIGNED);
		tv_three_day.setTextColor(Color.parseColor("#ffeaa9"));		
	}
	private void setSignFourDay(){
		setSignThreeDay();
		line_four.setBackgroundColor(Color.parseColor("#ffeaa9"));
		mFourday.setSignState(SignState.SIGNED);
		tv_four_day.setTextColor(Color.parseColor("#ffeaa9"));		
	}
	private void setSignFiveDay(){
		setSignFourDay();
		line_five.setBackgroundColor(Color.parseColor("#ffeaa9"));
		mFiveday.setSignState(SignState.SIGNED);
		tv_five_day.setTextColor(Color.parseColor("#ffeaa9"));	
	}
	@Override
	void initEvents() {
		ll_forward_integral.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addFragment(new FragmentIntegralMall());				
			}
		});
	}

	@Override
	public void exec() {
		doSignAction();
	}

	@Override
	public Action[] getActions() {
		ActionText title = new ActionText();
		title.setWeight(1);
		return new Action[] {new ActionLeftArrow(), title};
	}
	
	/**
	 * 连续签到天数
	 */
	private void fetchContinuousSignTimes(){
		// Shows the loading dialog while the streak is requested and writes the count into
		// tv_sign_tip. An error only dismisses the dialog.
		ProtocolSignTimes protocol = new ProtocolSignTimes(mContainer);
		protocol.fetch(new BaseProtocol.RequestCallBack<SignTimes>() {

			@Override
			public void onRequestStart() {
				MyLoading.getDialog(mContainer).show();
			}

			@Override
			public void onRequestSuccess(SignTimes formData,
					String successMessage) {
				MyLoading.getDialog(mContainer).dismiss();
				String signState = formData.getHas_signed();
				if(signState.equals("1")){
				}
				String count = formData.getCount();
				tv_sign_tip.setText("您已连续签到"+count+"天");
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
				
			}
		});
	}
	/**
	 * 更新签到状态
	 */
	private void updateSignState(SignTimes result){
		// A null result is ignored. If count is not a number, mContinueSignDay keeps its previous
		// value, which starts at 0.
		if(result != null){
			String count = result.getCount();
			try {
				mContinueSignDay = Integer.parseInt(count);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(FIVE_DAY <= mContinueSignDay){
				
			}
			// A streak of 7 gives 5, so every circle is marked.
			int day = Math.min(mContinueSignDay, FIVE_DAY);
			setSignDay(day);
		}
	}
	/**
	 * 签到
	 */
	private void doSignAction(){
		ProtocolSignAction protocol = new ProtocolSignAction(mContainer);
		protocol.fetch(new BaseProtocol.RequestCallBack<SignTimes>() {
			
			@Override
			public void onRequestStart() {
				MyLoading.getDialog(mContainer).show();
			}
			
			@Override
			public void onRequestSuccess(SignTimes formData, String successMessage) {
				MyLoading.getDialog(mContainer).dismiss();
				mSignInfo = formData;
				// The cached total is read first. It grows and is saved only when has_signed is
				// "0". For example, 100 cached and 5 earned gives 105 saved and shown.
				int myIntegral = UserInfoDetail.getInstance().getPoint();
				if(formData != null && formData.getHas_signed().equals("0")){
					showSignIntegralDialog();
					myIntegral +=formData.getPoint();
					UserInfoDetail.getInstance().setPoint(myIntegral);
					UserInfoDetail.getInstance().save();
				}
				// Runs whether or not the points were added, so an already-signed response still
				// lights the progress row.
				updateSignState(formData);
				tv_sign_title.setText("已签到");
				tv_get_integral.setText("+"+formData.getPoint()+" 积分");
				tv_more_days.setText("您已连续签到"+formData.getCount()+"天");
				String tip = "明日签到可获得"+formData.getNext_point()+"积分";
				int length = formData.getNext_point().trim().length();
				// The prefix before next_point has 7 characters. For example, next_point "10" is
				// highlighted over characters 7 and 8 at 20 dip.
				int end = 7 + length;
				tv_sign_tip.setText(getColorfulText(tip, 7, end, true,20));
				tv_my_integral.setText(""+myIntegral);
			}
			
			@Override
			public void onRequestLoading(long current, long total) {
				
			}
			
			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				MyLoading.getDialog(mContainer).dismiss();
				Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
				tv_my_integral.setText(""+UserInfoDetail.getInstance().getPoint());
				tv_more_days.setText("您已连续签到"+0+"天");
				tv_sign_title.setText("未签到");
				tv_get_integral.setText("+0");		
			}
			
			@Override
			public void onCancel() {
				// A cancelled request only closes the loading dialog and leaves the labels
				// untouched.
				MyLoading.getDialog(mContainer).dismiss();
			}
		});
	}
	/**
	 * Highlights the range [start, end) of the text, optionally resizing it.
	 * @param text
	 * @param start
	 * @param end
	 * @param changeSize
	 * @param size text size in dip, used when changeSize is set
	 * @return
	 */
	private SpannableString getColorfulText(String text,int start,int end,boolean changeSize ,int size){
		// start and end must fall within text, or setSpan throws IndexOutOfBoundsException. The
		// highlight is inclusive at start and exclusive at end.
		SpannableString str = new SpannableString(text);
		str.setSpan(new ForegroundColorSpan(Color.parseColor("#fbeb66")),start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		if(changeSize){
			// When a size change is requested with a non-positive size, only the colour is applied
			// and a debug line is logged.
			if(size <= 0){
				LogUtils.d(LOG_TAG, "textsize must set by change SpannableString size !");
			}else{
				str.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}
		return str;
	}

	@Override
	public void onFragmentResume() {
		
	}

	@Override
	public String getTitle() {
		return "签到";
	}

	@Override
	public boolean showTitle() {
		return true;
	}
	
	@Override
	public boolean onBackward() {
		// Unregisters before the normal back handling, so the observer no longer calls into this
		// fragment after it leaves.
		IntegralObserver.removeListener(this);
		return super.onBackward();
	}

	@Override
	public void onIntegralChanged(int number) {
		// The number argument is ignored, and the label is re-read from UserInfoDetail.
		tv_my_integral.setText(""+UserInfoDetail.getInstance().getPoint());
	}
}
