/*
 * Shows an invite screen. It fills the user's invite code into the code label's own text and
 * builds a share message and a link that carries the current user's uid. It then wires seven share
 * rows to send that same title, message and link through ShareUtils, logging each tap under one
 * analytics event. A copy row puts the invite text plus the code on the clipboard, and a rules row
 * toggles three views. The title bar's query action opens an explanation page. Going back calls
 * ShareUtils.closeShare before the base handling.
 */
package cn.fenterel.banquet.fragments;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.share.ShareUtils;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionQuery;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.titlebar.BaseAction;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 邀请好友,邀请码分享
 */
public class FragmentInviteFriends extends BaseFragment{

	@SView(id = R.id.ll_weixin_friends)
	private View ll_weixin_friends;
	@SView(id = R.id.ll_weixin_circle)
	private View ll_weixin_circle;
	@SView(id = R.id.ll_qq)
	private View ll_qq;
	@SView(id = R.id.ll_qq_zone)
	private View ll_qq_zone;
	@SView(id = R.id.ll_sina)
	private View ll_sina;
	@SView(id = R.id.ll_email)
	private View ll_email;
	@SView(id = R.id.ll_sms)
	private View ll_sms;
	@SView(id = R.id.tv_invite_code)
	private TextView tv_invite_code;
	@SView(id = R.id.tv_invite_text)
	private TextView tv_invite_text;
	@SView(id = R.id.ll_copy_code)
	private View ll_copy_code;
	@SView(id = R.id.ll_rules)
	private View ll_rules;
	@SView(id = R.id.tv_rules)
	private View tv_rules;
	@SView(id = R.id.view_line)
	private View view_line;
	@SView(id = R.id.arrow)
	private View arrow;
	@SView(id = R.id.ll_share_ways)
	private View ll_share_ways;
	
	/**
	 * Set only by the constructor and read both for the on-screen code and for the share message.
	 */
	private String inviteCode;
	/**
	 * Kept as a field so that the instance getActions puts in the title bar is the same one whose
	 * listener initEvents sets.
	 */
	private ActionQuery actionQuery=new ActionQuery();
	
	public FragmentInviteFriends(String inviteCode) {
		super();
		this.inviteCode=inviteCode;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_invite_friends);
		return getContentView();
	}
	
	@Override
	void initViews() {
		// The label's layout text acts as a format pattern, e.g. a pattern "Code: %s" with code
		// "AB12" shows "Code: AB12". Because it reads the current text, running this again would
		// format the already filled-in string.
		tv_invite_code.setText(String.format(tv_invite_code.getText().toString(), inviteCode));
	}

	@Override
	void initEvents() {
		actionQuery.setActionListenner(new BaseAction.OnActionListenner() {
			
			@Override
			public void onAction() {
				addFragment(new FragmentWebView("http://wx.invite-host.example/about/invite", "说明"));
			}
		});
		// The link and message are computed once, when the events are wired, so the uid and code
		// in effect at that moment are captured and reused by every share row below.
		final String url="http://www.invite-host.example/wx/show/intro?uid="+UserInfoDetail.getInstance().getUid();
		final String content=String.format(getResources().getString(R.string.invite_share_content), inviteCode);
		
		//微信好友
		ll_weixin_friends.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every share row and the copy row log the same event id, so these counts do not
				// tell the channels apart.
				MobclickAgent.onEvent(mContainer, "center_friend");
				ShareUtils.customShare(SHARE_MEDIA.WEIXIN,
						"优宴 商务宴请管理专家", content, url, 
						"", R.drawable.ic_launcher);
			}
		});
		//微信朋友圈
		ll_weixin_circle.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContainer, "center_friend");
				ShareUtils.customShare(SHARE_MEDIA.WEIXIN_CIRCLE,
						"优宴 商务宴请管理专家", content, url, "",
						R.drawable.ic_launcher);
			}
		});
		//qq好友
		ll_qq.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContainer, "center_friend");
				ShareUtils.customShare(SHARE_MEDIA.QQ,
						"优宴 商务宴请管理专家", content, url, "",
						R.drawable.ic_launcher);
			}
		});
		//短信分享
		ll_sms.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContainer, "center_friend");
				ShareUtils.customShare(SHARE_MEDIA.SMS,
						"优宴 商务宴请管理专家", content, url, "",
						R.drawable.ic_launcher);
			}
		});
		//新浪微博
		ll_sina.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContainer, "center_friend");
				ShareUtils.customShare(SHARE_MEDIA.SINA,
						"优宴 商务宴请管理专家", content, url, "",
						R.drawable.ic_launcher);
			}
		});
		//qq空间
		ll_qq_zone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContainer, "center_friend");
				ShareUtils.customShare(SHARE_MEDIA.QZONE,
						"优宴 商务宴请管理专家", content, url, "",
						R.drawable.ic_launcher);
			}
		});
		//邮箱
		ll_email.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContainer, "center_friend");
				ShareUtils.customShare(SHARE_MEDIA.EMAIL,
						"优宴 商务宴请管理专家", content, url, "",
						R.drawable.ic_launcher);
			}
		});
		
		//复制
		ll_copy_code.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContainer, "center_friend");
				// Each tap fetches the clipboard and vibrator services from mContainer, so the
				// fragment must still be attached to a context at click time.
				ClipboardManager cbm = (ClipboardManager) mContainer.getSystemService(Context.CLIPBOARD_SERVICE);
				// The label text and the already formatted code text are joined with no separator
				// between them.
				String txt=new StringBuilder(String.valueOf(tv_invite_text.getText().toString())).append(tv_invite_code.getText().toString()).toString();
				cbm.setText(txt);
				Vibrator vibrator=(Vibrator) mContainer.getSystemService(Context.VIBRATOR_SERVICE);
				// Gives 100 milliseconds of vibration as tactile confirmation alongside the toast.
				vibrator.vibrate(100);
				Toast.makeText(mContainer, "邀请码已复制", Toast.LENGTH_SHORT).show();
			}
		});
		
		//规则
		ll_rules.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The divider's visibility alone decides the state of all three views. Any state
				// other than VISIBLE, including INVISIBLE, counts as hidden, so the tap shows all
				// three.
				if(view_line.getVisibility()==View.VISIBLE){
					view_line.setVisibility(View.GONE);
					tv_rules.setVisibility(View.GONE);
					arrow.setVisibility(View.GONE);
				}else{
					view_line.setVisibility(View.VISIBLE);
					tv_rules.setVisibility(View.VISIBLE);
					arrow.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public boolean onBackward() {
		// The share is closed first, and the base class result decides whether the back press is
		// consumed.
		ShareUtils.closeShare();
		return super.onBackward();
	}

	@Override
	public void exec() {

	}

	@Override
	public Action[] getActions() {
		ActionText actionText=new ActionText();
		actionText.setWeight(1);
		// Array order sets the title bar order: back arrow, the weighted text action, then the
		// query action that opens the explanation page.
		return new Action[] { new ActionLeftArrow(),actionText, actionQuery};
	}

	@Override
	public String getTitle() {
		return "邀请好友";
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
