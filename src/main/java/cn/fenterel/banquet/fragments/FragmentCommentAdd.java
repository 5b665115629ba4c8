/*
 * Lets the user write a review with an overall rating and five detailed ratings, then posts it
 * through ProtocolComment together with sid and oid. While arrow is GONE, the first change of the
 * overall rating or a tap on the recommend row makes arrow and the detailed rating bars visible.
 * On success the returned Comment goes to the optional CommentAddListener, a toast confirms and
 * the screen goes back. On error the message is shown and the screen stays open. Analytics events
 * are logged both for sending and for leaving.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.Comment;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolComment;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.MyLoading;

import com.umeng.analytics.MobclickAgent;

/**
 * 废弃
 */
@Deprecated
public class FragmentCommentAdd extends BaseFragment {

	@SView(id = R.id.tv_name)
	private TextView tv_name;
	@SView(id = R.id.tv_price_consume)
	private TextView tv_price_consume;
	@SView(id = R.id.tv_price_discount)
	private TextView tv_price_discount;
	@SView(id = R.id.tv_price_realpay)
	private TextView tv_price_realpay;
	@SView(id = R.id.btn_comment)
	private View btn_comment;
	@SView(id = R.id.et_comment)
	private EditText et_comment;
	@SView(id = R.id.ratingbar)
	private RatingBar ratingbar;
	@SView(id = R.id.ratingbar_enviroment)
	private RatingBar ratingbar_enviroment;
	@SView(id = R.id.ratingbar_serve)
	private RatingBar ratingbar_serve;
	@SView(id = R.id.ratingbar_cursine)
	private RatingBar ratingbar_cursine;
	@SView(id = R.id.ratingbar_taste)
	private RatingBar ratingbar_taste;
	@SView(id = R.id.ratingbar_feature)
	private RatingBar ratingbar_feature;
	@SView(id = R.id.ll_recommend_rating)
	private View ll_recommend_rating;
	@SView(id = R.id.arrow)
	private View arrow;
	@SView(id = R.id.ratingbars)
	private View ratingbars;
	
	private String name;
	private String sid;
	private String oid;
	
	private CommentAddListener listener;

	/**
	 * listener may be null; the success path checks it before calling onAdd.
	 */
	public FragmentCommentAdd(String name, String sid, String oid, CommentAddListener listener) {
		this.name = name;
		this.sid = sid;
		this.oid = oid;
		this.listener = listener;
	}
	

	/**
	 * Receives the Comment returned by the server after a successful post, before this screen goes
	 * back.
	 */
	public interface CommentAddListener{
		void onAdd(Comment comment);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.setContentView(R.layout.fragment_comment_add);
		return getContentView();
	}
	
	@Override
	void initViews() {
	}
	
	@Override
	void initEvents() {
		btn_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The event is logged on every tap, including taps that are then rejected for
				// empty text.
				MobclickAgent.onEvent(mContainer, "comment_send");
				String comment = et_comment.getText().toString();
				// Only empty text is rejected; text made only of spaces passes TextUtils.isEmpty
				// and is sent.
				if (TextUtils.isEmpty(comment)) {
					Toast.makeText(mContainer, "评论内容请不要为空！",
							Toast.LENGTH_SHORT).show();
				} else {
					ProtocolComment commentPro = new ProtocolComment(mContainer);
					// All six ratings are read, including the detailed bars while they are still
					// hidden, which report their current rating all the same. The argument before
					// the callback is passed as null.
					commentPro.fetch(sid, oid, comment, ratingbar
							.getRating(), ratingbar_enviroment.getRating(),
							ratingbar_serve.getRating(),
							ratingbar_cursine.getRating(),
							ratingbar_taste.getRating(),
							ratingbar_feature.getRating(),null,new BaseProtocol.BaseRequestCallBack<Comment>() {

								@Override
								public void onRequestStart() {
									MyLoading.getDialog(mContainer).show();
								}

								@Override
								public void onRequestError(String errorCode,
										String errorMessage) {
									MyLoading.getDialog(mContainer).dismiss();
									Toast.makeText(mContainer, errorMessage,
											Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onRequestSuccess(Comment formData,
										String successMessage) {
									// The listener is called before the loading dialog is
									// dismissed and before backward() leaves the screen.
									if(listener != null){
										listener.onAdd(formData);
									}
									MyLoading.getDialog(mContainer).dismiss();
									Toast.makeText(mContainer, "评论成功",
											Toast.LENGTH_SHORT).show();
									backward();
								}
							});
				}
			}
		});
		ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// The reveal is one-way: nothing here hides the views again, and arrow's
				// visibility serves as the flag for both views.
				if(arrow.getVisibility() == View.GONE){
					arrow.setVisibility(View.VISIBLE);
					ratingbars.setVisibility(View.VISIBLE);
				}
			}
		});
		ll_recommend_rating.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same one-way reveal as the rating listener, triggered by a tap instead of a
				// rating change.
				if(arrow.getVisibility() == View.GONE){
					arrow.setVisibility(View.VISIBLE);
					ratingbars.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void exec() {

	}

	@Override
	public boolean onBackward() {
		// After logging the leave event, this returns false instead of deferring to
		// super.onBackward().
		MobclickAgent.onEvent(mContainer, "comment_return");
		return false;
	}

	@Override
	public Action[] getActions() {
		ActionText atName = new ActionText();
		atName.setWeight(1);
		return new Action[]{ new ActionLeftArrow() , atName }; 
	}

	@Override
	public String getTitle() {
		return "评价";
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
		
	}
	
}
