/*
 * Shows a paged list of dinner-book entries, each with a chain logo, a list image, the chain name
 * and an enlarged, bold discount line. The base loading adapter calls onLoading when more rows are
 * wanted, which asks ProtocolDinnerBook for the page held in page, and the protocol reports back
 * through the RequestCallBack methods here. onRequestSuccess appends the new rows to the list
 * inside mResponse, copies its paging fields and redraws, so mResponse is the one store that
 * getDataSize and setDataToConvertView read.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.base.BaseLoadingAdapter;
import cn.fenterel.banquet.beans.DinnerBook;
import cn.fenterel.banquet.beans.ResponseDinnerBook;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolDinnerBook;
import cn.fenterel.banquet.utils.Utils;
import cn.fenterel.banquet.views.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class AdapterLoadingDinnerBook extends BaseLoadingAdapter implements BaseProtocol.RequestCallBack<ResponseDinnerBook> {
    private static final String LOG_TAG = AdapterLoadingDinnerBook.class.getSimpleName();
    private ResponseDinnerBook mResponse;
    private ProtocolDinnerBook mProtocol;
    /**
     * Whether another page exists; set by the constructor, then recomputed from each response's
     * is_end.
     */
    private boolean mHaveMore = true;
    /**
     * Next page number to request; the first onLoading call asks for page 2, and each success
     * moves it up by one.
     */
    private int page = 2;
    private int page_num = 10;

    public AdapterLoadingDinnerBook(Context context, ResponseDinnerBook response, ProtocolDinnerBook protocol, boolean haveMore) {
        mResponse = response;
        mProtocol = protocol;
        mHaveMore = haveMore;
    }

    @Override
    public void onLoading() {
        // Sends the current page. The counter advances only when the request succeeds.
        mProtocol.fetch(String.valueOf(page), page_num, this);
    }

    @Override
    public int getConvertViewRsc() {
        return R.layout.layout_dinner_book;
    }

    @Override
    public void setDataToConvertView(int position, View convertView, ViewGroup parent) {
        ImageView iv_shop_logo = Utils.ViewHolder.get(convertView, R.id.iv_shop_logo);
        CircleImageView civ_img = Utils.ViewHolder.get(convertView, R.id.civ_img);
        TextView tv_shop_name = Utils.ViewHolder.get(convertView, R.id.tv_shop_name);
        TextView tv_shop_discount = Utils.ViewHolder.get(convertView, R.id.tv_shop_discount);
        // Reads the row straight from mResponse, so position must be below getDataSize, which
        // counts the same list.
        DinnerBook info = mResponse.getData().getList().get(position);
        ImageLoader.getInstance().displayImage(info.getChain().getChain_logo_url(), iv_shop_logo);
        ImageLoader.getInstance().displayImage(info.getList_img_url(), civ_img);
        // Concatenating with an empty string turns a null chain name into the text "null" rather
        // than passing null to setText.
        tv_shop_name.setText("" + info.getChain().getChain_name());
        String discount = info.getDiscount_info();
        if (discount == null) {
            discount = "";
        }
        // An empty discount string gets no spans, since a length of 0 would give a span end of -1.
        int len = discount.length();
        SpannableString ss = new SpannableString(discount);
        if (len > 0) {
            // The end index is len - 1, so for a 4-character discount the 18 dip size and the bold
            // style cover indices 0 to 2, and the last character keeps the view's default style.
            ss.setSpan(new AbsoluteSizeSpan(18, true), 0, len - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, len - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tv_shop_discount.setText(ss);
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

    }

    @Override
    public void onRequestSuccess(ResponseDinnerBook formData, String successMessage) {
        page++;
        // Copies the server's paging fields into the held response before deciding whether more
        // pages remain.
        mResponse.getData().setPage(formData.getData().getPage());
        mResponse.getData().setIs_end(formData.getData().getIs_end());
        // Only an is_end of exactly "0" keeps paging on; "1", any other text, or null stops it.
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
