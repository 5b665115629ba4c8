package cn.fenterel.banquet.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.fenterel.banquet.MainActivity;

/**
 * hide(show) keyboard
 */
public class KeyBoardUtils {

    /**
     * Both the receiver and the input manager come from this activity, taken from Preferences
     * on each keyboard call, so initMainActivity must run before any keyboard call.
     */
    private static final String LOG_TAG = "KeyBoardUtils";
    private static MainActivity mActivity = Preferences.getMainActivityInstance();

    public static void showKeyboard() {
        mActivity = Preferences.getMainActivityInstance();
        InputMethodManager im = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View viewFocus = mActivity.getCurrentFocus();
        // Nothing happens when no view in the activity has focus.
        if (viewFocus != null) {
            im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void hideKeyboard() {
        mActivity = Preferences.getMainActivityInstance();
        InputMethodManager im = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View viewFocus = mActivity.getCurrentFocus();
        // The window token of the focused view picks which input window to close.
        if (viewFocus != null) {
            im.hideSoftInputFromWindow(viewFocus.getWindowToken(), 0);
        }
    }


}
