/*
 * Lists cooks with name, title, speciality, introduction and a round avatar, on alternating light
 * row backgrounds. Tapping a row toggles its introduction. Each getView opens the introduction
 * only for the first row, so a toggle lasts until the row is drawn again. Avatars load through
 * ImageLoader with memory and disk caching set up in the constructor.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.Cook;
import cn.fenterel.banquet.utils.Utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

public class AdapterCooks extends BaseAdapter {

	private Context context;
	private List<Cook> list;
	private DisplayImageOptions dio;

	public AdapterCooks(Context context, List<Cook> tags) {
		this.context = context;
		this.list = tags;
		// One options object shared by every row, caching loaded avatars in memory and on disk.
		this.dio = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_item_cook, null);
		}
		
		// The shade alternates by even and odd position and is set on every call, because recycled
		// views carry the previous row's colour.
		if (position % 2 == 0) {
    		convertView.setBackgroundColor(Color.parseColor("#F1F1F1"));
		} else {
    		convertView.setBackgroundColor(Color.parseColor("#E5E5E5"));
		}
		
		TextView name = (TextView)convertView.findViewById(R.id.textview_cook_name);
		TextView title = (TextView)convertView.findViewById(R.id.textview_cook_position);
		TextView special = (TextView)convertView.findViewById(R.id.textview_cook_cuisine);
		final TextView intro = (TextView)convertView.findViewById(R.id.textview_cook_intro);
		final ImageView avatar = (ImageView)convertView.findViewById(R.id.imageview_avatar_cook);
		
		
		// A new listener per getView replaces the one from the row's previous position, so the
		// toggle acts on the intro view shown for this position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intro.setVisibility((intro.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
			}
		});
		// Resets visibility on recycled views, so only position 0 starts expanded.
		if (position == 0) {
			intro.setVisibility(View.VISIBLE);
		} else {
			intro.setVisibility(View.GONE);
		}
		
		Cook cook = list.get(position);
		name.setText(cook.getName());
		title.setText(cook.getTitle());
		special.setText(cook.getSpeciality());
		intro.setText(cook.getContent());
		// A loaded avatar is cut to a circle by Utils.toRoundBitmap; a failed load clears the
		// image view.
		ImageLoader.getInstance().displayImage(cook.getAvatar(), avatar, dio, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				avatar.setImageDrawable(null);
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				avatar.setImageBitmap(Utils.toRoundBitmap(loadedImage));
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});

		return convertView;
	}

}
