/*
 * Hosts every screen of the app as a fragment inside one container and drives the shared title bar
 * from whichever fragment is shown. add and addWithTag push fragments onto the back stack:
 * commonAdd first clears the stack for root fragments or drops an earlier singleton instance, then
 * adjustPage rebuilds the title and action buttons and resumes the new fragment. backward,
 * backToRoot and the back key pop that stack, with a two-press exit on the main page. Startup
 * registers login, push and receiver listeners and loads the main page. Push intents and push
 * codes route to web, booking, coupon or approval pages, or force a logout.
 */
package cn.fenterel.banquet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.beans.ResponseExpire;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.download.DownloadUtils;
import cn.fenterel.banquet.fragments.BaseFragment;
import cn.fenterel.banquet.fragments.FragmentApplyDetail;
import cn.fenterel.banquet.fragments.FragmentApprovalPending;
import cn.fenterel.banquet.fragments.FragmentBookInfo;
import cn.fenterel.banquet.fragments.FragmentCoupon;
import cn.fenterel.banquet.fragments.FragmentDinnerDetail;
import cn.fenterel.banquet.fragments.FragmentLogin;
import cn.fenterel.banquet.fragments.FragmentPayWays;
import cn.fenterel.banquet.fragments.FragmentPayWaysGiftCard;
import cn.fenterel.banquet.fragments.FragmentSelectCity;
import cn.fenterel.banquet.fragments.FragmentWebView;
import cn.fenterel.banquet.fragments.MainFragment;
import cn.fenterel.banquet.fragmentsManager.FragmentsManager;
import cn.fenterel.banquet.observers.LoginObserver;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolBindBaiduPushCancel;
import cn.fenterel.banquet.protocols.ProtocolGetExpires;
import cn.fenterel.banquet.receivers.ReceiverHelper;
import cn.fenterel.banquet.receivers.SYTPushMessageReceiver;
import cn.fenterel.banquet.share.ShareUtils;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.Title;
import cn.fenterel.banquet.utils.BaiduPushUtils;
import cn.fenterel.banquet.utils.CacheManager;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.utils.KeyBoardUtils;
import cn.fenterel.banquet.utils.Preferences;
import cn.fenterel.banquet.views.MyLoading;

import com.baidu.android.pushservice.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 程序主Activity
 */
public class MainActivity extends FragmentActivity implements View.OnTouchListener, LoginObserver.OnLoginListener, MainFragment.OnFragmentResumedListener {
	
	private static final String TAG_LOG = "MainActivity";
    private static final Long DEFAULT_TIME_BACK = 2000L; //点击2次退出程序
    private Long mLastReadyBackgroundTime = 0L;
	private TextView mTVTitle;
	public ViewGroup mFrameActionBar;
	View mTitleBar;
	private BaseFragment mRootFrament;             //记录主界面

	/**
	 * Static, so it holds the last fragment passed to addWithTag across activity instances;
	 * onActivityResult uses it to forward payment results.
	 */
	private static BaseFragment currentFragment;
	public static BaseFragment getCurrentFragment() {
		return currentFragment;
	}


	
	 @Override
	    protected void onNewIntent(Intent intent) {
	        super.onNewIntent(intent);
	        // Replacing the stored intent makes later getIntent calls return this push rather than
	        // the one that launched the activity.
	        this.setIntent(intent);
	        initForwardByPushMessage(getIntent());
	    }
	 
	 
	/**
	 * One shared share/login controller; onActivityResult asks its config for SSO handlers.
	 */
	public static final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	private boolean checkLogin(){
		// Treats a missing user singleton the same as a logged-out user.
		if(UserInfoDetail.getInstance() != null && UserInfoDetail.getInstance().isLogin()){
			return true;
		}
		return false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		configPreferences();
		// initView has to run before initEvents, because initEvents adds the first fragments and
		// adjustPage then needs mTitleBar and mFrameActionBar.
		initView();
		initEvents();
        initForwardByPushMessage(getIntent());
	}

