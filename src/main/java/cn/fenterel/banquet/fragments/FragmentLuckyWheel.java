/*
 * Shows a prize wheel, loads how many draws remain from the server in exec, and shows that number.
 * A tap on the wheel centre asks the server for a draw result, but only when the count is above
 * zero and no draw is already running. On success the panel spins for 3 seconds to an angle chosen
 * from the award title. After the same 3 seconds a dialog shows the award, the count label is
 * updated and taps are accepted again. mChanceNumber and mIsClickable are shared by the tap
 * handler, the network callbacks and the delayed runnable.
 */
package cn.fenterel.banquet.fragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.AwardInfo;
import cn.fenterel.banquet.beans.ChanceNumber;
import cn.fenterel.banquet.log.LogUtils;
import cn.fenterel.banquet.protocols.BaseProtocol.RequestCallBack;
import cn.fenterel.banquet.protocols.ProtocolChanceNumber;
import cn.fenterel.banquet.protocols.ProtocolLuckyWheel;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.widget.poster.DisplayUtils;

/**
 * 抽奖转盘页面
 * 
 */
public class FragmentLuckyWheel extends BaseFragment {

	private static final String LOG_TAG = "FragmentLuckyWheel";

	private View mRootView;
	private TextView tv_chance_num, tv_center_text, tv_award_desc;
	private ImageView iv_lucky_wheel_panel, iv_lucky_wheel_center;

	/* 抽奖次数 */
	private int mChanceNumber = 0;

	/**
	 * Five full turns (1800 degrees) are added to every stop angle, so the wheel visibly spins
	 * before it settles on the prize sector.
	 */
	private static final int BASE_WHEEL_ANGLE = 360 * 5;
	/* 获取到的中奖信息 */
	private AwardInfo mAwardInfo;

	/**
	 * Blocks a second draw while a result request or the 3-second spin is pending; the request
	 * error callback or the delayed runnable in runLuckyWheel sets it back to true.
	 */
	private boolean mIsClickable = true;

