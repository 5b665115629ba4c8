/*
 * Shows the recommended dishes passed to the constructor: one text line joining every title, and a
 * list of only the dishes that have an image URL. exec builds both on a new background thread,
 * then posts the text and a new AdapterListDishes to the UI thread with runOnUiThread, since views
 * may be changed only there. list must be non-null when exec runs, or the loop throws.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenterel.banquet.Adapters.AdapterListDishes;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.Recommend;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.EmptyBackground;

import java.util.ArrayList;
import java.util.List;

public class FragmentRecommendDishes extends BaseFragment {
	/**
	 * Set by the constructor; the worker thread reads it directly.
	 */
	protected List<Recommend> list;
	@SView(id = R.id.tv_recommend_dishes)
	private TextView tv_recommend_dishes;
	@SView(id = R.id.lv_iv_dishes)
	private ListView lv_iv_dishes;
	/**
	 * Replaced by a new list on each exec; the worker thread fills it before it is handed to the
	 * adapter on the UI thread.
	 */
	protected List<Recommend> picList;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private EmptyBackground empty;

	public FragmentRecommendDishes(List<Recommend> recommends) {
		this.list = recommends;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fragment_list_recomend_dishes);
		return getContentView();
	}

	@Override
	void initViews() {
		empty = (EmptyBackground) findViewById(R.id.empty);
		// Sets the empty background's icon and message; this class never changes its visibility.
		empty.init(R.drawable.ico_3list, "没有需要支付的账单");
	}

	@Override
	void initEvents() {
	}

	@Override
	public void exec() {
		picList = new ArrayList<Recommend>();
		new Thread(new Runnable() {

			@Override
			public void run() {
				final StringBuilder sb = new StringBuilder();
				// Every title goes into the text, but only entries with a non-empty list_img_url
				// go into picList. For example, A without an image and B with one give "A | B" and
				// a one-item picList.
				for (Recommend rec : list) {
					if (!TextUtils.isEmpty(rec.getList_img_url())) {
						picList.add(rec);
					}
					sb.append(rec.getTitle()).append(" | ");
				}
				// strip the trailing " | " separator
				if (sb.length() > 0) {
					// The separator is 3 characters, so deleting the last 3 removes exactly one;
					// an empty list appended nothing, which the length check covers.
					sb.delete(sb.length() - 3, sb.length());
				}
				// Views may be changed only on the UI thread, so the results are posted there.
				mContainer.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						tv_recommend_dishes.setText(sb.toString());
						// Each exec sets a new adapter over the freshly built picList.
						lv_iv_dishes.setAdapter(new AdapterListDishes(mContainer, picList));
					}
				});
			}
		}).start();
	}

	@Override
	public Action[] getActions() {
		ActionText text = new ActionText();
		text.setWeight(1);
		return new Action[] { new ActionLeftArrow(), text };
	}

	@Override
	public String getTitle() {
		return "推荐菜";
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
