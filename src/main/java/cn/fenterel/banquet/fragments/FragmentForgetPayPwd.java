/*
 * Resets the pay password for the signed-in user. initEvents shows the user's mobile number with
 * the middle digits masked and wires the submit button. The button validates the login password
 * and the two new-password fields in order, stopping at the first failure with a toast. It then
 * sends ProtocolModifyPayPsw. A loading dialog opens when the request starts and closes on
 * success, error or cancel, and a successful request also returns to the previous screen.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolModifyPayPsw;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.MyLoading;

/**
 * 忘记支付密码
 */
public class FragmentForgetPayPwd extends BaseFragment {

    private TextView tv_phone;
    private EditText et_login;
    private EditText et_new_pwd;
    private EditText et_new_pwd_again;
    private View btn_reset_pwd_submit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_forget_paypwd);
        return getContentView();
    }

    @Override
    public Action[] getActions() {
        ActionText title = new ActionText();
        title.setWeight(1);
        return new Action[]{new ActionLeftArrow(), title};
    }

    @Override
    public String getTitle() {
        return "重置支付密码";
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
    public boolean showBottomBar() {
        return false;
    }

    @Override
    public View.OnClickListener getActionButtonOnclickListener() {
        return null;
    }

    @Override
    public boolean getSlidable() {
        return false;
    }

    @Override
    public void onFragmentResume() {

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
    void initViews() {
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        et_login = (EditText) findViewById(R.id.et_login);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_new_pwd_again = (EditText) findViewById(R.id.et_new_pwd_again);
        btn_reset_pwd_submit = findViewById(R.id.btn_reset_pwd_submit);
    }


    @Override
    void initEvents() {
        // StringBuilder.replace(3, 7, ...) swaps the characters at indexes 3 to 6 for four
        // asterisks, so 13812345678 is shown as 138****5678.
        StringBuilder mobile = new StringBuilder(UserInfoDetail.getInstance().getMobile()).replace(3, 7, "****");
        tv_phone.setText("登录手机号: " + mobile);
        btn_reset_pwd_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String opsw = et_login.getText().toString();
                // The login password needs only one character, while both new-password fields need
                // at least six.
                if (!checkEditString(opsw, 1, "请输入登录密码")) return;

                final String psw = et_new_pwd.getText().toString();
                if (!checkEditString(psw, 6, "请输入至少6位新密码")) return;

                String rePsw = et_new_pwd_again.getText().toString();
                if (!checkEditString(rePsw, 6, "请再次输入新密码")) return;

                ProtocolModifyPayPsw p = new ProtocolModifyPayPsw(mContainer);
                // The entered values are sent as typed, including the repeated new password.
                p.fetch(opsw, psw, rePsw, 2, new BaseProtocol.RequestCallBack<String>() {
                    @Override
                    public void onRequestSuccess(String formData, String successMessage) {
                        Toast.makeText(mContainer, "重置密码成功", Toast.LENGTH_SHORT).show();
                        // The dialog is dismissed before backward() so it does not stay over the
                        // previous screen.
                        MyLoading.getDialog(mContainer).dismiss();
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
     * Returns false and shows errorMessage when s is null, empty or shorter than minLength; for
     * example "12345" with minLength 6 fails, and "123456" passes.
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
}
