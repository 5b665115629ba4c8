/*
 * Lists every facility in the dialog with its logo and name. Each logo is loaded asynchronously
 * through the ImageLoader singleton into a row that reuses convertView. The adapter keeps only the
 * context, the list and the display options.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.FacilityInfo;
import cn.fenterel.banquet.utils.Utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * "全部设施"弹窗中的列表：每行一个设施的图标和名称，不像详情页那样只取前5个
 */
public class AdapterDialogFacility extends BaseAdapter {

	private static final String LOG_TAG = "AdapterDialogFacility";

	private Context context;
	private List<FacilityInfo> list;
	private DisplayImageOptions options;

	public AdapterDialogFacility(Context mContainer, List<FacilityInfo> data) {
		this.context = mContainer;
		this.list = data;
		// Only memory and disc caching are configured; no placeholder drawables are set, unlike
		// the other image adapters here.
		this.options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).build();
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
		FacilityInfo item = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_item_dialog_facility, null);
		}
		ImageView iv_facility = Utils.ViewHolder.get(convertView, R.id.iv_facility);
		TextView tv_facility_name = Utils.ViewHolder.get(convertView, R.id.tv_facility_name);
		// The singleton is fetched on every bind instead of being kept in a field.
		ImageLoader.getInstance().displayImage(item.getLogo(), iv_facility, options);
		tv_facility_name.setText(item.getName());
		return convertView;
	}
}
