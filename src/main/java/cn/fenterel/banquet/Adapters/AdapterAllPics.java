/*
 * Backs a grid of restaurant photos. getView binds each ShopPic's thumbnail and title into a cell,
 * reusing convertView when one is offered. A tap opens BigPicActivity with the whole list and the
 * tapped index, so browsing starts at that picture. The count, item and view methods all read the
 * same list reference given to the constructor, so changes to that list show once the adapter is
 * notified.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.activities.BigPicActivity;
import cn.fenterel.banquet.beans.ShopPic;
import cn.fenterel.banquet.utils.Utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 餐厅图集的格子：缩略图加标题，点击后进入大图浏览，从点中的那张开始
 */
public class AdapterAllPics extends BaseAdapter {

	private static final String LOG_TAG = "AdapterAllPics";
	private Context context;
	private List<ShopPic> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public AdapterAllPics(Context mContainer, List<ShopPic> list) {
		this.context = mContainer;
		this.list = list;
		this.imageLoader = ImageLoader.getInstance();
		// One small default drawable covers loading, an empty URL and a failed load, and images
		// are cached both in memory and on disc.
		this.options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.image_bg_default_small)
				.showImageForEmptyUri(R.drawable.image_bg_default_small)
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
		// The id is the position itself, so an id does not follow its picture if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ShopPic pic = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_item_all_pics, null);
		}
		ImageView iv_pic = Utils.ViewHolder.get(convertView, R.id.iv_pic);
		TextView tv_title = Utils.ViewHolder.get(convertView, R.id.tv_title);

		imageLoader.displayImage(pic.getImg_thumb(), iv_pic, options);
		// A null title is shown as empty text.
		tv_title.setText(pic.getTitle() == null ? "" : pic.getTitle());

		// 大图页按"pics"和"position"读取图片列表和起始位置
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BigPicActivity.class);
				// putParcelableArrayListExtra needs an ArrayList while the field is a List, so the
				// pictures are copied into one. For example, tapping the third of five photos
				// sends all five with position 2.
				intent.putParcelableArrayListExtra("pics", new ArrayList<ShopPic>(list));
				intent.putExtra("position", position);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

}
