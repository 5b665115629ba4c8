/*
 * Base class for fragments shown inside MainActivity, with overridable hooks for title-bar and
 * navigation settings. On first creation, onActivityCreated binds the host activity and injects
 * the SView-annotated views from the content view. It then calls initViews, initEvents and exec in
 * that order, so subclasses must set their content view in onCreateView, which runs earlier.
 * Navigation helpers forward to the host and its support FragmentManager. onResume and onPause
 * report page start and end to the analytics agent under the fragment's title.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import cn.fenterel.banquet.MainActivity;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.log.Log;
import cn.fenterel.banquet.titlebar.Title;
import cn.fenterel.banquet.utils.KeyBoardUtils;

import com.umeng.analytics.MobclickAgent;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment implements Title {

	private static final String TAG_Annotations = "ParseAnnotations: ";
	private static final String TAG = "BaseFragment";
	public final int SHOW_SEARCH = 1;
	public final int SHOW_TEXT = 2;
	/**
	 * 容器，Activity指代。
	 */
	MainActivity mContainer;

	/**
	 * Root view set by setContentView; findViewById and annotation injection look up views only
	 * inside it.
	 */
	View mContentView;

	public boolean showActionButton() {
		return false;
	}

	public void hideTitle() {
		mContainer.hideTitle();
	}

	public View.OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	public boolean isRoot() {
		return false;
	}

	public boolean isSingleton() {
		return false;
	}

	public boolean showBottomBar() {
		return false;
	}

	public boolean getSlidable() {
		return false;
	}

	public void onFragmentPause() {
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// The setup chain runs only when there is no saved state, so after a state restore neither
		// view injection nor initViews, initEvents or exec runs again.
		if (savedInstanceState == null) {
			if (null == mContainer) {
				// An activity supplied earlier through attachActivity or setmContainer is kept;
				// otherwise the host activity is cast to MainActivity.
				mContainer = (MainActivity) getActivity();
			}
			String title = getTitle();
			if (TextUtils.isEmpty(title)) {
			}

			parseAnnotations();

			initViews();
			initEvents();

			exec();

		}
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 设置内容布局
	 */
	void setContentView(int resourceID) {
		mContentView = LayoutInflater.from(getActivity()).inflate(resourceID, null);
		mContentView.setClickable(true); // 防止点击穿透
	}

	void setContentView(View contentView) {
		mContentView = contentView;
		mContentView.setClickable(true); // 防止点击穿透

	}

	public View getContentView() {
		return mContentView;
	}

	public void attachActivity(MainActivity activity) {
		mContainer = activity;
	}

	View findViewById(int id) {

		return mContentView == null ? null : mContentView.findViewById(id);
	}

	/**
	 * addFragment, jumpTo and backward share this pattern: without an attached container they only
	 * log an error and do nothing.
	 */
	public void addFragment(BaseFragment targetFragment) {
		if (mContainer != null) {
			mContainer.add(targetFragment);
		} else {
			Log.e("TAG", "must attach the main activity first!");
		}

	}

	public void jumpTo(BaseFragment targetFragment, String jumptag) {
		if (mContainer != null) {
			mContainer.addWithTag(targetFragment, jumptag);
		} else {
			Log.e("TAG", "must attach the main activity first!");
		}

	}

	public void backward() {
		if (mContainer != null) {
			mContainer.backward();
		} else {
			Log.e("TAG", "must attach the main activity first!");
		}

	}

	/**
	 * Goes back by number entries but never empties the stack. With 5 entries and number 2,
	 * backCount is 3, so two entries are popped and the host adjusts to the fragment now in
	 * fragment_container. With 3 entries and number 2, backCount is 1, so the host goes straight
	 * back to its root. With number 5 or more nothing is popped, though focus and keyboard are
	 * still cleared.
	 */
	public void backFragmentByNumber(int number) {
		if (number < 1) {
			return;
		}
		View focus = mContainer.getCurrentFocus();
		if (null != focus)
			focus.clearFocus();
		KeyBoardUtils.hideKeyboard();
		int fCount = mContainer.getSupportFragmentManager().getBackStackEntryCount();
		int backCount = fCount - number;
		if (backCount > 0) {
			if (backCount == 1) {
				mContainer.backToRoot();
				return;
			} else {
				for (int i = number; i > 0; i--) {
					// Immediate pops finish synchronously, so the lookup below sees the fragment
					// left on top.
					mContainer.getSupportFragmentManager().popBackStackImmediate();
				}

				BaseFragment fragmentCurrent = (BaseFragment) mContainer.getSupportFragmentManager()
						.findFragmentById(R.id.fragment_container);
				mContainer.adjustPage(fragmentCurrent);
			}

		}
	}

	public void popFragment(BaseFragment fragment) {
		// Pops every entry above and including the one whose back-stack name equals the fragment's
		// simple class name.
		mContainer.getSupportFragmentManager().popBackStack(fragment.getClass().getSimpleName(),
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	public MainActivity getMainActivity() {
		return mContainer;
	}

	public void setmContainer(MainActivity mContainer) {
		this.mContainer = mContainer;
	}

	private void parseAnnotations() {

		// getDeclaredFields returns only the fields of the concrete subclass, so SView fields
		// declared in an intermediate superclass are not injected.
		Field[] fields = getClass().getDeclaredFields();

		for (Field field : fields) {
			if (field.isAnnotationPresent(SView.class)) {
				Log.d(TAG_Annotations, "[SView." + field.getName() + "].annotation:");

				Annotation annotation = field.getAnnotation(SView.class);
				SView sView = (SView) annotation;
				int id = sView.id();
				field.setAccessible(true);
				// 设置注解属性所属类的实例
				try {
					View view = findViewById(id);
					// A missing id leaves the field unchanged and only logs an error, so a layout
					// mismatch surfaces later when initViews uses the field.
					if (view != null)
						field.set(this, view);
					else {
						Log.e(TAG_Annotations, field.getName() + "的view id 不存在, 请检查布局文件的正确性");
					}
				} catch (Exception e) {
					Log.d(TAG_Annotations, "ParseAnnotations Exception occured");
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// A fragment with an empty title is not reported; start and end use the same title string,
		// so the two events pair up.
		if (!TextUtils.isEmpty(getTitle())) {
			MobclickAgent.onPageEnd(getTitle());
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(getTitle())) {
			MobclickAgent.onPageStart(getTitle());
		}

	}

	/**
	 * 初始化视图 此处一般用于客户端界面的初始化
	 */
	abstract void initViews();

	/**
	 * 初始化控件事件 该方法用于监听器的实现 tips:尽可能更详细的描述出当前界面控件初始化的具体作用
	 */
	abstract void initEvents();

	/**
	 * 请求数据 tips:始终调用该方法获取数据以及访问数据
	 */
	public abstract void exec();

	/**
	 * 获取标题 tips:需要return 一个非空字符串
	 */
	public abstract String getTitle();

	public abstract boolean showTitle();

	public void setWaitInvoice(boolean waitInvoice) {
	}

	public void setInvoiceId(String invoiceId) {
	}

	public void setInvoiceTitle(String invoiceTitle) {
	}

	public abstract void onFragmentResume();

	public boolean onBackward() {
		return false;
	};
}
