/*
 * Shows a paged list of points-exchange records: order id, goods source type name, points spent,
 * time added and a status label. onLoading sends the next page number through
 * ProtocolExchangeIntegral and advances page as it sends. onRequestError steps page back, and
 * onRequestSuccess appends the new records to the list held by mResponse and redraws. Each bind
 * rewrites the row's fixed labels and picks which of four status views to show.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.base.BaseLoadingAdapter;
import cn.fenterel.banquet.beans.ExchangeIntegral;
import cn.fenterel.banquet.beans.ResponseExchangeIntegral;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolExchangeIntegral;
import cn.fenterel.banquet.utils.Utils;

public class AdapterLoadingExchangeIntegral extends BaseLoadingAdapter implements BaseProtocol.RequestCallBack<ResponseExchangeIntegral> {
    private static final String LOG_TAG = AdapterLoadingExchangeIntegral.class.getSimpleName();
    private ResponseExchangeIntegral mResponse;
    private ProtocolExchangeIntegral mProtocol;
    private boolean mHaveMore = true;
    /**
     * Next page to request; onLoading sends it and then increments it, so the first request is for
     * page 2.
     */
    private int page = 2;
    private int page_num = 10;
    public AdapterLoadingExchangeIntegral(Context context, ResponseExchangeIntegral response,ProtocolExchangeIntegral mProtocol, boolean haveMore) {
        mResponse = response;
        this.mProtocol = mProtocol;
        mHaveMore = haveMore;
    }

    @Override
    public void onLoading() {
        // The post-increment sends the current value and moves on at once; onRequestError undoes
        // it so a failed page is requested again.
        mProtocol.fetch(String.valueOf(page++), this);
    }

    @Override
    public int getConvertViewRsc() {
        return R.layout.layout_item_purchase_record;
    }

    @Override
    public void setDataToConvertView(int position, View convertView, ViewGroup parent) {
        TextView tv_type= Utils.ViewHolder.get(convertView,R.id.tv_type);
        TextView tv_consume_integral=Utils.ViewHolder.get(convertView,R.id.tv_consume_integral);
        TextView tv_exchange_time=Utils.ViewHolder.get(convertView,R.id.tv_exchange_time);
        // The label views are set on each bind, overwriting whatever text the layout file
        // supplies.
        tv_type.setText("类型：");
        tv_consume_integral.setText("消费积分：");
        tv_exchange_time.setText("兑换时间");
        TextView tv_menu_number= Utils.ViewHolder.get(convertView,R.id.tv_menu_number);
        TextView tv_purchase_number=Utils.ViewHolder.get(convertView,R.id.tv_purchase_number);
        TextView tv_pay_number=Utils.ViewHolder.get(convertView,R.id.tv_pay_number);
        TextView tv_purchase_time=Utils.ViewHolder.get(convertView,R.id.tv_purchase_time);
        TextView purchase_done=Utils.ViewHolder.get(convertView,R.id.purchase_done);
        TextView purchase_pending=Utils.ViewHolder.get(convertView,R.id.purchase_pending);
        TextView purchase_sended=Utils.ViewHolder.get(convertView,R.id.purchase_sended);
        TextView purchase_back=Utils.ViewHolder.get(convertView,R.id.purchase_back);
        ExchangeIntegral integral=mResponse.getData().getList().get(position);
        tv_menu_number.setText(integral.getPoint_order_id());
        tv_purchase_number.setText(integral.getGoods().getSource_type_name());
        tv_pay_number.setText(integral.getPoint_cost());
        tv_purchase_time.setText(integral.getAdd_time());
        // The default of -1 stays when the status is missing or not numeric, because
        // Integer.valueOf throws and the exception is swallowed.
        int status=-1;
        try{
            status=Integer.valueOf(integral.getStatus());
        }catch (Exception e){

        }
        // Each known code from 1 to 4 shows its own status view with the server's status name and
        // hides the other three. For any other code, including -1, no status view's visibility or
        // text is changed here.
        switch (status){
            case 1://待发货
                purchase_pending.setText(integral.getStatus_name());
                purchase_pending.setVisibility(View.VISIBLE);
                purchase_done.setVisibility(View.GONE);
                purchase_sended.setVisibility(View.GONE);
                purchase_back.setVisibility(View.GONE);
                break;
            case 2://已发货
                purchase_sended.setText(integral.getStatus_name());
                purchase_sended.setVisibility(View.VISIBLE);
                purchase_pending.setVisibility(View.GONE);
                purchase_done.setVisibility(View.GONE);
                purchase_back.setVisibility(View.GONE);
                break;
            case 3://已完成
                purchase_done.setText(integral.getStatus_name());
                purchase_done.setVisibility(View.VISIBLE);
                purchase_pending.setVisibility(View.GONE);
                purchase_sended.setVisibility(View.GONE);
                purchase_back.setVisibility(View.GONE);
                break;
            case 4://已退货
                purchase_back.setText(integral.getStatus_name());
                purchase_back.setVisibility(View.VISIBLE);
                purchase_done.setVisibility(View.GONE);
                purchase_pending.setVisibility(View.GONE);
                purchase_sended.setVisibility(View.GONE);
                break;
        }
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
        // Pairs with the post-increment in onLoading: a request sent for page 3 leaves page at 4,
        // and this resets it to 3.
        page--;
    }

    @Override
    public void onRequestSuccess(ResponseExchangeIntegral formData, String successMessage) {
        mResponse.getData().setPage(formData.getData().getPage());
        mResponse.getData().setIs_end(formData.getData().getIs_end());
        // Only an is_end of exactly "0" allows another page; any other value or null ends paging.
        mHaveMore = "0".equals(mResponse.getData().getIs_end());
        // An empty page still updates the paging fields above but adds no rows.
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