    private void configPreferences() {
		Preferences.setAppLive(true);
		// Marks the first launch so that the first onResume skips onFragmentResume; adjustPage
		// already called it while adding the start pages.
		Preferences.setFirstLaunch(true);
		Preferences.initMainActivity(this);
	}

	/**
	 * Re-entry guards: mIsOnBack keeps backward from nesting, and mIsOnAdd stops commonAdd from
	 * running twice within one addWithTag.
	 */
	boolean mIsOnBack = false;
	boolean mIsOnAdd = false;
	public void add(BaseFragment fragment){
		addWithTag(fragment, fragment.getClass().getSimpleName());
	}
	
	public void addWithTag(BaseFragment fragment, String tag){
		// Dropping focus first keeps an edit field on the old page from holding focus and the
		// keyboard over the new one.
		View view = getCurrentFocus();
		if (view != null) {
			view.clearFocus();
		}
		// currentFragment and mRootFrament are updated even when the same-fragment branch below
		// adds nothing.
		currentFragment = fragment;
		if(currentFragment instanceof MainFragment){
			this.mRootFrament = fragment;
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fCurrent = fragmentManager.findFragmentById(R.id.fragment_container);
		Fragment fTarget = fragmentManager.findFragmentByTag(tag);
		// Adds nothing when a fragment already registered under this tag has the same class as the
		// one now in the container, so repeated taps don't stack duplicate pages.
		if(fCurrent != null && fTarget != null
				&& fTarget.getClass().getSimpleName().equals(fCurrent.getClass().getSimpleName())){
			// same fragment

		}else{
			//pause current fragment
			if (fCurrent != null && fCurrent instanceof BaseFragment) {
				((BaseFragment)fCurrent).onFragmentPause();
			}
			// commonAdd may pop the whole stack or remove an old singleton, so it runs before the
			// new transaction starts.
			commonAdd(fragment, fragmentManager);
			FragmentTransaction transactionAdd = fragmentManager.beginTransaction();
			// Title bar and actions are set before the commit so they already match the page as it
			// appears; this call also runs the fragment's onFragmentResume.
			adjustPage(fragment);
			transactionAdd.add(R.id.fragment_container, fragment, tag);
			// The back-stack entry is named by the tag, which popBackStackSychronized(String) uses
			// to unwind to an earlier singleton.
			transactionAdd.addToBackStack(tag);
			// Allows the commit after state saving, since adds can come from push intents or
			// callbacks at any lifecycle point.
			transactionAdd.commitAllowingStateLoss();					
			FragmentsManager.put(tag, fragment);
			mIsOnAdd = false;
		}
	}

	private void commonAdd(BaseFragment fragment, FragmentManager fragmentManager) {
		if(!mIsOnAdd){
			mIsOnAdd = true;
			// Gives the fragment its host activity before any stack changes, so it can call back
			// into add or backward.
			fragment.attachActivity(this);
			if(fragment.isRoot()){//清空所有frament
				// Root fragments start a fresh stack: each entry is popped synchronously and the
				// tag registry is emptied, so the root becomes the only page.
				while(fragmentManager.getBackStackEntryCount()>0){
					this.getSupportFragmentManager().popBackStackImmediate();
				}
				FragmentsManager.clear();
				return ;
			}
			BaseFragment retriveFragment = FragmentsManager.get(fragment.getClass().getSimpleName());
			// For a singleton page already in the registry, the old instance is removed and the
			// stack is unwound through its entry, so only the new one is shown.
			if(fragment.isSingleton() && retriveFragment != null){
				String stackKey = retriveFragment.getClass().getSimpleName();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.remove(retriveFragment);
				FragmentsManager.remove(stackKey);
				transaction.commitAllowingStateLoss();
				// Flag 1 in the keyed pop is the inclusive flag, so the entry named stackKey is
				// popped along with everything above it.
				popBackStackSychronized(stackKey);
			}
		}
	}

	/**
	 * Not calling super keeps the fragment stack out of outState, so a recreated activity does not
	 * restore old pages and starts over from onCreate.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		//不存储上一次的fragment
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean canExit = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BaseFragment fragmentCurrent = (BaseFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_container);
			// A fragment that returns true from onBackward has handled the key itself; otherwise
			// the activity pops a page.
			if(fragmentCurrent != null && fragmentCurrent.onBackward()){//返回键被拦截
			}else{
				backward();
			}
			// Back is always reported as consumed, so the system never finishes the activity
			// directly.
			canExit = true;
		} else {
			canExit = super.onKeyDown(keyCode, event);
		}
		return canExit;
	}

	public void backward(){
		if(!mIsOnBack){
			View view = getCurrentFocus();
			if (view != null) {
				view.clearFocus();
			}
			mIsOnBack = true;
			KeyBoardUtils.hideKeyboard();
			BaseFragment fragmentRetrieve = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
			int fCount = getSupportFragmentManager().getBackStackEntryCount();
			// With one entry left only the main page can exit. Example: a press at 10000 ms shows
			// the toast and saves the time; a press at 11500 ms is within 2000 ms and exits; one
			// at 12500 ms shows the toast again.
			if (fCount <= 1) { // 只剩下1个fragment
				if (fragmentRetrieve instanceof MainFragment){
					if (System.currentTimeMillis() - mLastReadyBackgroundTime > DEFAULT_TIME_BACK){
						Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
						mLastReadyBackgroundTime = System.currentTimeMillis();
					}
					else{
						MainActivity.this.finish();
						// Kills the process after finish so static state such as currentFragment
						// and the registries does not survive into the next launch.
						System.exit(0);
					}
				}
				mIsOnBack = false;
			}else {
				// With more entries, onBackEnded pops the top one and rebuilds the title bar from
				// the page that is then in the container.
				Fragment lastF = getSupportFragmentManager().getFragments().get(fCount - 2);
				onBackEnded((BaseFragment)lastF);
				mIsOnBack = false;
			}
		}
	}

	/**
	 * 调整titlebar显示
	 * @param fragment
	 */
	public void adjustPage(BaseFragment fragment) {
		// The title bar is shown or hidden per page, so each fragment must report showTitle and
		// getTitle.
		if(fragment.showTitle()){
			mTitleBar.setVisibility(View.VISIBLE);
			setTitle(fragment.getTitle());
		}else{
			mTitleBar.setVisibility(View.GONE);
		}
		if(fragment instanceof Title){
			final Title custmerTitle = (Title) fragment;
			final Action[] actions = custmerTitle.getActions();
			if(actions != null){
				// Action buttons are rebuilt from scratch on every page change; a Title fragment
				// with null actions hides the action bar.
				mFrameActionBar.removeAllViews();
				int lenth = actions.length;
				LayoutInflater inflater = LayoutInflater.from(this);
				for (int i = 0;i < lenth;i++ ) {
					final Action action = actions[i];
					View view;
					// A positive layout resource is inflated as-is; otherwise the action creates
					// its own view from the fragment.
					if(actions[i].getViewRsc()>0){
						view = inflater.inflate(actions[i].getViewRsc(), null);
					}else{
						view = action.getView(fragment,getLayoutInflater());
					}
					if(actions[i].getWeight()>0){
						android.widget.LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
						if(lp == null){
							// A weighted action gets width 0 and height -1 (match parent), so the
							// buttons share the bar's width by their weights.
							lp = new LinearLayout.LayoutParams(0, -1);
						}
						lp.weight = actions[i].getWeight();
						view.setLayoutParams(lp);
						
					}
					view.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {							
							action.onActionTouched();
						}
					});
					mFrameActionBar.addView(view);
				}
				mFrameActionBar.setVisibility(View.VISIBLE);
			}else{
				mFrameActionBar.setVisibility(View.GONE);
			}
		}else{
			mFrameActionBar.setVisibility(View.GONE);
		}

