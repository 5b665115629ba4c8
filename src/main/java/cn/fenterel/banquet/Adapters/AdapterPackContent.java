/*
 * Lists the dishes inside a set menu, each with its title and count. When showPic is on, tapping a
 * row pushes a FragmentDishPic for that dish and sid through MainActivity.add. In that mode the
 * context passed in must therefore be a MainActivity.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenterel.banquet.MainActivity;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.Dish;
import cn.fenterel.banquet.fragments.FragmentDishPic;
import cn.fenterel.banquet.utils.Utils;

import java.util.List;

/**
 * 套餐包含的菜：每行显示菜名和份数。showPic为true时点击一行查看这道菜的大图（按sid取菜品详情）
 */
public class AdapterPackContent extends BaseAdapter {

	private Context context;
	private String sid;
	private List<Dish> list;
	/**
	 * Fixed for the adapter's life; it decides whether rows react to taps.
	 */
	private boolean showPic;

	public AdapterPackContent(Context context, String sid, List<Dish> list, boolean showPic) {
		this.context = context;
		this.sid = sid;
		this.list = list;
		this.showPic = showPic;
	}

	@Override
	public int getCount() {
		return list.size();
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
		final Dish dish = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_item_pack_content, null);
		}
		TextView tv_content_name = Utils.ViewHolder.get(convertView, R.id.tv_content_name);
		TextView tv_content_num = Utils.ViewHolder.get(convertView, R.id.tv_content_num);
		tv_content_name.setText(dish.getTitle());
		// A dish with num 2 shows as x2.
		tv_content_num.setText("x" + dish.getNum());
		if (showPic) {
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((MainActivity) context).add(new FragmentDishPic(dish.getId(), sid));
				}
			});
		} else {
			// Clearing the listener means a reused row does nothing when tapped in this mode.
			convertView.setOnClickListener(null);
		}
		return convertView;
	}
}
