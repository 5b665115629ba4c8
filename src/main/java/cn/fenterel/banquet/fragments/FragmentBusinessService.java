/*
 * Shows the business-service menu and turns each row tap into a new page. The layout is inflated
 * in onCreateView, and the title bar gets a back arrow plus the title text. initViews then
 * attaches one click listener to each of the five @SView rows. The service-card row opens
 * FragmentGiftCardPackage. The other four rows each build a URL for FragmentWebView, adding the
 * logged-in user's uid when there is one. The driving row also adds the current location, the
 * user's mobile number and an os flag.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fenterel.banquet.MainApplication;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.log.Log;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;

public class FragmentBusinessService extends BaseFragment {

	/**
	 * Each row field is annotated with its layout id and is not assigned anywhere in this class,
	 * so initViews relies on the fields already being bound when it runs.
	 */
	private @SView(id = R.id.ll_service_card) View ll_service_card;
	private @SView(id = R.id.ll_meeting_service) View ll_meeting_service;
	private @SView(id = R.id.ll_business_car) View ll_business_car;
	private @SView(id = R.id.ll_drive_service) View ll_drive_service;
	private @SView(id = R.id.ll_member_train) View ll_member_train;

	private static final String LOG_TAG = "FragmentBusinessService";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The content view must be set before getContentView is returned, so the @SView ids are
		// resolved against fragment_business_service.
		this.setContentView(R.layout.fragment_business_service);
		
		return this.getContentView();
	}
	
	@Override
	public Action[] getActions() {
		ActionText title = new ActionText();
		title.setWeight(1);
		// Back arrow first, then the title text with weight 1; the text itself comes from
		// getTitle.
		return new Action[]{new ActionLeftArrow(), title};
	}
	
	@Override
	public String getTitle() {
		return "商务服务";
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
	public boolean isSingleton() {
		return false;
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

	@Override
	public void exec() {
	}

	/**
	 * 检验是否登录
	 */
	private boolean checkLogin(){
		// Reads the UserInfoDetail singleton on every call, so each click sees the login state at
		// click time rather than at screen creation.
		return UserInfoDetail.getInstance().isLogin();
	}
	
	@Override
	void initViews() {
		// Unlike the other rows, this one needs no login check and opens a native fragment instead
		// of a web page.
		ll_service_card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addFragment(new FragmentGiftCardPackage());
			}
		});
		///会议服务
		ll_meeting_service.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder sd  = new StringBuilder();
				sd.append("https://www.app.example/business/meeting/index");
				// "?uid=" is always appended; when logged out the value stays empty, so the URL
				// simply ends in "?uid=".
				sd.append("?uid=");
				if(checkLogin())
					sd.append(UserInfoDetail.getInstance().getUid());
				// Logs the full URL, including the uid when logged in, at verbose level.
				Log.v(LOG_TAG, sd.toString());
				// The second argument is the title of the web page, matching the row that was
				// tapped.
				FragmentWebView fWebView = new FragmentWebView(sd.toString(), "会议服务");
				addFragment(fWebView);
			}
		});
		
		ll_member_train.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder sd  = new StringBuilder();
				sd.append("https://www.app.example/business/training/index");
				sd.append("?uid=");
				if(checkLogin())
					sd.append(UserInfoDetail.getInstance().getUid());
				Log.v(LOG_TAG, sd.toString());
				FragmentWebView fWebView = new FragmentWebView(sd.toString(), "员工培训");
				addFragment(fWebView);
			}
		});
		
		///商务租车
		ll_business_car.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder sd  = new StringBuilder();
				sd.append("https://www.app.example/business/carRental/index");
				sd.append("?uid=");
				if(checkLogin())
					sd.append(UserInfoDetail.getInstance().getUid());
				Log.v(LOG_TAG, sd.toString());
				FragmentWebView fWebView = new FragmentWebView(sd.toString(), "商务租车");
				addFragment(fWebView);
			}
		});
		
		///代驾服务
		ll_drive_service.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder sd  = new StringBuilder();
				sd.append("https://www.app.example/business/driving/index");
				sd.append("?uid=");
				if(checkLogin())
					sd.append(UserInfoDetail.getInstance().getUid());
				// Latitude and longitude are appended whether or not the user is logged in; they
				// are whatever the location helper currently holds.
				sd.append("&lat=");
				sd.append(MainApplication.getLoctionHelper().getLatitude());
				sd.append("&lng=");
				sd.append(MainApplication.getLoctionHelper().getLongitude());
				sd.append("&mobile=");
				// The mobile number follows the same rule as uid, so a logged-out user gets
				// "?uid=&lat=…&lng=…&mobile=&os=android".
				if(checkLogin())
					sd.append(UserInfoDetail.getInstance().getMobile());
				sd.append("&os=android");
				Log.v(LOG_TAG, sd.toString());
				FragmentWebView fWebView = new FragmentWebView(sd.toString(), "代驾服务");
				addFragment(fWebView);
			}
		});
	}

	/**
	 * Click handlers are set in initViews, so no further events are bound here.
	 */
	@Override
	void initEvents() {
		
	}
	
}
