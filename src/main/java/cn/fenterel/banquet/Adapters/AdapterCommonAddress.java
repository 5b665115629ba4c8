/*
 * Lists saved addresses, each row showing consignee, phone number and a full address joined from
 * province, city, district and street parts. The tag given at construction controls the arrow
 * icon: any tag other than "0" hides it.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.DefaultAddress;

import java.util.List;

public class AdapterCommonAddress extends BaseAdapter {

	private static final String LOG_TAG = "AdapterCommonAddress";
	private Context mContext;
	private List<DefaultAddress> mList;
	private String mTag;
	
	public AdapterCommonAddress(Context context, String tag,List<DefaultAddress> address) {
		mContext = context;
		mList = address;
		mTag=tag;
	}
	@Override
	public int getCount() {
		return mList.size(); 
	}

	@Override  
	public Object getItem(int position) {
		return mList.get(position);    
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = View.inflate(mContext, R.layout.layout_common_address, null);		
		}
		// The arrow is only ever hidden here. With tag "0" it keeps the layout's own visibility,
		// and since the tag is fixed per adapter, recycled rows stay consistent. A null tag throws
		// on equals.
		if(!mTag.equals("0")) {
			ImageView  imageView= (ImageView) convertView.findViewById(R.id.iv_address_arrow);
			imageView.setVisibility(View.GONE);
		}
		TextView mName = (TextView) convertView.findViewById(R.id.tv_address_name);
		TextView mPhone = (TextView) convertView.findViewById(R.id.tv_address_phone);
		TextView mAddress = (TextView) convertView.findViewById(R.id.tv_address_text);
		DefaultAddress dAddress=mList.get(position);
		mName.setText(dAddress.getConsignee());
		mPhone.setText(dAddress.getMobile());
		// Parts are joined with no separator, e.g. "A", "B", "C" and "1 Road" give "ABC1 Road". A
		// null part appears as the text "null".
		mAddress.setText(dAddress.getProvince_name()+dAddress.getCity_name()+dAddress.getDistrict_name()+dAddress.getAddress());
		
		return convertView;
	}

}
