/*
 * A list-item holder that inflates the layout once and stores itself in the inflated view's tag.
 * Adapters call get() with the recycled convertView, return getConvertView() from getView, and
 * fetch children with getView(id), which caches each lookup by id. The setters return this so
 * calls can be chained.
 */
package cn.fenterel.banquet.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 通用列表项 ViewHolder：布局只填充一次，存放在 convertView 的 tag 里，子 View 按 id 缓存。
 */
public class ViewHolder {
	private final SparseArray<View> mViews;
	private View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		this.mViews = new SparseArray<View>();
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * 取得 convertView 对应的 ViewHolder，convertView 为空时新建
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent,
			int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// A non-null convertView must have come from getConvertView(); otherwise its tag is not a
		// ViewHolder and the cast fails.
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	/**
	 * 按 id 取子 View
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	/**
	 * 显示本地路径 url 的图片
	 */
	public ViewHolder setImageByUrl(int viewId, String url) {
		ImageLoaders.getInstance().loadImage(url, (ImageView) getView(viewId));
		return this;
	}
}
