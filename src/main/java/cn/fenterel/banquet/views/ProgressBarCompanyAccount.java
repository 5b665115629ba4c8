/*
 * Progress bar with a percentage label that slides along with the fill. setPercent clamps the
 * ratio and waits for the next layout so view widths are known, then stores the target percent and
 * starts mHandler. The handler advances progress one unit per message and calls updateProgress to
 * move the label and rewrite its text. Steps are spaced so reaching the target takes about
 * TIME_OUT_IN_MILLISECOND in total.
 */
package cn.fenterel.banquet.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fenterel.banquet.R;

public class ProgressBarCompanyAccount extends LinearLayout {
	private View contentView;
	private ProgressBar progressAccount;
	private View ll_label_percent;
	private TextView tvPercent;
	private final int TIME_OUT_IN_MILLISECOND  = 20000;
	private int progressCurrent = 0;
	private int progress = 0;
	private int max = 0;
	
	public ProgressBarCompanyAccount(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		contentView = View.inflate(context, R.layout.layout_progressbar_company_account, this);
		progressAccount = (ProgressBar) contentView.findViewById(R.id.progressbar_account);
		ll_label_percent = (View)findViewById(R.id.ll_label_percent);
		tvPercent = (TextView)findViewById(R.id.tv_apply_percent);
	}

	public void setPercent(double numeratorOri, final double denominator) {
		// A zero denominator is ignored, which avoids dividing by zero below.
		if (denominator == 0) {
			return;
		}
		double numeratorFinal = 0;
		// The numerator is capped at the denominator, so 150 of 100 shows 100%. Negative
		// numerators are not clamped.
		if (numeratorOri >= denominator) {
			numeratorFinal = denominator;
		} else {
			numeratorFinal = numeratorOri;
		}
		final double d= numeratorFinal;
		ViewTreeObserver vto2 = progressAccount.getViewTreeObserver(); 
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
		    public void onGlobalLayout() { 
		    	// The listener removes itself so it runs only on the first layout after this call.
		    	progressAccount.getViewTreeObserver().removeGlobalOnLayoutListener(this);

		    	// The percent is truncated, for example 37.9 of 100 gives 37.
		    	progress = (int) (d / denominator * 100);
				max = 100;
				mHandler.sendEmptyMessage(0);
		    } 
		}); 
		
	}

	private void updateProgress(int current, int max) {
		LayoutParams lpRight = (LayoutParams) ll_label_percent.getLayoutParams();
		if (lpRight == null) {
			lpRight = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		
		LayoutParams lp = (LayoutParams) progressAccount.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		int progressLeft = 0;
		// lp cannot be null here because it was replaced above.
		if (lp != null) {
			progressLeft = lp.leftMargin;
		}
		
		int progressWidth = progressAccount.getWidth();
		int labelWidth = ll_label_percent.getWidth();
		// The label is positioned so its center sits at the end of the fill. For example, a width
		// of 600 at 37/100 gives 222, and with a left margin of 10 and a label 80 wide the offset
		// is 222+10-40=192.
		int percent = (int) (progressWidth * current * 1.0f / max);
		int right = percent + progressLeft - labelWidth/2;
		lpRight.setMargins(right, lpRight.topMargin, lpRight.rightMargin,  lpRight.bottomMargin);
		ll_label_percent.setLayoutParams(lpRight);
		
		// The label shows its fixed text followed by the whole percent, for example 37%.
		tvPercent.setText("剩余"+(int)(current * 1.0f / max * 100) + "%");
		progressAccount.setMax(max);
		progressAccount.setProgress(current);
		
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The post-increment passes the old value to setProgress, and updateProgress then sets
			// the new one. With a target of 50, the delay of 20000/50 gives 400 ms per step, about
			// 20 s in all. A target of 0 never enters this branch, so the division cannot see
			// zero. progressCurrent is never reset, so a later target only animates from where the
			// last run stopped.
			if (progressCurrent < progress) {
				progressAccount.setProgress(progressCurrent ++);
				updateProgress(progressCurrent, max);
				sendEmptyMessageDelayed(0, TIME_OUT_IN_MILLISECOND/progress);
			} else {
				removeMessages(0);
			}
		}
	};
}
