/*
 * Lists the people who signed up for a dinner, one row each, with the user name and the message
 * they left. The data comes from DinnerDetail.JoinUser items. The adapter keeps only the context
 * and the list it is given. Rows reuse convertView and are filled through Utils.ViewHolder
 * lookups.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.DinnerDetail;
import cn.fenterel.banquet.utils.Utils;

import java.util.List;

/**
 * 饭局已报名的人：每行显示报名人姓名和留言
 */
public class AdapterDinnerSign extends BaseAdapter {

	private Context context;
	private List<DinnerDetail.JoinUser> list;

	public AdapterDinnerSign(Context context, List<DinnerDetail.JoinUser> list) {
		this.context = context;
		this.list = list;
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
		DinnerDetail.JoinUser item = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_item_dinner_sign, null);
		}
		TextView tv_sign_name = Utils.ViewHolder.get(convertView, R.id.tv_sign_name);
		TextView tv_sign_content = Utils.ViewHolder.get(convertView, R.id.tv_sign_content);
		tv_sign_name.setText(item.getUser_name());
		// The content is set as is; a null message leaves the text view blank.
		tv_sign_content.setText(item.getContent());
		return convertView;
	}
}
