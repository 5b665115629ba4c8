/*
 * Shows the details of one points-exchange order and lets the user act on it. exec fetches the
 * detail for the id given to the constructor, then fills the text views, colours the status label
 * by its numeric code and decides whether the submit button shows and what it does. A tap on the
 * button either posts a receipt confirmation through confirmSubmit or opens a web page, depending
 * on mUrl. A successful confirmation notifies PurchaseStatusObserver with the order id before
 * going back, so a registered list can update that order. The no-argument constructor leaves the
 * order id null.
 */
package cn.fenterel.banquet.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ResponseExchangeDetail;
import cn.fenterel.banquet.observers.PurchaseStatusObserver;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolExchageDetail;
import cn.fenterel.banquet.protocols.ProtocolPointOrderReceive;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.MyLoading;

public class FragmentExchangeDetail extends BaseFragment {

    private static final String LOG_TAG     = "FragmentExchangeDetail";
    private static final String TAG_COUPON  = "2";
    /**
     * Sentinel value of mUrl meaning the order has no partner claim page; the submit click
     * compares against it to choose between confirming receipt and opening a web page.
     */
    private static final String TAG_NO_WEB  = "not_web";
    @SView(id = R.id.tv_phone)
    private TextView              tv_phone;
    @SView(id = R.id.tv_name)
    private TextView              tv_name;
    @SView(id = R.id.btn_submit)
    private TextView              btn_submit;
    @SView(id = R.id.status_exchange_detail)
    private TextView              status_exchange_detail;
    @SView(id = R.id.ll_other_info)
    private View                  ll_other_info;
    @SView(id = R.id.tv_name_brand)
    private TextView              tv_name_brand;
    @SView(id = R.id.tv_good)
    private TextView              tv_good;
    @SView(id = R.id.tv_address)
    private TextView              tv_address;
    @SView(id = R.id.tv_goods_num)
    private TextView              tv_goods_num;
    @SView(id = R.id.tv_use_integral)
    private TextView              tv_use_integral;
    @SView(id = R.id.tv_exchange_time)
    private TextView              tv_exchange_time;
    @SView(id = R.id.ll_third_party)
    private LinearLayout          ll_third_party;
    @SView(id = R.id.ll_delivery_info)
    private View                  ll_delivery_info;
    @SView(id = R.id.tv_express_name)
    private TextView              tv_express_name;
    @SView(id = R.id.tv_express_number)
    private TextView              tv_express_number;

    /**
     * Order id sent to both the detail fetch and the receipt confirmation, and passed to
     * PurchaseStatusObserver; it stays null when the no-argument constructor is used.
     */
    private String                mPointOrderId;
    /**
     * Partner win type copied from the goods in exec; it is only read right after being set, to
     * choose between listing codes and showing the claim button.
     */
    private String                mSourceType  = "";
    /**
     * Starts as TAG_NO_WEB and is replaced by the partner success link only for source type "2"
     * partner goods whose win type is not "1", which turns the button into a link to a web page.
     */
    private String                mUrl         = TAG_NO_WEB;
    /**
     * Last detail response; onRequestSuccess stores it before the null check, so a null response
     * also replaces the earlier one.
     */
    private ResponseExchangeDetail mResponse;

    public FragmentExchangeDetail() {
        super();
    }

