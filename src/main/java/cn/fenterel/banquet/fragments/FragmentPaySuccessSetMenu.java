/*
 * Shows the payment-success page for a set-menu order. The constructor copies the order's name and
 * its price, discount and paid amounts, and initViews fills the summary views and builds the
 * red-packet share dialog without showing it. exec then fetches the order again by id. The fetched
 * order decides whether the dialog appears and what quantity is shown. Its status either fills the
 * consumption-code list and the call button (status 2) or opens a prompt that returns to the root
 * (status 4). The fetch callback uses the dialog and text views that initViews creates, so they
 * are null until it has run.
 */
package cn.fenterel.banquet.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterSetMenuCodes;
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
import cn.fenterel.banquet.utils.CommonHelper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class FragmentPaySuccessSetMenu extends BaseFragment {
    private String name;
    private double price;
    private double priceDiscount;
    private double priceRealPay;
    /**
     * When true, the discount amount view is hidden even if a discount exists.
     */
    private boolean isCompany = false;
    private OrderConsuming orderInfo;
    /**
     * 套餐名称
     */
    @SView(id = R.id.tv_tc_name)
    private TextView tv_tc_name;
    /**
     * 套餐份数
     */
    @SView(id = R.id.tv_number)
    private TextView tv_number;
    /**
     * 套餐价格
     */
    @SView(id = R.id.tv_money)
    private TextView tv_money;
    /**
     * 优惠金额
     */
    @SView(id = R.id.tv_discount)
    private TextView tv_discount;

    /**
     * Shows the amount actually paid, taken from the order's paid_fee.
     */
    @SView(id = R.id.tv_rel_money)
    private TextView tv_rel_money;
    /**
     * 消费券验证码列表
     */
    @SView(id = R.id.lv_codes)
    private ListView lv_codes;

    /**
     * Gets a click listener only when the fetched order has status 2.
     */
    @SView(id = R.id.tv_call)
    private TextView tv_call;

    /**
     * Hidden together with the discount amount whenever the discount is zero or negative.
     */
    @SView(id = R.id.textView3)
    private View textView3;

    /**
     * The order's balance_fee is used as the discount and paid_fee as the real payment. orderInfo
     * must be non-null, and it is kept so exec can refetch it by id.
     */
    public FragmentPaySuccessSetMenu(String name, final OrderConsuming orderInfo, boolean isCompany) {
        this.name = name;
        this.price = orderInfo.getPrice();
        this.priceDiscount = orderInfo.getBalance_fee();
        this.priceRealPay = orderInfo.getPaid_fee();
        this.isCompany = isCompany;
        this.orderInfo = orderInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(R.layout.fragment_pay_success_setmenu);
        return getContentView();
    }

    /**
     * These dialog fields are created in initViews but receive their text and listeners only after
     * exec's fetch succeeds.
     */
    private Dialog dialog;
    private TextView tv_sharefriends;
    private TextView tv_ocu_number;
    private TextView tv_people_number;
    private TextView tv_cancel;

    @Override
    void initViews() {
        // Built here once and shown later only if the fetched order carries red-packet data.
        dialog = new Dialog(mContainer, R.style.yunka_dialog);
        View contentView = View.inflate(mContainer, R.layout.yx_dialog_coupon, null);
        tv_ocu_number = (TextView) contentView.findViewById(R.id.tv_ocu_number);
        tv_people_number = (TextView) contentView.findViewById(R.id.tv_people_number);
        tv_sharefriends = (TextView) contentView.findViewById(R.id.tv_sharefriends);
        tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_tc_name.setText(name);
        // String.format uses the default locale, so a price of 58.5 shows as "¥58.50" where the
        // locale uses a dot separator.
        tv_money.setText("¥" + String.format("%.2f", price));
        if (isCompany) {
            tv_discount.setVisibility(View.GONE);
        }
        // A discount of 5 gives "-¥5.00". A discount of 0 or less hides both the discount view and
        // textView3.
        if (priceDiscount > 0) {
            tv_discount.setText("-¥" + String.format("%.2f", priceDiscount));
        } else {
            textView3.setVisibility(View.GONE);
            tv_discount.setVisibility(View.GONE);
        }
        tv_rel_money.setText("¥" + String.format("%.2f", priceRealPay));
        if (priceDiscount <= 0) {
            tv_discount.setVisibility(View.GONE);
        }
        dialog.setContentView(contentView);
    }

    @Override
    void initEvents() {
    }

    @Override
    public Action[] getActions() {
        ActionText actionText = new ActionText();
        actionText.setWeight(1);
        return new Action[]{new ActionLeftArrow(), actionText};
    }

    @Override
    public String getTitle() {
        return "支付成功";
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void exec() {
        // The order is fetched again because quantity, status, codes, shop phone and red-packet
        // data are read from the server copy, not from the constructor argument.
        ProtocolOrderDetail protocolOrderDetail = new ProtocolOrderDetail(mContainer);
        protocolOrderDetail.fetch(orderInfo.getId(), new BaseProtocol.BaseRequestCallBack<OrderConsuming>() {
            @Override
            public void onRequestStart() {
                super.onRequestStart();
            }

            @Override
            public void onRequestSuccess(final OrderConsuming orderInfo, String successMessage) {
                super.onRequestSuccess(orderInfo, successMessage);
                // The dialog appears only when the order has both an activity and a hongbao.
                if (orderInfo.getActivity() != null && orderInfo.getActivity().getHongbao() != null) {
                    dialog.show();
                    // With a num of 3, the texts read "红包 x 3个" and "1人消费, 3人领红包".
                    tv_ocu_number.setText("红包 x " + orderInfo.getActivity().getHongbao().getNum()+"个");
                    tv_people_number.setText("1人消费, " + orderInfo.getActivity().getHongbao().getNum()+"人领红包");
                } else {
                    dialog.dismiss();
                }
                tv_sharefriends.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Title, description, link and logo all come from the fetched order's
                        // hongbao and are shared to SHARE_MEDIA.WEIXIN_CIRCLE.
                        ShareUtils.customShareWithListener(SHARE_MEDIA.WEIXIN_CIRCLE, orderInfo.getActivity().getHongbao().getShare_title(), orderInfo.getActivity().getHongbao().getShare_desc(), orderInfo.getActivity().getHongbao().getShare_link(), orderInfo.getActivity().getHongbao().getShare_logo(), 0, new SocializeListeners.SnsPostListener() {
                            @Override
                            public void onStart() {


                            }


                            @Override
                            public void onComplete(SHARE_MEDIA platform, int eCode,
                                                   SocializeEntity entity) {
                                // Code 200 counts as success, and the share is reported to the
                                // server with no callback. Any other code builds an error toast;
                                // for -101 it reads "分享失败[-101] 没有授权".
                                if (eCode == 200) {
                                    ProtocolShareCoupon protocolShareCoupon = new ProtocolShareCoupon(mContainer);
                                    protocolShareCoupon.fetch(orderInfo.getId(), null);
                                    // A duration of 0 equals Toast.LENGTH_SHORT.
                                    Toast.makeText(mContainer, "分享成功.", 0).show();
                                } else {
                                    String eMsg = "";
                                    if (eCode == -101) {

                                        eMsg = "没有授权";
                                    }
                                    Toast.makeText(mContainer, "分享失败[" + eCode + "] " + eMsg, 0).show();
                                }
                            }
                        });
                        // The dialog closes as soon as sharing starts, before the share result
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
                // A package_num of 2 displays "x2份".
                tv_number.setText("x" + orderInfo.getPackage_num() + "份");
                switch (orderInfo.getStatus()) {
                    case 2:
                        lv_codes.setAdapter(new AdapterSetMenuCodes(mContainer, orderInfo.getPackage_codes()));
                        // Sizes the list to hold every code row, since its height is set from its
                        // children.
                        CommonHelper.setListViewHeightBasedOnChildren(lv_codes);
                        tv_call.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(orderInfo.getShop_info().getTel())) {
                                    // The tel field may hold several numbers separated by commas,
                                    // and each becomes a choice in the call dialog. An empty or
                                    // null tel makes the button do nothing.
                                    CommonHelper.createCallDialog(mContainer, orderInfo.getShop_info().getTel().split(","));
                                }
                            }
                        });
                        break;
                    case 4:
                        // Confirming and cancelling both go back to the root, so the user leaves
                        // this page either way.
                        CommonHelper.createOneButtonDialogWithCancelable(mContainer, "提示", "购买成功，您可以在“个人中心”-“我的套餐”查看消费码", new CommonHelper.TwoButtonDialogListenner() {
                            @Override
                            public void onConfirm() {
                                mContainer.backToRoot();
                            }

                            @Override
                            public void onCancel() {
                                mContainer.backToRoot();
                            }
                        }, false);
                        break;
                    // For any other status, the code list stays empty and the call button has no
                    // listener.
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public boolean isRoot() {
        return false;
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
    public View.OnClickListener getActionButtonOnclickListener() {
        return null;
    }

    @Override
    public boolean onBackward() {
        // Back always returns to the root instead of the previous page, and returning true marks
        // the event as handled.
        mContainer.backToRoot();
        return true;
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

    @Override
    public boolean getSlidable() {
        return false;
    }
}
