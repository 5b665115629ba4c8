/*
 * Binds each DishHelperInfo to a row showing its name, current price, struck-through original
 * price, tips, a cover image sized to the screen width, an image count and its nested dish groups.
 * When rows are not view-only, tapping the grab-time view pushes a FragmentDish through
 * MainActivity. That fragment gets the item's fields plus the supplier and reserve ids held since
 * construction. Tapping the image count opens ImagePagerActivity on the item's image URLs,
 * starting at index 0. getView rebuilds the dish-group section on every bind and hands each group
 * to initDishPart.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenterel.banquet.MainActivity;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.activities.ImagePagerActivity;
import cn.fenterel.banquet.beans.DishHelperInfo;
import cn.fenterel.banquet.beans.UploadImageInfo;
import cn.fenterel.banquet.fragments.FragmentDish;
import cn.fenterel.banquet.widget.poster.DisplayUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class AdapterDishHelper extends BaseAdapter{
	private static final String LOG_TAG = AdapterDishHelper.class.getSimpleName();
	private Context mContext;
	
	private String sId;
	
	private String reserve_id;
	
	private List<DishHelperInfo> mList;
	
	/**
	 * The constructor always overwrites this default. When true, the grab-time control is hidden,
	 * so rows only display data.
	 */
	private boolean isJustLook = true;
	
	public AdapterDishHelper(Context context,List<DishHelperInfo> list,String suppp_id,String reserve_id,boolean isJustLook){
		mContext=context;
		mList=list;
		this.sId = suppp_id;
		this.reserve_id = reserve_id;
		this.isJustLook = isJustLook;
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

	/**
	 * Returns the full screen width from DisplayUtils, which becomes the cover image's width.
	 */
	private int getItemWidth(){
		int width = DisplayUtils.getWidthPixels();
		return width;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the click listeners created below capture this row's item.
		final DishHelperInfo info= mList.get(position);
		// Rows are recycled and inflated only when no view is passed in, so every child below must
		// be overwritten for the new position.
		if(convertView==null){
			convertView = View.inflate(mContext, R.layout.layout_dish_helper_item, null);
		}
		
		TextView tv_grab_time = (TextView) convertView.findViewById(R.id.tv_grab_time);
		TextView tv_dd_name = (TextView) convertView.findViewById(R.id.tv_dd_name);
		TextView tv_dd_now_price = (TextView) convertView.findViewById(R.id.tv_dd_now_price);
		TextView tv_dd_old_price = (TextView) convertView.findViewById(R.id.tv_dd_old_price);
		TextView tv_dish_tips = (TextView) convertView.findViewById(R.id.tv_dish_tips);
		final ImageView iv_item_dish_image = (ImageView) convertView.findViewById(R.id.iv_item_dish_image);
		// Resets to the placeholder before the asynchronous load, so a recycled row does not keep
		// showing the previous item's cover.
		iv_item_dish_image.setImageResource(R.drawable.image_feature_res_bg);
		TextView tv_dish_image_num = (TextView) convertView.findViewById(R.id.tv_dish_image_num);
		
		if(isJustLook){
        	tv_grab_time.setVisibility(View.GONE);
        }else{
        	tv_grab_time.setVisibility(View.VISIBLE);
        }
		
		// The listener casts mContext to MainActivity, so the adapter must be built with a
		// MainActivity or the tap throws ClassCastException.
		tv_grab_time.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				((MainActivity) mContext).add(
						new FragmentDish(info.getName(), info.getPrice(), info.getOriginal_price(), sId, reserve_id, info.getId()));
			}
		});
		
		tv_dd_name.setText(info.getName());
		tv_dd_now_price.setText("￥"+info.getPrice());
		tv_dd_old_price.setText("￥"+info.getOriginal_price());
		// OR-ing keeps the paint's existing flags and adds strike-through to mark the original
		// price.
		tv_dd_old_price.getPaint().setFlags(tv_dd_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);  
		tv_dish_tips.setText(""+info.getTips());
		
		int width = getItemWidth();
		// Height is 5/8 of the width; for example, 1080 px wide gives (1080*5)/8 = 675 px tall.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,(width * 5)/8);
		params.bottomMargin = DisplayUtils.dp2px(20);
		iv_item_dish_image.setLayoutParams(params);
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Only onLoadingComplete acts, setting the bitmap; the other callbacks do nothing, so a
		// failed load leaves the placeholder in place.
		imageLoader.displayImage(info.getCover_img(), iv_item_dish_image, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
			}
			
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
			}
			
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				iv_item_dish_image.setImageBitmap(arg2);
			}
			
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
			}
		});
		
		// Shows how many images the item has; getImages() must not be null here or in the click
		// handler.
		tv_dish_image_num.setText(""+info.getImages().size());
		tv_dish_image_num.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Wraps each image URL in an UploadImageInfo, because the pager receives a
				// parcelable list under the "image_urls" extra.
				ArrayList<UploadImageInfo> urlList=new ArrayList<UploadImageInfo>();
				List<DishHelperInfo.Images> list=info.getImages();
				int size = list.size();
				// only open the image pager when there are images
				if(size>0){
					UploadImageInfo imgInfo;
					for(int i=0;i<size;i++){
						imgInfo = new UploadImageInfo();
						imgInfo.setImgSource(list.get(i).getImg_url());
						urlList.add(imgInfo);
					}
					Intent intent=new Intent(mContext, ImagePagerActivity.class);
					intent.putParcelableArrayListExtra("image_urls", urlList);
					intent.putExtra("image_index", 0);
					mContext.startActivity(intent);
				}
			}
		});
		
		LinearLayout ll_dish_content = (LinearLayout) convertView.findViewById(R.id.ll_dish_content);
		// Clears groups added by an earlier bind of this recycled row; without it, groups would
		// pile up on each reuse.
		ll_dish_content.removeAllViews();
		
		// Both a null and an empty dish_types list hide the whole section.
		if(info.getDish_types()!=null){
			int dsize = info.getDish_types().size();
			if(dsize<=0){
				ll_dish_content.setVisibility(View.GONE);
			}else{
				ll_dish_content.setVisibility(View.VISIBLE);
				LinearLayout llt;
				for(int i=0;i<dsize;i++){
					// Each group gets its own full-width vertical container, which initDishPart
					// fills.
					llt = new LinearLayout(mContext);
					llt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					llt.setOrientation(LinearLayout.VERTICAL);
					
					initDishPart(llt,info.getDish_types().get(i));
					ll_dish_content.addView(llt);
				}
			}
		}else{
			ll_dish_content.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Clears the given layout, adds a title row with the group name, then adds one description row
	 * per dish showing its name, " X" plus its count, and its price with a ￥ prefix. A null layout
	 * is ignored. getDishes() must not be null, and a group with zero dishes shows only its title.
	 */
	private void initDishPart(LinearLayout layout,DishHelperInfo.Dish_types dish) {
		if(layout!=null){
			layout.removeAllViews();
			View dish_part_title = View.inflate(mContext, R.layout.layout_item_dish_title, null);
			TextView tv_item_dish_title = (TextView) dish_part_title.findViewById(R.id.tv_item_dish_title);
			tv_item_dish_title.setText(""+dish.getName());
			layout.addView(dish_part_title);
			View dish_part_content;
			TextView tv_item_dish_name,tv_item_dish_number,tv_item_dish_price;
			int dssize = dish.getDishes().size();
			if(dssize>0){
				for(int i=0;i<dssize;i++){
					dish_part_content = View.inflate(mContext, R.layout.layout_item_dish_desc, null);
					tv_item_dish_name = (TextView) dish_part_content.findViewById(R.id.tv_item_dish_name);
					tv_item_dish_number = (TextView) dish_part_content.findViewById(R.id.tv_item_dish_number);
					tv_item_dish_price = (TextView) dish_part_content.findViewById(R.id.tv_item_dish_price);
					tv_item_dish_name.setText(""+dish.getDishes().get(i).getName());
					tv_item_dish_number.setText(" X"+dish.getDishes().get(i).getNum());
					String price = dish.getDishes().get(i).getPrice();
					// The check hides the price only when it is empty or exactly "0". For example,
					// "0.00" does not equal "0", so it shows as ￥0.00.
					if(TextUtils.isEmpty(price) || price.equals("0")){
						tv_item_dish_price.setVisibility(View.GONE);
					}else{
						tv_item_dish_price.setText("￥"+price);
					}
					layout.addView(dish_part_content);
				}
			}
		}
	}
}