	private int mCountDown = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_lucky_wheel, null);
		return mRootView;
	}

	@Override
	public Action[] getActions() {
		ActionText actionTitle = new ActionText();
		actionTitle.setWeight(1);
		return new Action[] { new ActionLeftArrow(), actionTitle };
	}

	@Override
	public String getTitle() {
		return "幸运转盘";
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
		tv_chance_num = (TextView) mRootView.findViewById(R.id.tv_chance_num);
		tv_center_text = (TextView) mRootView
				.findViewById(R.id.tv_center_text);
		iv_lucky_wheel_panel = (ImageView) mRootView
				.findViewById(R.id.iv_lucky_wheel_panel);
		iv_lucky_wheel_center = (ImageView) mRootView
				.findViewById(R.id.iv_lucky_wheel_center);
		tv_award_desc = (TextView) mRootView.findViewById(R.id.tv_award_desc);

		// OR-ing in the underline flag keeps the paint flags the view already has.
		tv_award_desc.getPaint().setFlags(tv_award_desc.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);// 加下划线
		tv_award_desc.getPaint().setAntiAlias(true);// 抗锯齿

		initLuckyWheel();
	}

	/**
	 * Makes the panel a square of getItemWidth pixels with a 30dp margin on each side, so the
	 * square and its two side margins span the full screen width. For example, on a 1080px screen
	 * at density 3, 60dp is 180px, the square is 900px and each margin is 90px, giving 90 + 900 +
	 * 90 = 1080.
	 */
	private void initLuckyWheel() {
		int width = getItemWidth();
		LogUtils.d(LOG_TAG, "itemWidth: " + width);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
				width);
		int desWidth = DisplayUtils.dp2px(30);
		params.setMargins(desWidth, desWidth, desWidth, desWidth);

		iv_lucky_wheel_panel.setLayoutParams(params);
	}

	private int getItemWidth() {
		int fullWidth = DisplayUtils.getWidthPixels();
		return fullWidth - DisplayUtils.dp2px(60);
	}

	@Override
	void initEvents() {
		iv_lucky_wheel_center.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The count stays 0 until getChanceNumber succeeds, so until then taps only show
				// the toast.
				if (mChanceNumber > 0) {
					if (mIsClickable) {
						fetchLuckyResult();
						mIsClickable = false;
					}
				} else {
					Toast.makeText(mContainer, "您暂时还没有抽奖机会",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		tv_award_desc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addFragment(new FragmentWebView(
						"http://wx.host.example/about/appGift", "说明"));
			}
		});
	}

	@Override
	public void exec() {
		getChanceNumber();
	}

	/**
	 * 获取抽奖机会
	 */
	private void getChanceNumber() {
		ProtocolChanceNumber protocol = new ProtocolChanceNumber(mContainer);
		protocol.fetch(new RequestCallBack<ChanceNumber>() {

			@Override
			public void onRequestStart() {

			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {

			}

			@Override
			public void onRequestSuccess(ChanceNumber data, String successMessage) {
				// Only a successful reply changes the count; errors and cancels leave the previous
				// value and label as they are.
				LogUtils.d(LOG_TAG, "chance number: " + data.getRemain_num());
				mChanceNumber = data.getRemain_num();
				tv_chance_num.setText("您还有" + data.getRemain_num() + "次抽奖机会");
			}

			@Override
			public void onRequestLoading(long current, long count) {

			}

			@Override
			public void onCancel() {

			}
		});
	}

	/**
	 * Takes one draw off the local count instead of fetching the count again. It starts the spin
	 * from the field mAwardInfo, which fetchLuckyResult set just before calling here.
	 */
	private void runLuckyWheel(AwardInfo info) {
		tv_center_text.setText("立即\n抽奖");
		mCountDown = 3;

		mChanceNumber--;
		startLuckyWheel(mAwardInfo);
		// The 3000ms delay matches the animation duration, so the dialog appears as the wheel
		// stops. An award type of "6" gives the used draw back before the label is refreshed.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				CommonHelper.createOneButtonDialog(mContainer,
						mAwardInfo.getAward_title(),
						mAwardInfo.getAward_content(), null);
				if (mAwardInfo.getAward_type().equals("6")) {
					mChanceNumber++;
				}
				tv_chance_num.setText("您还有" + mChanceNumber + "次抽奖机会");
				mIsClickable = true;

			}
		}, 3000);
	}

	/**
	 * 抽取幸运礼物
	 */
	private void fetchLuckyResult() {

		ProtocolLuckyWheel protocol = new ProtocolLuckyWheel(mContainer);
		protocol.fetch(new RequestCallBack<AwardInfo>() {

			@Override
			public void onRequestStart() {

			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT)
						.show();
				mIsClickable = true;
			}

			@Override
			public void onRequestSuccess(AwardInfo data, String successMessage) {
				LogUtils.d(LOG_TAG, "lucky result: " + data.getAward_title());
				mAwardInfo = data;
				runLuckyWheel(mAwardInfo);
			}

			@Override
			public void onRequestLoading(long current, long count) {

			}

			@Override
			public void onCancel() {

			}
		});
	}

	/**
	 * 开启转盘启动动画
	 */
	private void startLuckyWheel(AwardInfo info) {
		// Maps the award title to a stop angle in degrees. A title that matches none of the
		// branches keeps 0, the same angle as 特等奖. An empty title returns without animating, but
		// the dialog from runLuckyWheel still appears. For example, 二等奖 gives 60 + 1800 = 1860
		// degrees: five turns plus 60.
		int toAngle = 0;
		String awardName = info.getAward_title();
		if (awardName.equals("")) {
			return;
		}

		if (awardName.equals("一等奖")) {
			toAngle = 360 - 60;
		} else if (awardName.equals("二等奖")) {
			toAngle = 60;
		} else if (awardName.equals("三等奖")) {
			toAngle = 360 / 2;
		} else if (awardName.equals("特等奖")) {
			toAngle = 0;
		} else if (awardName.equals("幸运奖")) {
			toAngle = 120;
		} else if (awardName.equals("谢谢参与")) {
			toAngle = 240;
		}
		toAngle += BASE_WHEEL_ANGLE;

		// The pivot is the view's centre, and every spin starts again from 0 degrees, not from
		// where the last spin stopped.
		RotateAnimation rotateAnimation = new RotateAnimation(0, toAngle,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		rotateAnimation.setDuration(3000);
		rotateAnimation.setRepeatCount(0);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		AccelerateDecelerateInterpolator adi = new AccelerateDecelerateInterpolator();
		rotateAnimation.setInterpolator(adi);
		rotateAnimation.setStartTime(0L);
		// Together with setFillEnabled, this keeps the wheel drawn at its final angle after the
		// animation ends instead of snapping back to 0.
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setFillEnabled(true);
		iv_lucky_wheel_panel.startAnimation(rotateAnimation);

	}

}
