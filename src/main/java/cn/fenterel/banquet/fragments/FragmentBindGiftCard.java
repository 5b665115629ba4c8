/*
 * Binds a gift card to the user's account from a card number and password typed into two fields.
 * Tapping submit checks that both fields are filled in, sends them through ProtocolBindGiftCard
 * and shows a loading dialog while the request runs. On error the server message is toasted. On
 * success the user's gift card balance is fetched again and stored in the UserInfoDetail
 * singleton, and the fragment then leaves. The title bar's query action opens a web page with
 * binding instructions.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolBindGiftCard;
import cn.fenterel.banquet.protocols.ProtocolUserInfo;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionQuery;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.titlebar.BaseAction;
import cn.fenterel.banquet.views.MyLoading;

/**
 * 绑定礼品卡Fragment
 */
public class FragmentBindGiftCard extends BaseFragment {
    /**
     * Tag used only when logging the refreshed gift card balance.
     */
    private static final String LOG_TAG = "FragmentBindGiftCard";

    @SView(id = R.id.et_card_number)
    private EditText etCardNumber;

    @SView(id = R.id.et_card_secret)
    private EditText etCardSecret;

    @SView(id = R.id.ll_submit_bind)
    private View vSubmitBind;

    /**
     * Hold the values from the most recent submit tap; each tap overwrites them before validation.
     */
    private String mCardNumber;
    private String mCardSecret;
    /**
     * Created in onCreateView; the submit handler uses it without a null check, so onCreateView
     * must have run before any tap.
     */
    private ProtocolBindGiftCard mProtocol;
    /**
     * Kept as a field so that the instance placed in the title bar by getActions is the same one
     * initEvents attaches its listener to.
     */
    private ActionQuery mQuery = new ActionQuery();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(R.layout.fragment_bind_giftcard);
        //初始化协议
        mProtocol = new ProtocolBindGiftCard(mContainer);
        return getContentView();
    }

    @Override
    public Action[] getActions() {
        ActionText title = new ActionText();
        title.setWeight(1);
        return new Action[]{new ActionLeftArrow(), title, mQuery};
    }

    @Override
    public String getTitle() {
        return "绑定礼品卡";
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
    public void onFragmentResume() {

    }

    @Override
    void initViews() {

    }

    @Override
    void initEvents() {
        // The query action pushes a web page fragment with binding instructions onto the stack.
        mQuery.setActionListenner(new BaseAction.OnActionListenner() {
            @Override
            public void onAction() {
                FragmentWebView fragment = new FragmentWebView("http://wx.app.example/about/giftCardBind", "礼品卡绑定说明");
                addFragment(fragment);
            }
        });
        vSubmitBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCardNumber = etCardNumber.getText().toString();
                mCardSecret = etCardSecret.getText().toString();
                // checkIsEmpty has already shown the right prompt when it returns true, so an
                // incomplete form sends no request.
                if (!checkIsEmpty(mCardNumber, mCardSecret)) {//礼品卡编号和密码均不为空
                    mProtocol.fetch(mCardNumber, mCardSecret, new BaseProtocol.RequestCallBack<Object>() {
                        @Override
                        public void onRequestStart() {
                            // The dialog opened here is dismissed on both the error path and the
                            // success path.
                            MyLoading.getDialog(mContainer).show();
                        }

                        @Override
                        public void onRequestLoading(long total, long current) {

                        }

                        @Override
                        public void onRequestError(String code, String msg) {
                            MyLoading.getDialog(mContainer).dismiss();
                            Toast.makeText(mContainer, msg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onRequestSuccess(Object formData, String msg) {

                            // Starts a separate user-info request. Its errors are ignored, so the
                            // bind is reported as successful whatever that request returns.
                            updateUserInfo();
                            MyLoading.getDialog(mContainer).dismiss();
                            Toast.makeText(mContainer, "绑定成功", Toast.LENGTH_SHORT).show();
                            // Goes back 400 ms after the success toast instead of at once.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    backward();
                                }
                            }, 400);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });

    }

    /**
     * 判断输入是否为空，为空时提示用户
     */
    private boolean checkIsEmpty(String number, String secret) {
        // The number is checked first, so only one prompt appears. With both fields empty it asks
        // for the number; with number "123" and an empty secret it asks for the secret. Both cases
        // return true.
        boolean flag = false;
        if (TextUtils.isEmpty(number)) {
            Toast.makeText(mContainer, "请输入礼品卡编号", Toast.LENGTH_SHORT).show();
            flag = true;
        } else if (TextUtils.isEmpty(secret)) {
            Toast.makeText(mContainer, "请输入礼品卡密码", Toast.LENGTH_SHORT).show();
            flag = true;
        }

        return flag;
    }

    @Override
    public boolean isRoot() {
        return false;
    }

    @Override
    public void exec() {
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

    /**
     * Copies only the gift card balance from the fresh user info into the shared UserInfoDetail
     * instance and persists it with save().
     */
    private void updateUserInfo() {
        ProtocolUserInfo protocolUserInfo = new ProtocolUserInfo(mContainer);
        protocolUserInfo.fetch(new BaseProtocol.RequestCallBack<UserInfoDetail>() {
            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestLoading(long total, long current) {

            }

            @Override
            public void onRequestError(String code, String msg) {

            }

            @Override
            public void onRequestSuccess(UserInfoDetail formData, String msg) {
                Log.d(LOG_TAG, "" + formData.getGiftcard_balance());
                //更新用户信息对象
                UserInfoDetail.getInstance().setGiftcard_balance(formData.getGiftcard_balance());
                UserInfoDetail.getInstance().save();
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
