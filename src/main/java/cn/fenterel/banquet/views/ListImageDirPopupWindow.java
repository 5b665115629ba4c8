/*
 * Shows a focusable popup whose ListView, found by id in the supplied content view, lists the
 * given folders through an inner adapter. A touch outside the window dismisses it. A row click
 * hands the folder at that position to the listener set with setOnImageDirSelected, if one is set.
 * The adapter and the click handler index the same list passed in, so row positions match list
 * positions.
 */
package cn.fenterel.banquet.views;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.ImageFloder;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 选图页的相册文件夹弹窗：列出每个文件夹的第一张图、名称和图片数，点一项回调 OnImageDirSelected。
 * 点弹窗外面关闭。
 */
public class ListImageDirPopupWindow extends PopupWindow {

	/**
	 * 选中了一个文件夹
	 */
	public interface OnImageDirSelected {
		void selected(ImageFloder floder);
	}

	private List<ImageFloder> mDatas;
	private ListView mListDir;
	private OnImageDirSelected mImageDirSelected;

	/**
	 * @param convertView 弹窗内容，其中 id_list_dir 是文件夹列表
	 */
	public ListImageDirPopupWindow(int width, int height, List<ImageFloder> datas, View convertView) {
		super(convertView, width, height, true);
		mDatas = datas;
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setTouchable(true);
		setOutsideTouchable(true);
		setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Outside touch is enabled, so a touch beyond the window arrives here as
				// ACTION_OUTSIDE. It is marked handled after dismissing, and every other event
				// returns false for normal handling.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismiss();
					return true;
				}
				return false;
			}
		});

		mListDir = (ListView) convertView.findViewById(R.id.id_list_dir);
		mListDir.setAdapter(new DirAdapter());
		mListDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mImageDirSelected != null) {
					// The list has no header rows, so position is the index into mDatas.
					mImageDirSelected.selected(mDatas.get(position));
				}
			}
		});
	}

	public void setOnImageDirSelected(OnImageDirSelected imageDirSelected) {
		mImageDirSelected = imageDirSelected;
	}

	private class DirAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled, but the three children are looked up again for every row.
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_dir_item, parent, false);
			}
			ImageFloder floder = mDatas.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.id_dir_item_image);
			TextView name = (TextView) convertView.findViewById(R.id.id_dir_item_name);
			TextView count = (TextView) convertView.findViewById(R.id.id_dir_item_count);
			// 本地图片经 Universal Image Loader 的 file:// 加载
			ImageLoader.getInstance().displayImage("file://" + floder.getFirstImagePath(), image);
			name.setText(floder.getName());
			// A folder with 12 images shows "12张".
			count.setText(floder.getCount() + "张");
			return convertView;
		}
	}
}
