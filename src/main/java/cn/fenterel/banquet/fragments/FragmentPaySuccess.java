/*
 * Shows the receipt for a paid order: the constructor keeps the restaurant name and the order's
 * ids, initViews binds the name and builds a red-packet dialog, and initEvents fetches the order
 * detail and fills in the amounts. Each deduction row appears only when its fee is positive. When
 * the detail carries a hongbao activity the dialog pops up; its share button posts to WeChat
 * Moments and, on code 200, reports the share to the server. Back returns to the root fragment,
 * and the comment row opens a comment screen for this order.
 */
package cn.fenterel.banquet.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.OrderConsuming;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolOrderDetail;
import cn.fenterel.banquet.protocols.ProtocolShareCoupon;
import cn.fenterel.banquet.share.ShareUtils;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class FragmentPaySuccess extends BaseFragment {

    @SView(id = R.id.ll_forward_comment)
    private View ll_forward_comment;
    @SView(id = R.id.rel_coupon)
    private View rel_coupon;
    @SView(id = R.id.rel_weixin)
    private View rel_weixin;
    @SView(id = R.id.tv_name)
    private TextView tv_name;
    @SView(id = R.id.tv_price_consume)
    private TextView tv_price_consume;
    @SView(id = R.id.tv_price_discount)
    private TextView tv_price_discount;
    @SView(id = R.id.tv_price_realpay)
    private TextView tv_price_realpay;
    @SView(id = R.id.tv_invoice)
    private TextView tv_invoice;
    /**
     * When true, initViews hides the balance discount amount text; the row around it is still
     * shown or hidden by the balance fee.
     */
    private boolean isCompany = false;
    @SView(id = R.id.tv_price_coupon)
    private TextView tv_price_coupon;
    @SView(id = R.id.tv_price_weixin)
    private TextView tv_price_weixin;

    /**
     * Built in initViews from its own inflated layout; the four text views below belong to that
     * dialog view, not to the fragment's layout, which is why they carry no SView binding.
     */
    private Dialog dialog;
    private TextView tv_ocu_number;
    private TextView tv_people_number;
    private TextView tv_sharefriends;
    private TextView tv_cancel;
    private RelativeLayout rel_discount_giftcard;
    private RelativeLayout rel_discount;
    @SView(id = R.id.tv_giftcard_discount)
    private TextView tv_giftcard_discount;

    /**
     * Only the sid and id are read from orderInfo here; every amount shown comes from the detail
     * refetched in initEvents. oid and orderID both hold the order id: oid goes to the comment
     * screen, orderID to the detail request.
     */
    public FragmentPaySuccess(String s, OrderConsuming orderInfo, boolean isCompany) {
        name = s;
        sid = orderInfo.getSid();
        oid = orderInfo.getId();
        this.isCompany = isCompany;
        orderID = orderInfo.getId();
    }

    private String name;
    private String sid;
    private String oid;
    private String orderID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_pay_success);
        return getContentView();
    }

    @Override
    void initViews() {
        // The dialog must exist before initEvents, whose success callback shows or dismisses it.
        dialog = new Dialog(mContainer, R.style.yunka_dialog);
        View view = View
                .inflate(mContainer, R.layout.yx_dialog_coupon, null);
        tv_ocu_number = (TextView) view.findViewById(R.id.tv_ocu_number);
        tv_people_number = (TextView) view.findViewById(R.id.tv_people_number);
        tv_sharefriends = (TextView) view.findViewById(R.id.tv_sharefriends);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        // These two rows are looked up by hand and later hidden when their fee is zero or less.
        rel_discount = (RelativeLayout) findViewById(R.id.rel_discount);// 折扣
        rel_discount_giftcard = (RelativeLayout) findViewById(R.id.rel_discount_giftcard);//礼品卡
        tv_name.setText(name);
        if (isCompany) {
            tv_price_discount.setVisibility(View.GONE);
        }

        // Set only after the dialog's child views have been looked up from the same inflated view.
        dialog.setContentView(view);

    }

    @Override
    void initEvents() {
        ProtocolOrderDetail pDetail = new ProtocolOrderDetail(mContainer);
        // Only the success callback adds behaviour; start, error, loading and cancel defer to the
        // base callback.
        pDetail.fetch(orderID,
                new BaseProtocol.BaseRequestCallBack<OrderConsuming>() {
                    @Override
                    public void onRequestStart() {
                        super.onRequestStart();
                    }

                    @Override
                    public void onRequestError(String errorCode, String errorMessage) {
                        super.onRequestError(errorCode, errorMessage);
                    }

                    @Override
                    public void onRequestSuccess(final OrderConsuming orderDetail, String successMessage) {
                        // 账单金额等等
                        tv_invoice.setText(orderDetail.getInvoice_tip());
                        tv_price_consume.setText("\u00a5" + String.format("%.2f", orderDetail.getPrice()));
                        tv_price_discount.setText("-\u00a5" + String.format("%.2f", orderDetail.getBalance_fee()));
                        tv_giftcard_discount.setText("-\u00a5" + String.format("%.2f", orderDetail.getGiftcard_fee()));
                        tv_price_realpay.setText("\u00a5" + String.format("%.2f", orderDetail.getPaid_fee()));
                        // A fee of 0 or less hides the row, though its text was already set above.
                        if (orderDetail.getBalance_fee() <= 0) {
                            rel_discount.setVisibility(View.GONE);
                        } else {
                            rel_discount.setVisibility(View.VISIBLE);
                        }
                        if (orderDetail.getGiftcard_fee() <= 0) {
                            rel_discount_giftcard.setVisibility(View.GONE);
                        } else {
                            rel_discount_giftcard.setVisibility(View.VISIBLE);
                        }
                        // 优惠券
                        if (orderDetail.getCoupon_deduction_fee() > 0) {
                            rel_coupon.setVisibility(View.VISIBLE);
                            tv_price_coupon.setText("-\u00a5" + String.format("%.2f", orderDetail.getCoupon_deduction_fee()));
                        } else {
                            rel_coupon.setVisibility(View.GONE);
                        }
                        // 微信折扣
                        if (orderDetail.getWeixin_deduction_fee() > 0) {
                            rel_weixin.setVisibility(View.VISIBLE);
                            tv_price_weixin.setText("-\u00a5" + String.format("%.2f", orderDetail.getWeixin_deduction_fee()));
                        } else {
                            rel_weixin.setVisibility(View.GONE);
                        }
                        // 弹出红包dialog
                        if (orderDetail.getActivity() != null && orderDetail.getActivity().getHongbao() != null) {
                            dialog.show();
                            tv_ocu_number.setText("红包 x " + orderDetail.getActivity().getHongbao().getNum() + "个");
                            tv_people_number.setText("1人用餐, " + orderDetail.getActivity().getHongbao().getNum() + "人领红包");
                        } else {
                            // With no hongbao the dialog is dismissed, so it never appears.
                            dialog.dismiss();
                        }

                        // Listeners are attached inside the callback so they capture this
                        // orderDetail; the share button sits in the dialog, which only shows when
                        // a hongbao is present, so the hongbao fields read on click are set.
                        tv_sharefriends.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareUtils.customShareWithListener(SHARE_MEDIA.WEIXIN_CIRCLE
                                        , orderDetail.getActivity().getHongbao().getShare_title()
                                        , orderDetail.getActivity().getHongbao().getShare_desc()
                                        , orderDetail.getActivity().getHongbao().getShare_link()
                                        , orderDetail.getActivity().getHongbao().getShare_logo()
                                        , 0
                                        , new SocializeListeners.SnsPostListener() {
                                            @Override
                                            public void onStart() {

                                            }

                                            @Override
                                            public void onComplete(SHARE_MEDIA platform, int eCode,
                                                                   SocializeEntity entity) {

                                                // Only code 200 counts as success: the server is
                                                // told of the share for this order id, with no
                                                // callback, and a toast confirms it.
                                                if (eCode == 200) {
                                                    ProtocolShareCoupon shareSuccess = new ProtocolShareCoupon(mContainer);
                                                    shareSuccess.fetch(orderDetail.getId(), null);
                                                    Toast.makeText(mContainer, "分享成功.", Toast.LENGTH_SHORT)
                                                            .show();
                                                } else {
                                                    String eMsg = "";
                                                    // Code -101 gets an extra label; any other failure
                                                    // code shows only the number in brackets.
                                                    if (eCode == -101) {
                                                        eMsg = "没有授权";
                                                    }
                                                    Toast.makeText(
                                                            mContainer,
                                                            "分享失败[" + eCode
                                                                    + "] "
                                                                    + eMsg,
                                                            Toast.LENGTH_SHORT
                                                    ).show();
                                                }
                                            }
                                        }
                                );
                                // The dialog closes as soon as the share starts, before its result
                                // arrives.
                                dialog.dismiss();
                            }
                        });

                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onRequestLoading(long count, long current) {
                        super.onRequestLoading(count, current);
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }
                });

        // Opens the comment screen for this order using the sid and oid saved by the constructor.
        ll_forward_comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addFragment(new FragmentMakeComments(sid,
                        oid));
            }
        });

    }

    @Override
    public void exec() {
    }

    @Override
    public Action[] getActions() {
        ActionLeftArrow arrow = new ActionLeftArrow();
        ActionText actionText = new ActionText();
        actionText.setWeight(1);
        Action[] act = {arrow, actionText};
        return act;
    }

    /**
     * Sliding is disabled, and neither the bottom bar nor the action button is shown on this
     * screen.
     */
    @Override
    public boolean getSlidable() {
        return false;
    }

    @Override
    public boolean onBackward() {
        // Back skips the payment screens by returning to the root, and true marks the back press
        // as handled.
        mContainer.backToRoot();
        return true;
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    @Override
    public boolean showActionButton() {
        return false;
    }

    @Override
    public String getTitle() {
        return "支付成功";
    }

    @Override
    public boolean showTitle() {
        return true;
    }

    @Override
    public View.OnClickListener getActionButtonOnclickListener() {
        return null;
    }

    @Override
    public boolean isRoot() {
        return false;
    }

    /**
     * Reports itself as a singleton fragment and not a root one.
     */
    @Override
    public boolean isSingleton() {
        return true;
    }

    @Override
    public void onFragmentResume() {

    }
}
