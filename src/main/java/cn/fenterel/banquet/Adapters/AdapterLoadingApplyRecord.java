/*
 * Shows paged records with a fee, a time and one of three status labels, on top of
 * BaseLoadingAdapter. onLoading requests the next page from ProtocolApplies and passes this
 * adapter as the callback. Successful responses update the page and end flags and append items
 * into the same responseApplies list that getDataSize and the row binding read. Errors roll the
 * page counter back.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.base.BaseLoadingAdapter;
import cn.fenterel.banquet.beans.Apply;
import cn.fenterel.banquet.beans.ResponseApplies;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolApplies;
import cn.fenterel.banquet.utils.Utils;

public class AdapterLoadingApplyRecord extends BaseLoadingAdapter implements
        BaseProtocol.RequestCallBack<ResponseApplies> {

    private ResponseApplies responseApplies;
    private boolean mHaveMore = true;

    private ProtocolApplies pApplies;
    /**
     * Starts at 2 because the constructor receives data already holding the first page. It is
     * post-incremented per request and decremented on error, so the next attempt asks for the same
     * page again.
     */
    private int page = 2;
    private int page_num = 10;

    public AdapterLoadingApplyRecord(Context mContainer, ResponseApplies responseApplies,
            ProtocolApplies pApplies, boolean isHaveMore) {
        this.responseApplies = responseApplies;
        this.pApplies = pApplies;
        this.mHaveMore = isHaveMore;
    }

    @Override
    public void onLoading() {
        // For example, the first call requests "2" and leaves page at 3.
        pApplies.fetch(String.valueOf(page++), page_num, this);
    }

    @Override
    public int getConvertViewRsc() {
        return R.layout.layout_item_apply_record;
    }

    @Override
    public void setDataToConvertView(int position, View convertView, ViewGroup parent) {
        TextView tv_apply_money = Utils.ViewHolder.get(convertView, R.id.tv_apply_money);
        TextView tv_apply_time = Utils.ViewHolder.get(convertView, R.id.tv_apply_time);

        TextView status_to_check = Utils.ViewHolder.get(convertView, R.id.status_to_check);
        TextView status_to_refuse = Utils.ViewHolder.get(convertView, R.id.status_to_refuse);
        TextView status_to_pass = Utils.ViewHolder.get(convertView, R.id.status_to_pass);

        Apply item = this.responseApplies.getData().getList().get(position);
        // Parses apply_fee as a double and formats it to two decimals, so "12.5" shows as ¥12.50.
        // A non-numeric fee throws NumberFormatException.
        tv_apply_money.setText("¥" + String.format("%.2f", Double.valueOf(item.getApply_fee())));
        // For a timestamp shaped like yyyy-MM-dd HH:mm:ss this keeps everything up to the minutes.
        // A string shorter than 16 characters throws.
        tv_apply_time.setText(item.getApply_time().substring(0, 16));

        // Stays -1 when the status is not an integer. Then no case matches and no label visibility
        // is changed.
        int status = -1;
        try {
            status = Integer.valueOf(item.getStatus());
        } catch (Exception e) {
        }
        switch (status) {
        // Status 0, 1 and 2 each show exactly one label (refuse, check, pass) and hide the other
        // two.
        case 0:
            status_to_refuse.setVisibility(View.VISIBLE);
            status_to_check.setVisibility(View.GONE);
            status_to_pass.setVisibility(View.GONE);
            break;
        case 1:
            status_to_check.setVisibility(View.VISIBLE);
            status_to_refuse.setVisibility(View.GONE);
            status_to_pass.setVisibility(View.GONE);
            break;
        case 2:
            status_to_pass.setVisibility(View.VISIBLE);
            status_to_refuse.setVisibility(View.GONE);
            status_to_check.setVisibility(View.GONE);
            break;
        }
    }

    @Override
    public int getDataSize() {
        return responseApplies.getData().getList().size();
    }

    @Override
    public boolean hasNextPage() {
        return this.mHaveMore;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestError(String errorCode, String errorMessage) {
        // Undoes the increment made in onLoading for the failed request.
        page--;
    }

    @Override
    public void onRequestSuccess(ResponseApplies formData, String successMessage) {
        this.responseApplies.getData().setPage(formData.getData().getPage());
        this.responseApplies.getData().setIs_end(formData.getData().getIs_end());
        // Paging continues only while is_end is "0"; any other value, including null, ends it.
        this.mHaveMore = "0".equals(this.responseApplies.getData().getIs_end()) ? true : false;
        // Appends only the new items, into the same list that getDataSize and setDataToConvertView
        // read.
        if (formData.getData().getList().size() > 0) {
            this.responseApplies.getData().getList().addAll(formData.getData().getList());
        }
        notifyDataSetChanged();
    }

    @Override
    public void onRequestLoading(long current, long total) {

    }

    @Override
    public void onCancel() {

    }
}
