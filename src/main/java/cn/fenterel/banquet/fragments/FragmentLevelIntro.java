/*
 * Shows the member-level page. It fetches the list of VIP levels, places the user's score on a
 * progress ring measured against the first level whose threshold is above that score, names the
 * current level, and builds a text list of the thresholds. initEvents creates the protocol and
 * reads the score from the "user_score" argument, and exec needs both. A loading dialog is shown
 * when the request starts and dismissed on success, error or cancel.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.ResponseVipLevel;
import cn.fenterel.banquet.beans.VipLevel;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolVipLevels;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.MyLoading;
import cn.fenterel.banquet.views.ProgressRingView;

/**
 * 会员等级页面
 * 
 */
public class FragmentLevelIntro extends BaseFragment {

	private ProgressRingView progresstipbar_scores;
	private TextView textview_level_intro;
	private TextView textview_current_vip;
	private ProtocolVipLevels pLevels;
	private int score;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		setContentView(R.layout.fragment_vip_level);
		return getContentView();
	}

	@Override
	void initViews() {
		progresstipbar_scores = (ProgressRingView) findViewById(R.id.progresstipbar_scores);
		textview_level_intro = (TextView) findViewById(R.id.textview_level_intro);
		textview_current_vip = (TextView) findViewById(R.id.textview_current_vip);
	}

	@Override
	void initEvents() {
		pLevels = new ProtocolVipLevels(mContainer);
		// Bundle.getInt returns 0 when "user_score" is absent, which places the user below every
		// non-zero threshold.
		score = getArguments().getInt("user_score");
	}

	@Override
	public void exec() {
		pLevels.fetch(new BaseProtocol.RequestCallBack<ResponseVipLevel>() {
			@Override
			public void onRequestSuccess(ResponseVipLevel formData, String successMessage) {
				MyLoading.getDialog(mContainer).dismiss();
				// The ring is made visible only once level data has arrived.
				progresstipbar_scores.setVisibility(View.VISIBLE);
				// The text starts with a heading and the ordinary-member line; one line per level
				// with a non-zero point value is appended below it.
				StringBuilder sBuilder = new StringBuilder("会员等级说明\n普通会员:注册即可成为优宴普通会员\n");
				String format = "%s:累积积分%s分\n";

				// next stays false until the loop reaches the first level whose point value
				// exceeds score. For example, with levels at 0, 500 and 2000 and a score of 800,
				// the current label is set at 0 and then overwritten at 500. At 2000 the ring gets
				// max 2000, progress 800 and the 2000 level's title.
				boolean next = false;
				for (VipLevel vip : formData.getData()) {
					int nextLevelScores = vip.getPoint();

					if (!next && score < nextLevelScores) {
						next = true;
						progresstipbar_scores.setMax(nextLevelScores);
						progresstipbar_scores.setProgress(score);
						progresstipbar_scores.setNextLevel(vip.getTitle());
					} else if (!next) {
						textview_current_vip.setText("当前级别:" + vip.getTitle());
					}
					// Levels with a point value of 0 are left out of the threshold text.
					if (vip.getPoint() != 0) {
						sBuilder.append(String.format(format, vip.getTitle(), vip.getPoint()));
					}
				}
				// If the score reaches every threshold, the ring uses the last level in the list.
				// A score of 3000 against a last threshold of 2000 gives max 2000 and progress
				// 3000.
				if (!next) {
					VipLevel vip = formData.getData().get(formData.getData().size() - 1);
					int nextLevelScores = vip.getPoint();
					progresstipbar_scores.setMax(nextLevelScores);
					progresstipbar_scores.setProgress(score);
					progresstipbar_scores.setNextLevel(vip.getTitle());
				}
				textview_level_intro.setText(sBuilder.toString());
			}

			@Override
			public void onRequestStart() {
				MyLoading.getDialog(mContainer).show();
			}

			@Override
			public void onRequestLoading(long current, long total) {

			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				// On error only the dialog is dismissed; the ring and the texts are not filled.
				MyLoading.getDialog(mContainer).dismiss();
			}

			@Override
			public void onCancel() {
				MyLoading.getDialog(mContainer).dismiss();
			}
		});
	}

	@Override
	public Action[] getActions() {
		ActionText actionText = new ActionText();
		actionText.setWeight(1);
		return new Action[] { new ActionLeftArrow(), actionText };
	}

	@Override
	public String getTitle() {
		return "会员等级";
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
	public android.view.View.OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public void onFragmentResume() {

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
}
