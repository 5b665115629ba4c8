/*
 * Shows a paged list of restaurants, each with a set-menu cover image sized to the screen width, a
 * name, an optional distance and a count of set menus. The constructor keeps the list taken from
 * the first response, the filter and its own ProtocolDishShop. onLoading requests the next page
 * with that filter, and the callbacks either append the page to the kept list and redraw, or show
 * the error text as a toast. getDataSize and setDataToConvertView both read that same list.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.base.BaseLoadingAdapter;
import cn.fenterel.banquet.beans.DishShop;
import cn.fenterel.banquet.beans.ResponseDishShop;
import cn.fenterel.banquet.fragments.FragmentDishShop;
import cn.fenterel.banquet.log.LogUtils;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolDishShop;
import cn.fenterel.banquet.utils.Utils;
import cn.fenterel.banquet.widget.poster.DisplayUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterLoadingDishShop extends BaseLoadingAdapter implements BaseProtocol.RequestCallBack<ResponseDishShop> {
    private static final String LOG_TAG = AdapterLoadingDishShop.class.getSimpleName();
    FrameLayout.LayoutParams lp;
    private boolean mHaveMore;
    private ProtocolDishShop potocolRestaurants;
    /**
     * Next page to request; it starts at 2 and moves up only in onRequestSuccess.
     */
    private int page = 2;
    private Context context;
    private List<DishShop> list;
    private DisplayImageOptions options;
    private FragmentDishShop.DishShopFilter filter;

    public AdapterLoadingDishShop(Context context, ResponseDishShop data,
                                  FragmentDishShop.DishShopFilter filter, boolean haveMore) {
        this.context = context;
        list = data.getData().getList();
        mHaveMore = haveMore;
        potocolRestaurants = new ProtocolDishShop(context);
        this.filter = filter;
        // Cover images fetched through these options are cached on disc.
        options = new DisplayImageOptions.Builder().cacheOnDisc(true).build();
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestError(String errorCode, String errorMessage) {
        // Shows the server's message only; page and mHaveMore keep their current values.
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestSuccess(ResponseDishShop formData, String successMessage) {
        list.addAll(formData.getData().getList());
        page++;
        // Paging continues only when is_end is exactly "0"; null or any other value ends it.
        mHaveMore = "0".equals(formData.getData().getIs_end());
        notifyDataSetChanged();
    }

    @Override
    public void onRequestLoading(long bytesWritten, long totalSize) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onLoading() {
        // Sends the current page with a page size of 10. The counter advances only when the page
        // arrives, so a failed page is requested again.
        potocolRestaurants.fetch(page, 10, filter, this);
    }

    @Override
    public int getConvertViewRsc() {
        return R.layout.layout_dish_shop;
    }

    @Override
    public void setDataToConvertView(int position, View convertView, ViewGroup parent) {
        ImageView iv_setmenu = Utils.ViewHolder.get(convertView, R.id.iv_setmenu);
        TextView tv_name = Utils.ViewHolder.get(convertView, R.id.tv_name);
        TextView tv_distance = Utils.ViewHolder.get(convertView, R.id.tv_distance);
        TextView tv_setmenus_num = Utils.ViewHolder.get(convertView, R.id.tv_setmenus_num);
        // The background is set on every bind, so a reused row view starts from the same
        // background before the cover image loads.
        iv_setmenu.setBackgroundResource(R.drawable.image_feature_res_bg);
        DishShop info = list.get(position);
        int itemWidth = getItemWidth();
        LogUtils.d(LOG_TAG, "itemWidth: "+itemWidth);
        // The image box is the full item width at an 8:5 ratio. On a 1080 px screen where 20 dp is
        // 60 px, the box is 1020 px wide and 1020*5/8 = 637 px tall after integer division.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemWidth * 5 / 8);
        iv_setmenu.setLayoutParams(params);

        ImageLoader.getInstance().displayImage(info.getPackage_cover_img(), iv_setmenu, options);
        tv_name.setText(info.getName());
        // A null or empty distance hides the view with GONE, so it also takes no layout space.
        if (!TextUtils.isEmpty(info.getDistance())) {
            tv_distance.setText(info.getDistance());
            tv_distance.setVisibility(View.VISIBLE);
        } else {
            tv_distance.setVisibility(View.GONE);
        }

        tv_setmenus_num.setText("餐厅提供【" + info.getPackage_num() + "种套餐】");
    }

    private int getItemWidth() {
        int width = DisplayUtils.getWidthPixels();
        width = width - DisplayUtils.dp2px(20);
        return width;
    }

    @Override
    public int getDataSize() {
        return list.size();
    }

    @Override
    public boolean hasNextPage() {
        return mHaveMore;
    }
}
