/*
 * Shows a paged list of featured restaurants, each with a cover image sized to the screen width,
 * the name, the average spend, the address and a description. onLoading asks
 * ProtocolFeatureRestaurant for the next page and advances page as it sends. A failure steps page
 * back; a success appends the new rows to the list inside mResponse, updates its paging fields and
 * redraws. getDataSize and setDataToConvertView read that same list, and getItemWidth with
 * getItemHeight set the image size on every bind.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.base.BaseLoadingAdapter;
import cn.fenterel.banquet.beans.FeatureRestaurant;
import cn.fenterel.banquet.beans.ResponseFeatureRestaurant;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolFeatureRestaurant;
import cn.fenterel.banquet.utils.Utils;
import cn.fenterel.banquet.widget.poster.DisplayUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class AdapterLoadingFeatureRestaurant extends BaseLoadingAdapter implements BaseProtocol.RequestCallBack<ResponseFeatureRestaurant> {
    private static final String LOG_TAG = AdapterLoadingFeatureRestaurant.class.getSimpleName();
    /**
     * Top margin in dp above each cover image, converted to pixels in setDataToConvertView.
     */
    private static final int MARGIN_SIZE = 10;
    private ResponseFeatureRestaurant mResponse;
    private ProtocolFeatureRestaurant mProtocol;
    private boolean mHaveMore = true;
    private int page = 2;
    private int page_num = 10;

    public AdapterLoadingFeatureRestaurant(Context context, ResponseFeatureRestaurant response, ProtocolFeatureRestaurant protocol, boolean haveMore) {
        mResponse = response;
        mProtocol = protocol;
        mHaveMore = haveMore;
    }

    @Override
    public void onLoading() {
        // Sends the current page with page_num (10) and increments page at once; onRequestError
        // decrements it so the same page is sent next time.
        mProtocol.fetch(String.valueOf(page++), page_num, this);
    }

    @Override
    public int getConvertViewRsc() {
        return R.layout.layout_feature_res;
    }

    @Override
    public void setDataToConvertView(int position, View convertView, ViewGroup parent) {
        final ImageView iv_feature_res = Utils.ViewHolder.get(convertView, R.id.iv_feature_res);
        TextView tv_fr_name = Utils.ViewHolder.get(convertView, R.id.tv_fr_name);
        TextView tv_fr_pay = Utils.ViewHolder.get(convertView, R.id.tv_fr_pay);
        TextView tv_fr_address = Utils.ViewHolder.get(convertView, R.id.tv_fr_address);
        TextView tv_fr_desc = Utils.ViewHolder.get(convertView, R.id.tv_fr_desc);
        FeatureRestaurant feature = mResponse.getData().getList().get(position);
        int pwidth = getItemWidth();
        int pheight = getItemHeight(pwidth);
        // New params on every bind give the image a fixed box of item width by its 8:5 height,
        // with the top margin above it.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(pwidth, pheight);
        int margin = DisplayUtils.dp2px(MARGIN_SIZE);
        param.setMargins(0, margin, 0, 0);
        iv_feature_res.setLayoutParams(param);

        //图片加载
        ImageLoader loader = ImageLoader.getInstance();
        // The listener sets the bitmap itself when loading completes; a failed or cancelled load
        // leaves the view as it was.
        loader.displayImage(feature.getCover_img(), iv_feature_res, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                iv_feature_res.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        tv_fr_name.setText(feature.getName());
        // Puts a per-person label and the yuan sign before the average spend; a null value shows
        // as the text "null".
        tv_fr_pay.setText("人均¥" + feature.getAvg_consume());
        tv_fr_address.setText(feature.getAddress());
        tv_fr_desc.setText(feature.getDescription());

    }

    private int getItemWidth() {
        int width = DisplayUtils.getWidthPixels();
        width = width - DisplayUtils.dp2px(20);
        return width;
    }

    /**
     * 宽高比例 8:5
     */
    private int getItemHeight(int width) {
        // Multiplying before dividing keeps integer precision: a width of 1021 gives 5105 / 8 =
        // 638.
        int height = width * 5 / 8;
        return height;
    }

    @Override
    public int getDataSize() {
        return mResponse.getData().getList().size();
    }

    @Override
    public boolean hasNextPage() {
        return mHaveMore;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestError(String errorCode, String errorMessage) {
        page--;

    }

    @Override
    public void onRequestSuccess(ResponseFeatureRestaurant formData, String successMessage) {
        mResponse.getData().setPage(formData.getData().getPage());
        mResponse.getData().setIs_end(formData.getData().getIs_end());
        // Another page is allowed only when is_end is exactly "0"; null or any other value ends
        // paging.
        mHaveMore = "0".equals(mResponse.getData().getIs_end());
        if (formData.getData().getList().size() > 0) {
            mResponse.getData().getList().addAll(formData.getData().getList());
        }
        notifyDataSetChanged();
    }

    @Override
    public void onRequestLoading(long bytesWritten, long totalSize) {

    }

    @Override
    public void onCancel() {

    }
}
