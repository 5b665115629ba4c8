/*
 * Resets a forgotten login password in two steps: request an SMS code for a mobile number, then
 * submit the number, code and new password. The code button sends ProtocolValid. On success it
 * starts a 60-second countdown driven by handler and moves focus to the code field. The submit
 * button checks four fields in order and sends ProtocolForgetPWD, closing the screen on success.
 * Both requests show the shared loading dialog on start and dismiss it on every outcome.
 * onDestroyView clears pending handler messages so the countdown stops with the view.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolForgetPWD;
import cn.fenterel.banquet.protocols.ProtocolValid;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.MyLoading;

public class FragmentForgetPwd extends BaseFragment {
    private View btn_reset_pwd_submit;
    private TextView et_mobile_number;
    private TextView et_captcha;
    private TextView et_new_pwd;
    private TextView et_new_pwd_again;
    private Button btn_valid_mobile;

    // 验证码按钮倒计时: msg.what 为剩余秒数
    private Handler handler = new Handler() {
        // Each message runs one tick: a count above zero updates the label and schedules count-1
        // one second later, and zero restores the button. Starting from 60, the label counts down
        // from 60 to 1 over about a minute, and the button is enabled again on the 0 tick.
        @Override
        public void handleMessage(android.os.Message msg) {
            int t = msg.what;
            // Only the starting count disables the button, so the countdown must begin at 60 for
            // the button to stay disabled throughout.
            if (t==60)
                btn_valid_mobile.setEnabled(false);
            if (t > 0) {
                btn_valid_mobile.setText("请稍后("+t+")");
                // Each tick posts the next one, so a single sendEmptyMessage(60) drives the whole
                // chain without a timer.
                Message message = handler.obtainMessage();
                message.what = t - 1;
                handler.sendMessageDelayed(message, 1000);
            } else {
                btn_valid_mobile.setEnabled(true);
                btn_valid_mobile.setText("获取");
            }
        }
    };


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_forget_pwd);
        return getContentView();
    }

    @Override
    void initViews() {
        et_mobile_number = (TextView) findViewById(R.id.et_mobile_number);
        et_captcha = (TextView) findViewById(R.id.et_captcha);
        btn_valid_mobile = (Button) findViewById(R.id.btn_valid_mobile);

        et_new_pwd = (TextView) findViewById(R.id.et_new_pwd);
        et_new_pwd_again = (TextView) findViewById(R.id.et_new_pwd_again);
        btn_reset_pwd_submit = findViewById(R.id.btn_reset_pwd_submit);
    }

    @Override
    void initEvents() {
        btn_valid_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String tel = et_mobile_number.getText().toString();
                // Length is only a lower bound: fewer than 11 characters is rejected, and anything
                // longer passes this check.
                if (!checkEditString(tel, 11, "请输入11位手机号")) return;

                //发送验证码
                ProtocolValid pValid = new ProtocolValid(mContainer);
                pValid.fetch(tel, "2", new BaseProtocol.RequestCallBack<String>() {
                    @Override
                    public void onRequestStart() {
                        MyLoading.getDialog(mContainer).show();
                    }

                    @Override
                    public void onRequestLoading(long current, long total) {

                    }

                    @Override
                    public void onRequestError(String errorCode, String errorMessage) {
                        Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
                        MyLoading.getDialog(mContainer).dismiss();
                    }

                    @Override
                    public void onRequestSuccess(String formData, String successMessage) {
                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves the button usable for a retry.
                        handler.sendEmptyMessage(60);
                        // Focus is cleared from whichever view holds it before the code field asks
                        // for it, which puts the cursor where the code will be typed.
                        View view = mContainer.getCurrentFocus();
                        if(view!=null) view.clearFocus();
                        et_captcha.requestFocus();
                        MyLoading.getDialog(mContainer).dismiss();
                    }

                    @Override
                    public void onCancel() {
                        MyLoading.getDialog(mContainer).dismiss();
                    }
                });
            }
        });
        btn_reset_pwd_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String tel = et_mobile_number.getText().toString();
                // The checks run top to bottom and the first empty or short field stops the submit
                // with its own message; the code needs six characters, and each password needs at
                // least six.
                if (!checkEditString(tel, 11, "请输入有效的手机号")) return;

                final String valid = et_captcha.getText().toString();
                if (!checkEditString(valid, 6, "请输入6位验证码")) return;

                final String psw = et_new_pwd.getText().toString();
                if (!checkEditString(psw, 6, "请输入至少6位新密码")) return;

                String rePsw = et_new_pwd_again.getText().toString();
                if (!checkEditString(rePsw, 6, "请再次输入新密码")) return;


                ProtocolForgetPWD pModifyPsw = new ProtocolForgetPWD(mContainer);
                pModifyPsw.fetch(tel, valid, psw, rePsw, new BaseProtocol.RequestCallBack<String>() {
                    @Override
                    public void onRequestSuccess(String formData, String successMessage) {
                        Toast.makeText(mContainer, "操作成功", Toast.LENGTH_SHORT).show();
                        MyLoading.getDialog(mContainer).dismiss();
                        // backward() runs only on success; after an error or cancel the user stays
                        // on this screen with the fields kept.
                        backward();
                    }

                    @Override
                    public void onRequestStart() {
                        MyLoading.getDialog(mContainer).show();
                    }

                    @Override
                    public void onRequestLoading(long current, long total) {

                    }

                    @Override
                    public void onRequestError(String errorCode, String errorMessage) {
                        Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
                        MyLoading.getDialog(mContainer).dismiss();
                    }

                    @Override
                    public void onCancel() {
                        MyLoading.getDialog(mContainer).dismiss();
                    }
                });
            }
        });
    }

    /**
     * Same rule as the pay-password screen: a null, empty or too-short value shows errorMessage
     * and returns false.
     */
    protected boolean checkEditString(String s, int minLength, String errorMessage) {
        if (TextUtils.isEmpty(s) || s.length() < minLength) {
            Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void exec() {
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public boolean isRoot() {
        return false;
    }

    @Override
    public void onFragmentResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public String getTitle() {
        return "忘记密码";
    }

    @Override
    public boolean showActionButton() {
        return false;
    }

    @Override
    public View.OnClickListener getActionButtonOnclickListener() {
        return null;
    }

    @Override
    public boolean showTitle() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // Removing every queued message ends the countdown chain, so no later tick touches
        // btn_valid_mobile after the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    @Override
    public Action[] getActions() {
        ActionText title = new ActionText();
        title.setWeight(1);
        return new Action[]{new ActionLeftArrow(), title};
    }

    @Override
    public boolean getSlidable() {
        return false;
    }


}
