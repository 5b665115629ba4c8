/*
 * Shows a shop's rating summary and its first page of comments. exec starts two requests
 * independently of each other. ProtocolCommentsSum fills the overall rating and five category
 * ratings, and ProtocolComments fetches page 1. When page 1 has entries, an AdapterLoadingComments
 * is built that also receives that protocol and whether more pages remain. The response and
 * adapter are kept in fields, so a later exec with a non-empty response already held rebinds the
 * existing adapter instead of fetching again.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterLoadingComments;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ResponseComments;
import cn.fenterel.banquet.beans.ResponseSumComments;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolComments;
import cn.fenterel.banquet.protocols.ProtocolCommentsSum;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.MyLoading;

/**
 * 商家点评
 */
public class FragmentComments extends BaseFragment {

	@SView(id = R.id.tv_recommend_rating)
	private TextView tv_recommend_rating;
	@SView(id = R.id.ratingbar_recommend)
	private RatingBar ratingbar_recommend;
	@SView(id = R.id.tv_enviroment)
	private TextView tv_enviroment;
	@SView(id = R.id.tv_serve)
	private TextView tv_serve;
	@SView(id = R.id.tv_cucine)
	private TextView tv_cucine;
	@SView(id = R.id.tv_taste)
	private TextView tv_taste;
	@SView(id = R.id.tv_feature)
	private TextView tv_feature;
	@SView(id = R.id.lv_comments)
	private ListView lv_comments;
	@SView(id = R.id.ll_all_comments)
	private View ll_all_comments;
	@SView(id = R.id.v_line_up)
	private View v_line_up;
	@SView(id = R.id.tv_comment_num)
	private TextView tv_comment_num;
	String commentNum;
	String shopName;

	private AdapterLoadingComments adapter;
	/**
	 * Last comments response, set only by the comments request and checked by exec to decide
	 * whether to fetch again.
	 */
	private ResponseComments formData;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * sid keys both requests in exec; commentNum is used only for the header text.
	 */
	public FragmentComments(String sid, String commentNum) {
		this.sid = sid;
		this.commentNum = commentNum;
	}

	private String sid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_comments);

		return getContentView();
	}

	@Override
	void initViews() {
		// commentNum comes from the constructor, not from either response, and is shown as given;
		// for example, "12" shows as (共 12 条).
		tv_comment_num.setText("(共 " + commentNum + " 条)");
	}

	@Override
	void initEvents() {

	}

	@Override
	public void exec() {
		ProtocolCommentsSum sumPro = new ProtocolCommentsSum(mContainer, sid);
		sumPro.fetch(new BaseProtocol.BaseRequestCallBack<ResponseSumComments>() {

			@Override
			public void onRequestStart() {
				// Each override first runs the base callback's handler and then updates the
				// loading dialog.
				super.onRequestStart();
				MyLoading.getDialog(mContainer).show();
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				super.onRequestError(errorCode, errorMessage);
				MyLoading.getDialog(mContainer).dismiss();
			}

			@Override
			public void onRequestSuccess(ResponseSumComments formData,
					String successMessage) {
				super.onRequestSuccess(formData, successMessage);
				// The recommend score is shown both as text and on the rating bar, cast to float
				// for setRating.
				tv_recommend_rating.setText(formData.getData().getRecommend()
						+ "");
				ratingbar_recommend.setRating((float) (formData.getData()
						.getRecommend()));
				tv_enviroment.setText("环境 " + formData.getData().getEnviroment());
				tv_serve.setText("服务 " + formData.getData().getServe());
				tv_cucine.setText("菜品 " + formData.getData().getCucine());
				tv_taste.setText("口味 " + formData.getData().getTast());
				tv_feature.setText("特色 " + formData.getData().getFeature());
				// The loading dialog follows the summary request only; the comments request shows
				// no dialog.
				MyLoading.getDialog(mContainer).dismiss();

			}
		});

		// Fetches again when nothing is held or the held response has no entries, so an empty
		// earlier result is never reused. The else branch runs only after a success with entries,
		// which is also when adapter was assigned.
		if (formData == null|| formData.getData().getList().size() <= 0) {
			final ProtocolComments pBill = new ProtocolComments(mContainer);
			pBill.fetch(sid, 1, new BaseProtocol.RequestCallBack<ResponseComments>() {
				@Override
				public void onRequestError(String errorCode,
						String errorMessage) {
					// A comments error only shows a toast; the list, divider and all-comments row
					// keep whatever visibility they had.
					Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onRequestStart() {
				}

				@Override
				public void onRequestSuccess(
						ResponseComments formData,
						String successMsg) {
					// The field is set through FragmentComments.this because the callback
					// parameter shadows it. It is stored even when empty, which makes the next
					// exec fetch again.
					FragmentComments.this.formData = formData;
					if (formData.getData().getList().size() > 0) {
						adapter = new AdapterLoadingComments(FragmentComments.this,mContainer,
								formData, pBill, 
								"0".equals(formData.getData().getIs_end()),
								FragmentComments.this.sid);// 0-还有 1-全部加载完成
						lv_comments.setAdapter(adapter);
						setListView();
						v_line_up.setVisibility(View.VISIBLE);
						ll_all_comments.setVisibility(View.VISIBLE);
					}else {
						// With no comments, the divider and the all-comments row are hidden.
						v_line_up.setVisibility(View.GONE);
						ll_all_comments.setVisibility(View.GONE);
					}
				}

				@Override
				public void onRequestLoading(long current,
						long total) {

				}

				@Override
				public void onCancel() {

				}
			});

		} else {
			// Reattaches the adapter built by the earlier successful fetch, with whatever state it
			// holds, to the current list view.
			lv_comments.setAdapter(adapter);
			setListView();
		}

	}

	private void setListView() {
		lv_comments.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		// The list becomes visible only here, that is, only once an adapter with entries is bound.
		lv_comments.setVisibility(View.VISIBLE);

	}

	@Override
	public Action[] getActions() {
		ActionText atName = new ActionText();
		atName.setWeight(1);
		return new Action[] { new ActionLeftArrow(), atName };
	}

	@Override
	public String getTitle() {
		return "点评";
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
	public View.OnClickListener getActionButtonOnclickListener() {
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
	public void onFragmentResume() {
		super.onResume();
	}
	
	@Override
	public boolean onBackward() {
		return super.onBackward();
	}

}
