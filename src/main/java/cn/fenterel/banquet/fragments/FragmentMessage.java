package cn.fenterel.banquet.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenterel.banquet.Adapters.AdapterLoadingInformation;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.MessageList;
import cn.fenterel.banquet.beans.ResponseMessageList;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolMessage;
import cn.fenterel.banquet.protocols.ProtocolMessageDelete;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.MyLoading;
import cn.fenterel.banquet.views.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FragmentMessage extends BaseFragment implements RefreshListView.IOnRefreshListener, View.OnClickListener{
	public static final String TYPE_SYSTEM = "1";
	public static final String TYPE_USER ="2";
	public static final String TYPE_BROADCAST = "3";

	private RefreshListView mListView;
	private AdapterLoadingInformation mAdapter;
	private String mType=TYPE_BROADCAST;
	private EmptyBackground mEmpty;
	private ImageView mRedPoint;
	private ProtocolMessage pMessage;
	private ProtocolMessageDelete pDelete;
	private UserInfoDetail info;
	private ResponseMessageList mResponseList;
	private String broadcast_unread_num,info_unread_num,personal_unread_num;
	@SView(id=R.id.rl_sys_info)
	private RelativeLayout rl_sys_info;
	@SView(id=R.id.rl_user_info)
	private RelativeLayout rl_user_info;
	@SView(id=R.id.rl_broadcast_info)
	private RelativeLayout rl_broadcast_info;
	@SView(id=R.id.vw_sys_info)
	private View vw_sys_info;
	@SView(id=R.id.vw_user_info)
	private View vw_user_info;
	@SView(id=R.id.vw_broadcast_info)
	private View vw_broadcast_info;
	@SView(id=R.id.tv_sys_info)
	private TextView tv_sys_info;
	@SView(id=R.id.tv_user_info)
	private TextView tv_user_info;
	@SView(id=R.id.tv_broadcast_info)
	private TextView tv_broadcast_info;
	@SView(id=R.id.iv_sys_info_new)
	private View iv_sys_info_new;
	@SView(id=R.id.iv_user_info_new)
	private View iv_user_info_new;
	@SView(id=R.id.iv_broadcast_info_new)
	private View iv_broadcast_info_new;
	private int mSize;
	private int mTotalCount=0;
	private int mClickCount=0;
	private int mDeleteCount = 0;
	private List<MessageList> mDataList = new ArrayList<MessageList>();
	
	public FragmentMessage(String broadcast_unread_num){
		this.broadcast_unread_num = broadcast_unread_num;
	}
	
	public FragmentMessage(String info_unread_num,String broadcast_unread_num, String personal_unread_num) {
		super();
		this.info_unread_num = info_unread_num;
		this.broadcast_unread_num = broadcast_unread_num;
		this.personal_unread_num = personal_unread_num;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fragment_information_content);
		return getContentView();
	}

	@Override
	void initViews() {
		info = new UserInfoDetail();
		mListView = (RefreshListView) findViewById(R.id.lv_info_content);
		mEmpty= (EmptyBackground) findViewById(R.id.empty);
		if(mType.equals(TYPE_SYSTEM)){
			mEmpty.init(R.drawable.ico2_2xfjl1_null, "暂时没有系统消息");
			mEmpty.setFirstTextSize(16);
			mEmpty.showSecondTip();
		}else if(mType.equals(TYPE_USER)){
			mEmpty.init(R.drawable.ico2_2xfjl1_null, "暂时没有用户消息");
			mEmpty.setFirstTextSize(16);
			mEmpty.showSecondTip();
		}else{
			mEmpty.init(R.drawable.ico2_2xfjl1_null, "暂时没有广播消息");
		}
		
		tv_broadcast_info.setSelected(true);
		vw_broadcast_info.setVisibility(View.VISIBLE);
		if(!checkLogin()){
		//首页未读消息数显示
			if(Integer.valueOf(broadcast_unread_num)>0){
				iv_broadcast_info_new.setVisibility(View.VISIBLE);
			}else{
				iv_broadcast_info_new.setVisibility(View.GONE);
			}
		}else if(info_unread_num!=null&&info_unread_num.length()> 0 && personal_unread_num != null && personal_unread_num.length() > 0){
			if(Integer.valueOf(info_unread_num)>0){
				iv_sys_info_new.setVisibility(View.VISIBLE);
			}else{
				iv_sys_info_new.setVisibility(View.GONE);
			}
			
			if(Integer.valueOf(personal_unread_num)>0){
				iv_user_info_new.setVisibility(View.VISIBLE);
			}else{
				iv_user_info_new.setVisibility(View.GONE);
			}
			
			if(Integer.valueOf(broadcast_unread_num)>0){
				iv_broadcast_info_new.setVisibility(View.VISIBLE);
			}else{
				iv_broadcast_info_new.setVisibility(View.GONE);
			}
		}
	}

	@Override
	void initEvents() {
		mListView.setOnRefreshListener(this);
		rl_sys_info.setOnClickListener(this);
		rl_user_info.setOnClickListener(this);
		rl_broadcast_info.setOnClickListener(this);
	}

	private boolean checkLogin() {
		return UserInfoDetail.getInstance().isLogin() && info != null;
	}

	
	@Override
	public void OnRefresh() {
		fetchMessageInfo();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.rl_sys_info:
				if(mType.equals(TYPE_USER)) {
					iv_user_info_new.setVisibility(View.GONE);
				}
				if(mType.equals(TYPE_BROADCAST)) {
					iv_broadcast_info_new.setVisibility(View.GONE);
				}
				mType = TYPE_SYSTEM;
				vw_sys_info.setVisibility(View.VISIBLE);
				vw_user_info.setVisibility(View.GONE);
				vw_broadcast_info.setVisibility(View.GONE);
				tv_sys_info.setSelected(true);
				tv_user_info.setSelected(false);
				tv_broadcast_info.setSelected(false);
			break;
			case R.id.rl_user_info:
				if(mType.equals(TYPE_SYSTEM)) {
					iv_sys_info_new.setVisibility(View.GONE);
				}
				if(mType.equals(TYPE_BROADCAST)) {
					iv_broadcast_info_new.setVisibility(View.GONE);
				}
				mType = TYPE_USER;
				vw_sys_info.setVisibility(View.GONE);
				vw_user_info.setVisibility(View.VISIBLE);
				vw_broadcast_info.setVisibility(View.GONE);
				tv_sys_info.setSelected(false);
				tv_user_info.setSelected(true);
				tv_broadcast_info.setSelected(false);
			break;
			case R.id.rl_broadcast_info:
				if(mType.equals(TYPE_SYSTEM)) {
					iv_sys_info_new.setVisibility(View.GONE);
				}if(mType.equals(TYPE_USER)) {
					iv_user_info_new.setVisibility(View.GONE);
				}
				mType = TYPE_BROADCAST;
				vw_sys_info.setVisibility(View.GONE);
				vw_user_info.setVisibility(View.GONE);
				vw_broadcast_info.setVisibility(View.VISIBLE);
				tv_sys_info.setSelected(false);
				tv_user_info.setSelected(false);
				tv_broadcast_info.setSelected(true);
			break;
		}
		//处理数据展示
		if(!checkLogin()){
			if ((mType.equals(TYPE_SYSTEM) || mType.equals(TYPE_USER))) {
				if(mType.equals(TYPE_SYSTEM)) {
					mEmpty.init(R.drawable.ico2_2xfjl1_null, "暂时没有系统消息");
				}else if(mType.equals(TYPE_USER)){
					mEmpty.init(R.drawable.ico2_2xfjl1_null, "暂时没有用户消息");
				}
				mListView.setVisibility(View.GONE);
				mEmpty.setVisibility(View.VISIBLE);
				mEmpty.setFirstTextSize(16);
				mEmpty.showSecondTip();
			}else if(mType.equals(TYPE_BROADCAST)){
				fetchMessageInfo();
			}
		}else{
			fetchMessageInfo();
		}
	}

	/**
	 * ‘站内信’
	 */	
	
	private void fetchMessageInfo() {
		pMessage = new ProtocolMessage(mContainer);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContainer);
		final String device_id = sp.getString("baidu_uid", "");
		pMessage.fetch(1, 10, mType, device_id,"2",new BaseProtocol.RequestCallBack<ResponseMessageList>() {
						@Override
						public void onRequestSuccess(ResponseMessageList formData,
								String successMessage) {
							mResponseList = formData;
							mTotalCount=0;
							
							 mListView.setVisibility(View.VISIBLE);
							 mEmpty.setVisibility(View.GONE);
							 mSize = formData.getData().getList().size();
							 mDataList = formData.getData().getList();
							if (formData.getData().getList().size() > 0) {
								mClickCount = 0;
								mDeleteCount = 0;
								
								for(int i = 0 ; i < mSize ; i ++){
									MessageList mMessageList = mDataList.get(i);
									if(mMessageList.getIs_read().equals("0")){
										mTotalCount++;
									}
								}
								
								if(mTotalCount>0){
									if(mType.equals(TYPE_SYSTEM)) {
										iv_sys_info_new.setVisibility(View.VISIBLE);
									}
									if(mType.equals(TYPE_USER)) {
										iv_user_info_new.setVisibility(View.VISIBLE);
									}
									if(mType.equals(TYPE_BROADCAST)) {
										iv_broadcast_info_new.setVisibility(View.VISIBLE);;
									}
								}
								deleteRedPoint();
								mListView.setVisibility(View.VISIBLE);
								mAdapter = new AdapterLoadingInformation(mContainer,formData,pMessage,"0".equals(formData.getData().getIs_end()),mType,device_id,"2");
								mListView.setAdapter(mAdapter);
								
								mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
									
										//adjust mClickCount
										if(mResponseList.getData().getList().get(position-1).getIs_read().equals("0")){
											mClickCount++;
											deleteRedPoint();
										}
										
										mResponseList.getData().getList().get(position - 1).setIs_read("1");
										mAdapter.notifyDataSetChanged();
										
										mRedPoint = (ImageView) view.findViewById(R.id.iv_info_new);
										mRedPoint.setVisibility(View.INVISIBLE);
										
										//根据消息类型进行操作
										int type = Integer.parseInt(mResponseList.getData().getList().get(position-1).getAction_type());
										switch(type){
										case 1://信息的文本展示
											MessageList ml=mResponseList.getData().getList().get(position-1);
											TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
											TextView tv_more = (TextView) view.findViewById(R.id.tv_more);
											if(tv_message.getLineCount()==2){
												tv_message.setMaxLines(50);  
												ml.setIs_Spread("true");
												tv_more.setVisibility(View.GONE);
											}
											mAdapter.notifyDataSetInvalidated();
											break;
										case 2://跳转到HTML5页面
											String uRl = mResponseList.getData().getList().get(position-1).getJump_url();
											String title = mResponseList.getData().getList().get(position-1).getTitle();
											String iconUrl = mResponseList.getData().getList().get(position-1).getShare_img();
											String content = mResponseList.getData().getList().get(position-1).getShare_content();
											//判断是否需要分享
											if(mResponseList.getData().getList().get(position-1).getIs_share().equals("1")){
												FragmentWebView webView = new FragmentWebView(uRl,title,content,true,iconUrl);
												addFragment(webView);
											} else{
												FragmentWebView webView = new FragmentWebView(uRl,title);
												addFragment(webView);
											}
											break;
										case 3://跳转到应用内页面
											int app_view = Integer.parseInt(mResponseList.getData().getList().get(position-1).getApp_view());
											String model_id = mResponseList.getData().getList().get(position-1).getModel_id();
											switch(app_view){
											case 1002:
												addFragment(new FragmentBookInfo(model_id));
												break;
											case 1003:
												addFragment(new FragmentApplyDetail(model_id));
												break;
											case 1004:
												addFragment(new FragmentApprovalPending());
												break;
											case 1005:
												addFragment(new FragmentCoupon(1));
												break;
											case 1007:
												addFragment(new FragmentDinnerDetail(model_id));
												break;
											default:
												break;
											}
											break;
										default:
											break;
										}
										
									}
								});
								mListView.setVisibility(View.VISIBLE);
								mEmpty.setVisibility(View.GONE);
							} else {
								mListView.setVisibility(View.GONE);
								mEmpty.setVisibility(View.VISIBLE);
								mEmpty.showSecondTip();
								mEmpty.setFirstTextSize(16);
								mEmpty.setText("暂时没有广播消息");
							}
							
							mListView.onRefreshComplete();
							MyLoading.getDialog(mContainer).dismiss();
						}
						@Override
						public void onRequestStart() {
							MyLoading.getDialog(mContainer).show();
						}
						@Override
						public void onRequestLoading(long current, long total) {
						}
						@Override
						public void onRequestError(String errorCode,String errorMessage) {
							MyLoading.getDialog(mContainer).dismiss();
							mListView.setVisibility(View.GONE);
							mEmpty.setVisibility(View.VISIBLE);
							mEmpty.setImg(R.drawable.ico2_2xfjl1_null);
							mEmpty.showSecondTip();
							mEmpty.setFirstTextSize(16);
							mEmpty.setText("无法获取消息列表");
						}
						@Override
						public void onCancel() {
							MyLoading.getDialog(mContainer).dismiss();
						}
					});
		

		setItemDelete();
	}

	
	/**
	 * 长按删除消息
	 */
	private void setItemDelete() {
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContainer);
			final String device_id = sp.getString("baidu_uid", "");
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				CommonHelper.createTwoButtonDialogWithCancelable(mContainer,
						"确定删除?", null, null,
						new CommonHelper.TwoButtonDialogListenner() {
							@Override
							public void onConfirm() {
								pDelete = new ProtocolMessageDelete(mContainer);
								pDelete.fetch(mResponseList.getData().getList()
										.get(position - 1).getId(), mType,device_id,"2",
										new BaseProtocol.RequestCallBack<String>() {

											@Override
											public void onRequestStart() {
											}

											@Override
											public void onRequestSuccess(
													String formData,
													String successMessage) {
											}

											@Override
											public void onRequestError(
													String errorCode,
													String errorMessage) {
											}

											@Override
											public void onRequestLoading(
													long current, long total) {
											}

											@Override
											public void onCancel() {

											}
										});
								
								if(mResponseList.getData().getList().get(position - 1).getIs_read().equals("0")){
									mDeleteCount++;
								}
								mResponseList.getData().getList().get(position - 1).setIs_read("1");
								deleteRedPoint();
								
								mResponseList.getData().getList()
										.remove(position - 1);
								mAdapter.notifyDataSetChanged();
								
								
							}

							@Override
							public void onCancel() {

							}
						}, false);
				return true;
			}
		});
	}
	
	/**
	 * 红点的正确去除
	 */
	private void deleteRedPoint() {
		int totalCount = mClickCount + mDeleteCount;
		if(mTotalCount == totalCount){
			if(mType.equals(TYPE_SYSTEM)) {
				iv_sys_info_new.setVisibility(View.GONE);
			}
			if(mType.equals(TYPE_USER)) {
				iv_user_info_new.setVisibility(View.GONE);
			}
			if(mType.equals(TYPE_BROADCAST)) {
				iv_broadcast_info_new.setVisibility(View.GONE);
			}
		}
	}

	
	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public void onFragmentResume() {
		
	}

	@Override
	public void exec() {
	    //处理数据展示
		if(!checkLogin()){
			if (mType.equals(TYPE_SYSTEM) || mType.equals(TYPE_USER)) {
				mListView.setVisibility(View.GONE);
				mEmpty.setVisibility(View.VISIBLE);
			}else if(mType.equals(TYPE_BROADCAST)){
				fetchMessageInfo();
			}
		}else{
			fetchMessageInfo();
		}
	}

	@Override
	public Action[] getActions() {
		ActionText actionText=new ActionText();
		actionText.setWeight(1);
		return new Action[]{new ActionLeftArrow(),actionText};
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public String getTitle() {
		return "站内信";
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public View.OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	@Override
	public boolean isSingleton() {
		return false;
	}
	@Override
	public boolean getSlidable() {
		return false;
	}

}
