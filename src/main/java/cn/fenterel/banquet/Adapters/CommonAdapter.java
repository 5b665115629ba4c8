/*
 * Generic single-layout list adapter. getView gets or reuses a ViewHolder for mItemLayoutId, hands
 * it and the row's item to the subclass's convert, and returns the holder's view; count and items
 * come straight from mDatas.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.fenterel.banquet.utils.ViewHolder;

import java.util.List;

/**
 * 通用的Adapter：每一行都用同一个布局，子类只需在convert里把数据绑定到ViewHolder上
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	/**
	 * The caller's list, used without copying; changes show after notifyDataSetChanged.
	 */
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 复用convertView时ViewHolder也一起复用
		final ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
		// convert also runs for recycled rows, so it must set every view the row shows, or old
		// values from another item stay visible.
		convert(viewHolder, getItem(position));
		return viewHolder.getConvertView();
	}

	/**
	 * 把一行的数据绑定到这一行的ViewHolder上
	 */
	public abstract void convert(ViewHolder helper, T item);
}
