/*
 * Adds a "loading" row after the data rows whenever hasNextPage is true. When that row is bound,
 * it calls onLoading once. The mLoading flag blocks further calls until the subclass appends data
 * and calls notifyDataSetChanged, which clears the flag. Data rows use the subclass layout and
 * binding, and the loading row is built in code.
 */
package cn.fenterel.banquet.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 分页加载的列表 Adapter。
 * 列表数据之后有下一页时多出一行"正在加载"，这一行显示出来时调用 onLoading() 请求下一页；
 * 子类收到数据后追加到列表、更新 hasNextPage() 并调用 notifyDataSetChanged()，之后才会再次请求。
 * 没有下一页时不再显示加载行。
 */
public abstract class BaseLoadingAdapter extends BaseAdapter {
	/**
	 * Two view types keep a recycled loading row from being handed to a data row, and the other
	 * way round.
	 */
	private static final int TYPE_DATA = 0;
	private static final int TYPE_LOADING = 1;

	/**
	 * 已请求下一页、尚未收到数据
	 */
	private boolean mLoading = false;

	/**
	 * 请求下一页
	 */
	public abstract void onLoading();

	/**
	 * 列表项布局
	 */
	public abstract int getConvertViewRsc();

	/**
	 * 把第 position 条数据填到 convertView 上
	 */
	public abstract void setDataToConvertView(int position, View convertView, ViewGroup parent);

	/**
	 * 已有数据条数
	 */
	public abstract int getDataSize();

	/**
	 * 是否还有下一页
	 */
	public abstract boolean hasNextPage();

	@Override
	public int getCount() {
		// Example: 20 data items with a next page give 21 rows, and position 20 is the loading
		// row. Without a next page there are 20 rows and no loading row.
		return getDataSize() + (hasNextPage() ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		// Always null; subclasses read their own data by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position < getDataSize() ? TYPE_DATA : TYPE_LOADING;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the list consult isEnabled for each row, so the loading row is not
		// clickable.
		return false;
	}

	/**
	 * 加载行不可点击
	 */
	@Override
	public boolean isEnabled(int position) {
		return position < getDataSize();
	}

	@Override
	public void notifyDataSetChanged() {
		// Clears the guard before refreshing. If the subclass never calls this, the loading row
		// stays up and onLoading is not called again.
		mLoading = false;
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == TYPE_LOADING) {
			if (convertView == null) {
				convertView = createLoadingView(parent.getContext());
			}
			// Scrolling can bind the loading row many times. The flag limits this to one request
			// per page until new data arrives.
			if (!mLoading) {
				mLoading = true;
				onLoading();
			}
			return convertView;
		}

		// Data rows inflate the subclass layout only when no recycled view of the same type is
		// offered, so setDataToConvertView must overwrite every field.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(getConvertViewRsc(),
					parent, false);
		}
		setDataToConvertView(position, convertView, parent);
		return convertView;
	}

	/**
	 * "正在加载..."行
	 */
	private View createLoadingView(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// 12dp of padding is converted to pixels. At density 2.0 that is 24px around the row, with
		// 12px between spinner and text.
		int padding = (int) (12 * density);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);
		layout.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

		ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		layout.addView(progressBar);

		TextView text = new TextView(context);
		text.setText("正在加载...");
		text.setPadding(padding / 2, 0, 0, 0);
		layout.addView(text);
		return layout;
	}
}
