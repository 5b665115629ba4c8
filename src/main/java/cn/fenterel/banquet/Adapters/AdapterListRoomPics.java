/*
 * Lists a restaurant's private room pictures, one cover image per row with an optional caption.
 * Each bind loads the cover through the ImageLoader, then shows or hides the caption depending on
 * whether the title is empty. AdapterRoomDetailImage extends this class without changes, so edits
 * here also change the room detail page.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.ShopPic;
import cn.fenterel.banquet.utils.Utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 餐厅包间图片：每行一张包间图，有标题时显示在图下
 */
public class AdapterListRoomPics extends BaseAdapter {

	private Context context;
	private List<ShopPic> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public AdapterListRoomPics(Context mContainer, List<ShopPic> list) {
		this.context = mContainer;
		this.list = list;
		this.imageLoader = ImageLoader.getInstance();
		// One small default drawable covers loading, an empty URL and a failure, and caching is on
		// in memory and on disc.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopPic pic = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_item_room_pic, null);
		}
		ImageView iv_room_pic = Utils.ViewHolder.get(convertView, R.id.iv_room_pic);
		TextView tv_room_pic_title = Utils.ViewHolder.get(convertView, R.id.tv_room_pic_title);
		// The cover image is used, whereas the all-pictures grid loads the thumbnail.
		imageLoader.displayImage(pic.getImg_cover(), iv_room_pic, options);
		// Both branches set visibility because a reused row may come from a picture whose caption
		// state differed. A null or empty title hides the caption.
		if (TextUtils.isEmpty(pic.getTitle())) {
			tv_room_pic_title.setVisibility(View.GONE);
		} else {
			tv_room_pic_title.setVisibility(View.VISIBLE);
			tv_room_pic_title.setText(pic.getTitle());
		}
		return convertView;
	}
}
