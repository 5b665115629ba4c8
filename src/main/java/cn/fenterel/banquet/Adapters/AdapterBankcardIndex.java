/*
 * Shows the user's bank cards, one per row, with the bank name and only the tail of the card
 * number. The adapter holds just the context and the list; rows reuse convertView and find their
 * text views through Utils.ViewHolder.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.DefaultBankCard;
import cn.fenterel.banquet.utils.Utils;

import java.util.List;

/**
 * 我的银行卡：每行显示银行名和卡号尾号，点击由列表的点击事件选卡或解绑
 */
public class AdapterBankcardIndex extends BaseAdapter {

	private Context context;
	private List<DefaultBankCard> list;

	public AdapterBankcardIndex(Context context, List<DefaultBankCard> list) {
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
		DefaultBankCard item = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_item_bankcard, null);
		}
		TextView tv_bank_name = Utils.ViewHolder.get(convertView, R.id.tv_bank_name);
		TextView tv_card_number = Utils.ViewHolder.get(convertView, R.id.tv_card_number);
		tv_bank_name.setText(item.getBank_name());
		// 只显示卡号后4位，例如6222000011112222显示为"尾号  2222"
		String number = item.getCard_number();
		// substring(length - 4, length) takes the final four characters whatever the card length.
		// For example, 6222000011112222 has 16 characters, so substring(12, 16) gives 2222.
		tv_card_number.setText("尾号  " + number.substring(number.length() - 4, number.length()));
		return convertView;
	}
}
