/*
 * Feeds BigPicActivity's full-screen viewer from a list of Recommend items. Each page loads the
 * item's getList_img_url into a zoomable MyImageViewTouchBase and shows its title in an info
 * panel. Page sizes are read from BigPicActivity.screenWidth and screenHeight, so those must hold
 * the screen size before the first getView.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.activities.BigPicActivity;
import cn.fenterel.banquet.beans.Recommend;
import cn.fenterel.banquet.utils.DisplayUtils;
import cn.fenterel.banquet.views.MyImageViewTouchBase;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AdapterMyTouchGalleryShopRec extends BaseAdapter{
    private Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Shared singleton loader; images it fetches are also kept in its disk cache.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc(true).build();
    private ArrayList<Recommend> list;

    public AdapterMyTouchGalleryShopRec(BigPicActivity context, ArrayList<Recommend> pics) {
        this.context = context;
        this.list = pics;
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
        Holder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_item_bigpic, null);
            holder = new Holder();
            holder.ll_info = convertView.findViewById(R.id.ll_info);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
            holder.iv_bigpic = (MyImageViewTouchBase) convertView.findViewById(R.id.iv_bigpic);
            // The full-screen size is applied once, at inflation, and recycled pages keep it. The
            // cast requires the image's layout params to be FrameLayout params; if it has none,
            // fresh ones are built at screen size.
            FrameLayout.LayoutParams lp =  (FrameLayout.LayoutParams) holder.iv_bigpic.getLayoutParams();
            if(null==lp){
                lp = new FrameLayout.LayoutParams(BigPicActivity.screenWidth, BigPicActivity.screenHeight);
            }else{
                lp.height = BigPicActivity.screenHeight;
                lp.width = BigPicActivity.screenWidth;
            }
            holder.iv_bigpic.setLayoutParams(lp);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Recommend pic = list.get(position);
        imageLoader.displayImage(pic.getList_img_url(), holder.iv_bigpic , options);
        // The title is the only text bound for each page; tv_des stays as the layout left it.
        holder.tv_title.setText(pic.getTitle());
        // The info panel gets the screen width and a 150dp height, converted by
        // DisplayUtils.dip2px, each time a page is bound.
        android.view.ViewGroup.LayoutParams lp =  holder.ll_info.getLayoutParams();
        if(null==lp){
            lp = new FrameLayout.LayoutParams(BigPicActivity.screenWidth, DisplayUtils.dip2px(context, 150));
        }else{
            lp.height = DisplayUtils.dip2px(context, 150);
            lp.width = BigPicActivity.screenWidth;
        }
        holder.ll_info.setLayoutParams(lp);
        return convertView;
    }
    
    /**
     * Kept as the page's tag, so reuse needs no new view lookups.
     */
    class Holder{
        View ll_info;
        TextView tv_title;
        TextView tv_des;
        MyImageViewTouchBase iv_bigpic;
    }

}
