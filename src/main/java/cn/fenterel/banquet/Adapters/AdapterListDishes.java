/*
 * Lists recommended dishes as a large picture with the dish name beneath. Pictures are loaded
 * through the ImageLoader singleton held in a field. Loading is asynchronous, so getView returns
 * the row before the picture arrives and the stub drawable shows meanwhile.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.Recommend;
import cn.fenterel.banquet.utils.Utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 推荐菜中带图片的菜：每行一张大图，下面是菜名
 */
public class AdapterListDishes extends BaseAdapter {

	private Context context;
	private List<Recommend> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public AdapterListDishes(Context mContainer, List<Recommend> list) {
		this.context = mContainer;
		this.list = list;
		this.imageLoader = ImageLoader.getInstance();
		// The stub and failure images are the small default and both caches are on. Unlike the
		// picture adapters, no separate image is set for an empty URL.
		this.options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.image_bg_default_small)
				.showImageOnFail(R.drawable.image_bg_default_small)
				.cacheInMemory(true).cacheOnDisc(true).build();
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
		Recommend item = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_item_list_dish, null);
		}
		ImageView iv_dish = Utils.ViewHolder.get(convertView, R.id.iv_dish);
		TextView tv_dish_name = Utils.ViewHolder.get(convertView, R.id.tv_dish_name);
		// The list image URL is used here, not a cover or thumbnail field.
		imageLoader.displayImage(item.getList_img_url(), iv_dish, options);
		tv_dish_name.setText(item.getTitle());
		return convertView;
	}
}