		// Every path that shows a page ends here, so onFragmentResume runs on add, on back and
		// through onResume after the first launch.
		fragment.onFragmentResume();
	}

	private void onBackEnded(BaseFragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		// The pop is immediate, so the lookup on the next line already sees the page underneath.
		popBackStackSychronized();
		BaseFragment f = (BaseFragment) fm.findFragmentById(R.id.fragment_container);
		// 调整当前页面
		adjustPage(f);
		mIsOnBack = false;
	}
	
	public void backToRoot(){
		FragmentManager fm = getSupportFragmentManager();
		// Leaves exactly one entry, the main page, then hides the title and switches the main page
		// to tab 0.
		while(fm.getBackStackEntryCount()>1){
			popBackStackSychronized();
		}
		if(this.mRootFrament != null && mRootFrament instanceof MainFragment){
			this.hideTitle();
			MainFragment mf = (MainFragment)mRootFrament;			
			mf.setRootFragment(0);
		}
		
	}

	private synchronized void popBackStackSychronized(){
		FragmentManager fm = getSupportFragmentManager();
		int count = fm.getBackStackEntryCount();
		if(count > 0){
			// popBackStackImmediate runs the pop now instead of queueing it, which the count loops
			// in commonAdd and backToRoot rely on.
			fm.popBackStackImmediate();
		}
	}
	
	private synchronized void popBackStackSychronized(String key){
		FragmentManager fm = getSupportFragmentManager();
		int count = fm.getBackStackEntryCount();
		// Unlike the no-argument version, this pops asynchronously and does nothing while at most
		// one entry exists, so the main page is kept.
		if(count > 1){
			fm.popBackStack(key, 1);
		}
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		mTitleBar = findViewById(R.id.main_title_bar);
		mTVTitle = (TextView) findViewById(R.id.tv_title);
		mFrameActionBar = (ViewGroup)mTitleBar.findViewById(R.id.layout_titlebar);
	}

	// 设置监听器
	private void initEvents() {

		// Fires the expiry request first; its callback runs later and only updates preferences.
		getHomeInfoExpires();

		LoginObserver.addListener(this);
		// Receiver and login listener are paired with the removals in onDestroy.
		ReceiverHelper.registerSYTReceiver(this);

		//百度推送,默认绑定
		BaiduPushUtils.setBind(this, true);
		// Push binding starts on every launch, whatever the login state; onLogout later stops it.
		PushManager.startWork(getApplicationContext(), 0,
				BaiduPushUtils.getMetaValue(this, "api_key"));
	    //分享功能初始化
		ShareUtils.init();

		//App Update
		DownloadUtils.checkUpdate(true);
		
	    //Open GPS Settings
	    CommonHelper.openGPSSettings(this, "为尽快帮您找到合适餐厅，请打开GPS定位功能",false);
	    
	    // Runs last, after every service is set up, because adding pages resumes them.
	    addFirstEnterFragment();
	    
	}
	
	private void addFirstEnterFragment(){ //默认加载首页和地址选择页面
		// The marker is read from the "select_city_first" preferences file; any value other than
		// "select_city_value", including the empty default, counts as a first launch.
		String value = MainApplication.getMainContext().getSharedPreferences("select_city_first",Context.MODE_PRIVATE).getString("select_city_key", "");
        MainFragment main = new MainFragment();
        // The main page goes in first as the root, so the city page is pushed on top and backing
        // out of it returns to the main page.
        add(main);
    	if ((!value.equals("")) && (value.equals("select_city_value"))) { //不是第一次启动，不弹出地址选择页面
		}else{
			add(new FragmentSelectCity(true)); //push出城市选择页面
		}
	}
	
	private void getHomeInfoExpires(){
		
		ProtocolGetExpires protocol = new ProtocolGetExpires(this);
		protocol.fetch(new BaseProtocol.RequestCallBack<ResponseExpire>() {
			
			@Override
			public void onRequestStart() {
				
			}
			
			@Override
			public void onRequestSuccess(ResponseExpire formData, String successMessage) {
				
				String home_button = formData.getHome_page_button();
				
				String last_home_button = Preferences.getHomePageButtonExpires();

				// A changed home-button stamp sets the changed flag and stores the new stamp, so
				// the flag is raised once per new value from the server.
				if (!last_home_button.equals(home_button)) {
					Preferences.setHomeButtonChanged(true);
					Preferences.setHomePageButtonExpires(home_button);
				}
			}
			
			@Override
			public void onRequestLoading(long current, long total) {
				
			}
			
			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				
			}


			@Override
			public void onCancel() {
				
			}
		});
		
	}
	
	
	@Override
	protected void onStart() {
		//initLoction
		MainApplication.getLoctionHelper().init(this);
		super.onStart();
	}

	@Override
	protected void onDestroy() {

		LoginObserver.removeListener(this);
		ReceiverHelper.unRegisterSYTReceiver(this);
		// Drops the shared loading dialog so it does not outlive this activity.
		MyLoading.clearDialog();
		
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		
		super.onStop();
	}

	/**
	 * 设置Title的文字
	 * @param title
	 */
	public void setTitle(String title) {
		mTVTitle.setText(title);
	}

	/**
	 * 隐藏标题栏
	 */
	public void hideTitle() {
		mTitleBar.setVisibility(View.GONE);
	}
	
	@Override
	protected void onResume() {
		// Paired with setAppLive(false) in onPause, so the flag is true only while the activity is
		// in the foreground.
		Preferences.setAppLive(true);
		//start loction
		MainApplication.getLoctionHelper().mLocationClient.start();
        BaseFragment fragmentCurrent = (BaseFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Skips the first resume after onCreate, since adding the start pages already resumed
        // them; later resumes refresh the visible page.
        if (!Preferences.isFirstLaunch()) {
            if (fragmentCurrent != null){
                fragmentCurrent.onFragmentResume();
            }
        } else {
            Preferences.setFirstLaunch(false);
        }
        MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		Preferences.setAppLive(false);
		// Stops location updates only if the client is running, mirroring the start in onResume.
		if (MainApplication.getLoctionHelper().mLocationClient.isStarted()) { //已启动
			MainApplication.getLoctionHelper().mLocationClient.stop();
		}
		MobclickAgent.onPause(this);
		ReceiverHelper.unRegisterLocationBroadcast(this);
		
		super.onPause();
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
	public int getTitleHeight(){
		// Returns 0 before initView has found the bar, and also before layout.
		return mTitleBar != null? mTitleBar.getHeight():0;
	}

	@Override
	public void OnFragmentResumed(int index) {
		
	}

	@Override
	public void onLogin() {
		//百度推送,登录设置绑定状态为绑定
		BaiduPushUtils.setBind(this,true);
		Log.d(SYTPushMessageReceiver.class.getSimpleName(), "start work");
        // On login the push binding is enabled again and push work restarts with the api_key from
        // the manifest meta-data.
        PushManager.startWork(getApplicationContext(),0,
                BaiduPushUtils.getMetaValue(this, "api_key"));
	}

	@Override
	public void onLogout() {
		//百度推送 ,退出登录设置绑定状态为未绑定
		BaiduPushUtils.setBind(this,false);
		PushManager.stopWork(this);
		ProtocolBindBaiduPushCancel cancel = new ProtocolBindBaiduPushCancel(this);
		// The two stored bind values go to the server unbind request; its result is only logged.
		String[] bindInfo = BaiduPushUtils.retrieveBindInfo(this);
		cancel.fetch(bindInfo[0],bindInfo[1], new BaseProtocol.RequestCallBack<String>() {
			
			@Override
			public void onRequestStart() {
				
			}
			
			@Override
			public void onRequestSuccess(String formData, String successMessage) {
				Log.d(SYTPushMessageReceiver.class.getSimpleName(), "商宴通解绑成功");
			}
			
			@Override
			public void onRequestLoading(long current, long total) {
				
			}
			
			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				Log.d(SYTPushMessageReceiver.class.getSimpleName(), "商宴通解绑失败:"+errorCode);
			}

			@Override
			public void onCancel() {
				
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SSO授权回调
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			// Passes the result to the share SDK's SSO handler when this request code belongs to
			// it.
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// Payment results go only to the payment fragments, found through the static
		// currentFragment.
		if ((currentFragment instanceof FragmentPayWays)||(currentFragment instanceof FragmentPayWaysGiftCard)) { //支付返回监听处理
         currentFragment.onActivityResult(requestCode,resultCode,data);
		}

	}


    /**
     * 根据push的不同返回进行相应的页面跳转
     * @param intent
     */
    private void initForwardByPushMessage(Intent intent){
        if(intent != null){
            String getType = intent.getStringExtra("action_type");
            int type = 0;
            // A missing or empty action_type leaves type at 0, which matches no branch, so an
            // ordinary launch intent opens nothing extra.
            if (getType != null && getType.length()> 0){
                type = Integer.parseInt(getType);
            }
            if(1 == type){
            	//forword app 
            	
            }else if(2 == type){
                //forward website
                String url = intent.getStringExtra("jump_url");
                String title = intent.getStringExtra("title");
                // Sharing is off only when is_share is exactly "0"; any other value turns it on.
                Boolean canShare = intent.getStringExtra("is_share").equals("0") ? false :true;

                FragmentWebView web = new FragmentWebView(url,title,intent.getStringExtra("share_content"),canShare,intent.getStringExtra("share_img"));
                add(web);
            }else if(3 == type){
            	// forward fragment
            	String app_view = intent.getStringExtra("app_view");
            	String model_id = intent.getStringExtra("model_id");
            	String desc = intent.getStringExtra("description");
            	// Type 3 carries a page code in app_view plus an id and a description for
            	// forwordFragment.
            	forwordFragment(app_view, model_id,desc);
            }
        }
    }
	
	private void forwordFragment(String app_view,String model_id,String desc) {
		// Each code maps to one page; codes 1002 to 1005 and 1007 open the login page instead when
		// nobody is logged in, and 1001 does nothing.
		if ("1001".equals(app_view)) {
			
		} else if ("1002".equals(app_view)) {
			if(!checkLogin()){
				add(new FragmentLogin());
			}else{
				add(new FragmentBookInfo(model_id));
			}
		} else if ("1005".equals(app_view)) {
			if(!checkLogin()){
				add(new FragmentLogin());
			}else{
				add(new FragmentCoupon(1));
			}
		} else if ("1004".equals(app_view)) {
			if(!checkLogin()){
				add(new FragmentLogin());
			}else{
				add(new FragmentApprovalPending());
			}
		} else if ("1003".equals(app_view)) {
			if(!checkLogin()){
				add(new FragmentLogin());
			}else{
				add(new FragmentApplyDetail(model_id));
			}
		}else if ("1007".equals(app_view)) {
			if(!checkLogin()){
				add(new FragmentLogin());
			}else{
				add(new FragmentDinnerDetail(model_id));
			}
		}else if ("1006".equals(app_view)) {
			// Code 1006 forces a logout: shows desc in a dialog, clears the user and cache, and
			// notifies listeners, including this activity's onLogout, before returning to the main
			// page.
			CommonHelper.createOneButtonDialog(this,getResources().getString(R.string.logout_notice), desc, null);
            UserInfoDetail.getInstance().setLogin(false);
            UserInfoDetail.getInstance().logout();
            CacheManager.clear(this);
            LoginObserver.notifyLogout();
            backToRoot();
		}
	}

}
