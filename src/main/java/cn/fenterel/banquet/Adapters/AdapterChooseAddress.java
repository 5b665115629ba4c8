/*
 * Lists the entries of a ChooseAddress response, one text row per element of its data list. The
 * tag passed at construction decides how an entry becomes text. Only tag "1" is handled: each
 * entry is cast to Province and its province name is shown.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.ChooseAddress;
import cn.fenterel.banquet.beans.Province;

public class AdapterChooseAddress extends BaseAdapter {

	private static final String LOG_TAG = "AdapterChooseAddress";
	private Context mContext;
	private ChooseAddress mChooseAddress;
	private String mTag;
	
	public AdapterChooseAddress(Context context,ChooseAddress chooseAddress,String tag) {
		mContext = context;
		mChooseAddress = chooseAddress;
		mTag=tag;
	}
	@Override
	public int getCount() {
		return mChooseAddress.getData().size();
	}

	@Override
	public Object getItem(int position) {
		return mChooseAddress.getData().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.layout_choose_address, null);
		}
		TextView mChooseAddressText = (TextView) convertView.findViewById(R.id.choose_address_text);

		ChooseAddress cAddress = mChooseAddress;
	
		// With any tag other than "1" this method sets no text on the row. The cast below throws
		// ClassCastException if an element is not a Province.
		if (mTag.equals("1")) {
			// 省份bean 取用data 和里面的 province_name
			
			mChooseAddressText.setText(((Province)cAddress.getData().get(position)).getProvince_name());
			
		} 

		
		return convertView;
	}
	

}
