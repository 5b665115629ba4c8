/*
 * Shows a paged list of gift card packages, each a single rounded image. onLoading requests the
 * next page through ProtocolGiftCardPackage. The callbacks either undo the page step on failure
 * or, on success, copy the paging fields, append the new cards to the list inside mResponse and
 * redraw. getDataSize and setDataToConvertView read that same list.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.base.BaseLoadingAdapter;
import cn.fenterel.banquet.beans.GiftCardPackage;
import cn.fenterel.banquet.beans.ResponseGiftCardPackage;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolGiftCardPackage;
import cn.fenterel.banquet.utils.Utils;
import cn.fenterel.banquet.views.RoundImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class AdapterLoadingGiftCardPackage extends BaseLoadingAdapter implements BaseProtocol.RequestCallBack<ResponseGiftCardPackage> {
    private static final String LOG_TAG = AdapterLoadingGiftCardPackage.class.getSimpleName();
    private ResponseGiftCardPackage mResponse;
    private ProtocolGiftCardPackage mProtocol;
    private boolean mHaveMore = true;
    /**
     * Next page to request; onLoading sends it and then increments it, so the first request is for
     * page 2.
     */
    private int page = 2;
    private int page_num = 10;

    public AdapterLoadingGiftCardPackage(Context context, ResponseGiftCardPackage response, ProtocolGiftCardPackage protocol, boolean haveMore) {
        this.mResponse = response;
        this.mProtocol = protocol;
        this.mHaveMore = haveMore;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestError(String errorCode, String errorMessage) {
        // Undoes the increment in onLoading: after a failed request for page 2, page goes back
        // from 3 to 2.
        page--;
    }

    @Override
    public void onRequestSuccess(ResponseGiftCardPackage formData, String successMessage) {
        this.mResponse.getData().setPage(formData.getData().getPage());
        this.mResponse.getData().setIs_end(formData.getData().getIs_end());
        // Paging continues only when is_end is exactly "0"; null or any other value ends it.
        this.mHaveMore = "0".equals(this.mResponse.getData().getIs_end());
        // An empty page changes the paging fields but adds no rows.
        if (formData.getData().getList().size() > 0) {
            this.mResponse.getData().getList().addAll(formData.getData().getList());
        }
        // Redrawing lets the base adapter pick up the new size from getDataSize.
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
        // Passes only the page number, not page_num. The counter advances when the request is
        // sent and steps back if the request fails.
        this.mProtocol.fetch(String.valueOf(page++), this);
    }

    @Override
    public int getConvertViewRsc() {
        return R.layout.layout_item_giftcard_package;
    }

    @Override
    public void setDataToConvertView(int position, View convertView, ViewGroup parent) {
        final RoundImageView iv_giftcard_package = Utils.ViewHolder.get(convertView, R.id.iv_giftcard_package);
        ImageLoader loader = ImageLoader.getInstance();
        GiftCardPackage giftCard = mResponse.getData().getList().get(position);
        // The listener sets the bitmap when loading completes; a failed or cancelled load leaves
        // the image view unchanged.
        loader.displayImage(giftCard.getImage(), iv_giftcard_package, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                iv_giftcard_package.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

    }

    @Override
    public int getDataSize() {
        return this.mResponse.getData().getList().size();
    }

    @Override
    public boolean hasNextPage() {
        return this.mHaveMore;
    }

}
