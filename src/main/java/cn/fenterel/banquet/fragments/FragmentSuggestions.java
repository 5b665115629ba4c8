/*
 * Collects a free-text suggestion and submits it from the title bar's commit action. The text
 * field is looked up in initViews, and the commit listener built in getActions reads it on each
 * tap. Text of 10 to 300 characters is sent with the current user's uid, and any other length only
 * shows a toast. On success the keyboard is hidden and the screen steps back; on error a toast
 * shows the server message and the text stays for another try.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolSuggestions;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionCommit;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.titlebar.BaseAction;
import cn.fenterel.banquet.utils.KeyBoardUtils;

/**
 * 投诉建议
 */
public class FragmentSuggestions extends BaseFragment {
    /**
     * Stays null until initViews finds it; the commit listener reads it only when tapped.
     */
    EditText et;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setContentView(R.layout.fragment_suggestions);
        return getContentView();
    }

    @Override
    void initViews() {
        // The commit listener in getActions relies on this field being set before it runs.
        et = (EditText) findViewById(R.id.et_more_request);
    }

    @Override
    void initEvents() {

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
        return "投诉建议";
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
    public boolean showBottomBar() {
        return false;
    }

    @Override
    public Action[] getActions() {
        ActionText actionTextCenter = new ActionText();
        actionTextCenter.setWeight(1);

        ActionCommit actionCommit = new ActionCommit();
        // The listener runs at tap time, so it reads the text as it is then, not as it was when
        // the title bar was built.
        actionCommit.setActionListenner(new BaseAction.OnActionListenner() {
            @Override
            public void onAction() {
                String text = et.getText().toString();
                // Both bounds are inclusive and count Java chars: 9 chars is rejected, 10 and 300
                // pass, and 301 is rejected.
                if (text.length() >= 10 && text.length() <= 300) {
                // A new protocol object is made on each valid tap, so tapping twice sends two
                // requests.
                ProtocolSuggestions protocol = new ProtocolSuggestions(
                        mContainer);
                protocol.fetch(text, UserInfoDetail.getInstance().getUid(),
                        new BaseProtocol.RequestCallBack<String>() {

                            @Override
                            public void onRequestStart() {

                            }

                            @Override
                            public void onRequestSuccess(String formData,
                                    String successMessage) {
                                Toast.makeText(
                                        mContainer,
                                        "提交成功", Toast.LENGTH_SHORT)
                                        .show();

                                // The keyboard is hidden before going back so it does not stay
                                // open over the previous screen.
                                KeyBoardUtils.hideKeyboard();
                                FragmentSuggestions.this.backward();

                            }

                            @Override
                            public void onRequestError(String errorCode,
                                    String errorMessage) {
                                // On failure the entered text is kept, so the user can tap commit
                                // again.
                                Toast.makeText(mContainer,
                                        errorMessage, Toast.LENGTH_SHORT)
                                        .show();
                            }

                            @Override
                            public void onRequestLoading(long count,
                                    long current) {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                } else {
                    Toast.makeText(mContainer,
                            "请10-300字的建议内容", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The centre text action, with weight 1, sits between the back arrow and the commit
        // action.
        return new Action[] { new ActionLeftArrow(), actionTextCenter,
                actionCommit };
    }

    @Override
    public boolean getSlidable() {
        return false;
    }
}