    public FragmentExchangeDetail(String orderId) {
        super();
        mPointOrderId = orderId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_exchange_detail);
        return getContentView();
    }

    @Override
    public Action[] getActions() {
        ActionText mActionText = new ActionText();
        mActionText.setWeight(1);


        return new Action[] { new ActionLeftArrow(), mActionText };
    }

    @Override
    public String getTitle() {
        return "记录详情";
    }

    @Override
    public boolean showActionButton() {
        return false;
    }

    @Override
    public boolean showTitle() {
        return true;
    }

    @Override
    public android.view.View.OnClickListener getActionButtonOnclickListener() {
        return null;
    }

    @Override
    public boolean isRoot() {
        return false;
    }

    @Override
    public boolean isSingleton() {
        return false;
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    @Override
    public boolean getSlidable() {
        return false;
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    void initViews() {

    }

    @Override
    void initEvents() {
        // The handler reads mUrl at click time, so it acts on whatever the latest successful exec
        // left there.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 没有领取链接时直接确认收货，否则打开第三方领取页
                if (TAG_NO_WEB.equals(mUrl)) {
                    confirmSubmit();
                } else {
                    addFragment(new FragmentWebView(mUrl, "说明"));
                }
            }
        });
    }

    /**
     * Posts the receipt confirmation for mPointOrderId, with the loading dialog shown from the
     * start until error, success or cancel.
     */
    private void confirmSubmit() {
        ProtocolPointOrderReceive pReceive = new ProtocolPointOrderReceive(mContainer);
        pReceive.fetch(mPointOrderId, new BaseProtocol.RequestCallBack<Object>() {
            @Override
            public void onRequestStart() {
                MyLoading.getDialog(mContainer).show();
            }

            @Override
            public void onRequestError(String errorNum, String errorLog) {
                Toast.makeText(mContainer, errorLog, Toast.LENGTH_SHORT).show();
                MyLoading.getDialog(mContainer).dismiss();
            }

            @Override
            public void onRequestSuccess(Object response, String message) {
                Toast.makeText(mContainer, "提交成功", Toast.LENGTH_SHORT).show();
                // Notifying before backward lets a registered listener, such as the exchange
                // record list, mark this order as changed before it is shown again.
                PurchaseStatusObserver.notifyChanged(mPointOrderId);
                MyLoading.getDialog(mContainer).dismiss();
                // The screen is left only on success; on error the user stays here and can tap
                // again.
                backward();
            }

            @Override
            public void onRequestLoading(long count, long current) {

            }

            @Override
            public void onCancel() {
                MyLoading.getDialog(mContainer).dismiss();
            }
        });
    }

    /**
     * Fetches the detail for mPointOrderId and lays out the screen from it; the steps in
     * onRequestSuccess run in order, and later steps can override visibility set by earlier ones.
     */
    @Override
    public void exec() {
        final ProtocolExchageDetail mProtocol = new ProtocolExchageDetail(mContainer);
        mProtocol.fetch(mPointOrderId, new BaseProtocol.RequestCallBack<ResponseExchangeDetail>() {

            @Override
            public void onRequestStart() {
                MyLoading.getDialog(mContainer).show();
            }

            @Override
            public void onRequestError(String errorNum, String errorLog) {
                Toast.makeText(mContainer, errorLog, Toast.LENGTH_SHORT).show();
                MyLoading.getDialog(mContainer).dismiss();
            }

            @Override
            public void onRequestSuccess(ResponseExchangeDetail response, String message) {
                // When response is null, all view updates are skipped and only the dialog is
                // dismissed.
                mResponse = response;
                if (mResponse != null) {
                    tv_good.setText(mResponse.getGoods().getGoods_name() + "");
                    status_exchange_detail.setText(mResponse.getStatus_name() + "");
                    // Status stays -1 when it is null or not a number; -1 and any value outside 1
                    // to 4 reach the default branch, which leaves the label colour, background and
                    // button as they were.
                    int status = -1;
                    try {
                        status = Integer.parseInt(mResponse.getStatus());
                    } catch (Exception e) {
                    }
                    // Among the four known codes only 2 makes the submit button visible: status
                    // "2" gives green text and a visible button, while status "3" gives grey text
                    // and a hidden one.
                    switch (status) {
                        case 1:
                            status_exchange_detail.setTextColor(Color.parseColor("#B70000"));
                            status_exchange_detail.setBackgroundResource(R.drawable.icon_to_refuse);
                            btn_submit.setVisibility(View.GONE);
                            break;
                        case 2:
                            status_exchange_detail.setTextColor(Color.parseColor("#329924"));
                            status_exchange_detail.setBackgroundResource(R.drawable.icon_to_pass);
                            btn_submit.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            status_exchange_detail.setTextColor(Color.parseColor("#616161"));
                            status_exchange_detail.setBackgroundResource(R.drawable.icon_to_check);
                            btn_submit.setVisibility(View.GONE);
                            break;
                        case 4:
                            status_exchange_detail.setTextColor(Color.parseColor("#323232"));
                            status_exchange_detail.setBackgroundResource(R.drawable.icon_to_back);
                            btn_submit.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }

                    tv_use_integral.setText(mResponse.getPoint_cost());

                    // The address, contact and express fields are filled only when an address
                    // exists; otherwise the delivery and other-info sections keep the visibility
                    // they already had.
                    if (mResponse.getDelivery_address() != null) {
                        tv_name.setText(mResponse.getDelivery_address().getConsignee());
                        tv_phone.setText(mResponse.getDelivery_address().getMobile());
                        tv_address.setText(mResponse.getDelivery_address().getShow_address());
                        tv_express_name.setText(mResponse.getDelivery_address().getExpress_name());
                        tv_express_number.setText(mResponse.getDelivery_address().getExpress_number());
                        ll_delivery_info.setVisibility(View.VISIBLE);
                        if (status == 1) {// 主动隐藏物流信息
                            ll_other_info.setVisibility(View.GONE);
                        } else {
                            ll_other_info.setVisibility(View.VISIBLE);
                        }
                    }

                    tv_name_brand.setText(mResponse.getGoods().getBrand_name() + "");

                    // Because this runs after the address block, source type "2" hides both
                    // delivery sections even when they were just made visible.
                    if (mResponse.getGoods().getSource_type().equals("2")) {
                        ll_delivery_info.setVisibility(View.GONE);
                        ll_other_info.setVisibility(View.GONE);

                        final String thirdparty = mResponse.getGoods().getIs_partner_goods();
                        mSourceType = mResponse.getGoods().getPartner_win_type();
                        if (thirdparty.equals("1")) {// 第三方奖品
                            if (mSourceType.equals("1")) {// 卡密
                                if (mResponse.getCodes() != null) {
                                    // Clearing first keeps rows from piling up when exec runs
                                    // again on the same view.
                                    ll_third_party.removeAllViews();
                                    int size = mResponse.getCodes().size();
                                    // One inflated row per code, with the title in tv_code_key and
                                    // the data in tv_name_code; for example, two codes produce two
                                    // rows.
                                    for (int i = 0; i < size; i++) {
                                        View v = View.inflate(mContainer, R.layout.layout_third_party, null);
                                        TextView name = (TextView) v.findViewById(R.id.tv_code_key);
                                        name.setText(mResponse.getCodes().get(i).getCode_title() + "");
                                        TextView code = (TextView) v.findViewById(R.id.tv_name_code);
                                        code.setText(mResponse.getCodes().get(i).getCode_data() + "");
                                        ll_third_party.addView(v);
                                    }
                                }
                            } else {
                                // This runs after the status switch, so the claim button shows
                                // even for statuses that hid it there.
                                btn_submit.setVisibility(View.VISIBLE);
                                btn_submit.setText("去领取");
                                mUrl = mResponse.getGoods().getPartner_success_link();

                            }
                        }
                    }

                    // The quantity is shown with an X prefix, so 3 becomes X3.
                    tv_goods_num.setText("X" + mResponse.getGoods_num());
                    tv_exchange_time.setText(mResponse.getAdd_time());
                }
                // Dismissed whether or not the response was null.
                MyLoading.getDialog(mContainer).dismiss();
            }

            @Override
            public void onRequestLoading(long count, long current) {

            }

            @Override
            public void onCancel() {
                MyLoading.getDialog(mContainer).dismiss();
            }
        });
    }
}
