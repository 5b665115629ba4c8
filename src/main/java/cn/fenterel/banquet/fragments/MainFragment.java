/*
 * Hosts three child pages keyed 0, 1 and 2 in fragmentMap, shown one at a time inside
 * fragment_main_container. Home is created and added in initViews, while the pay and user-center
 * pages are created on first selection. Bottom-bar taps set mClickIndex, log an analytics event
 * and swap pages with hide and show. The tapped index is then reported to the current page's
 * repeat-tap listener. setRootFragment switches pages from code without animation. The two
 * listener fields always point at the current page. initViews must run before initEvents, which
 * uses fragmentHomePage and mBottomBar.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.views.BottomBar;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MainFragment extends BaseFragment {
	
	private static final String LOG_TAG = "MainFragment";

	public static final int TAG_HOME_PAGE = 0;

	public static final int TAG_PAY_WAY = 1;

	public static final int TAG_USER_CENTER = 2;
	
	/**
	 * Key of the page currently shown. It starts at home (0), matching the page added in
	 * initViews.
	 */
	private int mCurrentIndex = 0;

	private BottomBar bottomBar;

	
	private ViewGroup mBottomBar;
	private View mRoot;
	/**
	 * Maps each tag to its child page. Keys 1 and 2 are absent until the tab is first selected.
	 */
	private Map<Integer, Fragment> fragmentMap;
	
	private FragmentHomePage fragmentHomePage;
	private FragmentPayRestaurants fragmentPayRestaurants;
	private FragmentUserInfo fragmentUserInfo;
	
	private OnFragmentResumedListener mOnFragmentResumedListener;
	private OnCurrentFragmentClickListener mOnCurrentFragmentClickListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent. mRoot is kept so initViews can find the bottom bar inside it.
		mRoot = inflater.inflate(R.layout.fragment_main, null);
		return mRoot;
	}
	
	@Override
	public boolean onBackward() {
		return super.onBackward();
	}
	
	@Override
	public Action[] getActions() {
		return null;
	}

	@Override
	public String getTitle() {
		return null;
	}


	@Override
	public boolean showTitle() {
		return false;
	}



	@Override
	public void onFragmentResume() {
		// Forwards the resume to the current page together with its tag.
		if(mOnFragmentResumedListener != null)
			mOnFragmentResumedListener.OnFragmentResumed(mCurrentIndex);
	}

	public void setOnFragmentResumedListener(OnFragmentResumedListener listener) {
		this.mOnFragmentResumedListener = listener;
	}
	
	public OnFragmentResumedListener getOnFragmentResumedListener() {
		return mOnFragmentResumedListener;
	}


	@Override
	void initViews() {

		fragmentMap = new HashMap<Integer, Fragment>(); 
		
		//首页
		fragmentHomePage = new FragmentHomePage();
		fragmentMap.put(TAG_HOME_PAGE, fragmentHomePage);
		// Only home is added here. The other pages are added lazily in initCurrentFragmentInfo.
		mContainer.getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.fragment_main_container,
						fragmentHomePage)
				.show(fragmentHomePage).commit();

		// The bottom bar view that initEvents wraps in a BottomBar.
		mBottomBar = (ViewGroup) mRoot.findViewById(R.id.ll_bottombar);
	}

	public interface OnCurrentFragmentClickListener {
		void onCurrentFragmentClick(int index);
	}
	
	private void setOnCurrentFragmentClickListener(OnCurrentFragmentClickListener l) {
		this.mOnCurrentFragmentClickListener = l;
	}
	
	/**
	 * Tag just chosen. Outside a switch it equals mCurrentIndex, because both switch paths set one
	 * from the other.
	 */
	private int mClickIndex;
	@Override
	void initEvents() {
		
		// Home starts as the resume and repeat-tap listener, matching mCurrentIndex 0.
		setOnFragmentResumedListener(fragmentHomePage);
		setOnCurrentFragmentClickListener(fragmentHomePage);

		bottomBar = new BottomBar(mBottomBar,
				new BottomBar.OnItemSelectedListener() {

					@Override
					public void onSelected(int index) {
						
						// Positions 0, 1 and 2 map to the three tags. Any other index leaves
						// mClickIndex unchanged, so no switch happens and the current page still
						// gets the click.
						switch (index) {
						case 0:
							mClickIndex = TAG_HOME_PAGE;
							MobclickAgent.onEvent(mContainer,"home_page");
							break;
						case 1:
							mClickIndex = TAG_PAY_WAY;
							MobclickAgent.onEvent(mContainer,"home_pay");
							break;
						case 2:
							mClickIndex = TAG_USER_CENTER;
							MobclickAgent.onEvent(mContainer,"home_center");
							break;
						default:
							break;
						}

						//当前的Fragment的信息改变
						initCurrentFragmentInfo();

						//底部栏目的监听
						if (mOnCurrentFragmentClickListener != null) {
							mOnCurrentFragmentClickListener.onCurrentFragmentClick(mClickIndex);
						}
					}

				});
	}

	/**
	 * Needs fragmentMap to hold an added page for index, and only home is added before its first
	 * tap. It hides and shows without animation, syncs both indices and the listeners, and updates
	 * only the bar's look. The resume listener is called even when index is already current.
	 */
	public void setRootFragment(int index) {
		  
		if(mCurrentIndex != index) {
			FragmentTransaction fragmentTransaction = mContainer
					.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.hide(fragmentMap.get(mCurrentIndex));
			fragmentTransaction.show(fragmentMap.get(index)).commit();
			mCurrentIndex = index;
			mClickIndex = index;
			initCurrentFragmentSelectedListener();
			bottomBar.selectUIOnly(index);
		}

		if (mOnFragmentResumedListener != null) {
			mOnFragmentResumedListener.OnFragmentResumed(index);
		}
	}
	
	/**
	 * 当内容更改时，应该初始化的fragment的一些信息
	 */
	private void initCurrentFragmentInfo() {

		if (mCurrentIndex != mClickIndex) {
			FragmentTransaction fragmentTransaction = mContainer
					.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(
					android.R.anim.fade_in, android.R.anim.fade_out,
					android.R.anim.fade_in, android.R.anim.fade_out);

				// Hides the outgoing page before the incoming one is shown in the same
				// transaction.
				fragmentTransaction.hide(fragmentMap.get(mCurrentIndex));

			// Creates the page if needed and adds it on its first selection. Later visits only
			// show it.
			if (fragmentMap.get(mClickIndex) == null
					|| !fragmentMap.get(mClickIndex).isAdded()) {
				 initSelectedFragment();
				fragmentTransaction.add(R.id.fragment_main_container,
						fragmentMap.get(mClickIndex));

			}
			
            // Moves the listeners to the new page before the commit, so the click notification in
            // onSelected reaches it.
            initCurrentFragmentSelectedListener();

			fragmentTransaction.show(fragmentMap.get(mClickIndex)).commit();
			mCurrentIndex = mClickIndex;
		}

	} 
	
	/**
	 * 初始化点中的Fragment
	 */
	private void initSelectedFragment() {
		// Creates each lazy page at most once. Home is never created here because initViews
		// already made it.
		if (mClickIndex == TAG_PAY_WAY) {
			if (fragmentPayRestaurants == null) {
				fragmentPayRestaurants = new FragmentPayRestaurants();
				fragmentMap.put(mClickIndex, fragmentPayRestaurants);
			}
		} 
		if (mClickIndex == TAG_USER_CENTER) {
			if (fragmentUserInfo == null) {
				fragmentUserInfo = new FragmentUserInfo();
				fragmentMap.put(mClickIndex, fragmentUserInfo);
			}

		}
	}

	/**
	 * 初始化当前Fragment的选中的监听者
	 */
	private void initCurrentFragmentSelectedListener() {
	

		// Points both listener fields at the page for mClickIndex. An index outside the three tags
		// leaves them unchanged.
		if (mClickIndex == TAG_HOME_PAGE) {
			setOnFragmentResumedListener(fragmentHomePage);
			setOnCurrentFragmentClickListener(fragmentHomePage);
		} else if (TAG_PAY_WAY == mClickIndex) {
			setOnFragmentResumedListener(fragmentPayRestaurants);
			setOnCurrentFragmentClickListener(fragmentPayRestaurants);
		} else if (TAG_USER_CENTER == mClickIndex) {
			setOnFragmentResumedListener(fragmentUserInfo);
			setOnCurrentFragmentClickListener(fragmentUserInfo);
		}
	}

	public interface OnFragmentResumedListener {
		void OnFragmentResumed(int currentIndex);
	}

	@Override
	public void exec() {

	}
}
