/*
 * Binds restaurant tags into grid cells of marquee text. When collapsed it shows at most six tags;
 * otherwise it shows all of them.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.RestaurantDetails;
import cn.fenterel.banquet.views.MarqueeTextView;

import java.util.List;

public class AdapterDetailTags extends BaseAdapter {

	/**
	 * This is the upper bound on cells while isShow is false.
	 */
	private static int MAX_NUM = 6;
	private Context context;

	private List<RestaurantDetails.Tags> list;
	private boolean isShow = false;

	public AdapterDetailTags(Context context, List<RestaurantDetails.Tags> list, boolean isTure) {
		super();
		this.context = context;
		this.list = list;
		this.isShow = isTure;
	}

	@Override
	public int getCount() {
		int size = list.size();
		// When collapsed, 8 tags give 6 cells, exactly 6 tags give 6, and 5 or fewer give size, so
		// the count is min(size, 6). When expanded, every tag is returned.
		if (!isShow) {
			if (5 < size)
				return MAX_NUM;
		}
		return size;
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new cell is inflated on each call, and convertView is not reused.
		View view = View.inflate(context, R.layout.gridview_detail_tags, null);

		MarqueeTextView tag = (MarqueeTextView) view.findViewById(R.id.tv_tag);

		tag.setText(list.get(position).getTag_name());

		return view;
	}

}
