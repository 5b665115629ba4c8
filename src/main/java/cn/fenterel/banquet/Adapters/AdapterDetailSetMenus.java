/*
 * Binds set-menu entries into rows of thumbnail, title and two prices prefixed with "¥", showing
 * at most two entries. The thumbnail loads asynchronously through the shared ImageLoader. The
 * second price view is drawn struck through.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.Menus;
import cn.fenterel.banquet.utils.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

public class AdapterDetailSetMenus extends BaseAdapter {

	private Context context;
	private List<Menus> list;

	public AdapterDetailSetMenus(Context mContainer, List<Menus> recommend) {
		this.context = mContainer;
		this.list = recommend;
	}

	@Override
	public int getCount() {
		// This is min(size, 2): 1 menu gives 1 row and 4 menus give 2.
		return (list.size() <= 2 ? list.size() : 2);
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
		final Menus menus = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_item_setmenu, null);
		}
		final ImageView iv_setmenu = (ImageView) Utils.ViewHolder.get(convertView, R.id.iv_setmenu);
		TextView tv_menu_title = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_menu_title);
		TextView tv_old_price = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_old_price);

		TextView tv_new_price = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_new_price);
		// This fetches the same element as menus above; the bindings below read from this
		// reference.
		Menus  info = list.get(position);
		ImageLoader mImageLoader = ImageLoader.getInstance();
		mImageLoader.displayImage(info.getThumb_img(), iv_setmenu, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String arg0, View arg1) {
			}

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				
			}

			@Override
			public void onLoadingComplete(String arg0, View arg1,
					Bitmap arg2) {
				// The loaded bitmap is set on the captured view; failed or cancelled loads leave
				// the view as it was.
				iv_setmenu.setImageBitmap(arg2);

			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
				
			}
		});
		
		tv_menu_title.setText(info.getName());
		
		// Each price is concatenated after a "¥" sign, so a value of 888 shows as "¥888".
		tv_old_price.setText("¥"+info.getPrice());
		
		tv_new_price.setText("¥"+info.getOriginal_price());
		
		// The strike-through is added to the paint's existing flags. The
		// strike-through is applied on every bind, so recycled rows keep it.
		tv_new_price.getPaint().setFlags(  tv_new_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG  );
		
		
		return convertView;
	}

}
