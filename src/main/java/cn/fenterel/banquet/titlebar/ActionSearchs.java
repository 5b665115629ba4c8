/*
 * Builds the search box for the dinner title bar from its own layout, with an icon in place of the
 * hint's first character. A touch pushes a new restaurant list fragment and sets CommonHelper's
 * shared auto-keyboard flag. That flag controls whether a box later built on a FragmentRestrants
 * offers a search key. The search key logs an Umeng event, appends the term to a comma-joined
 * history in the activity's preferences, hides the keyboard and has the fragment search by name.
 * Building the view needs mContainer, which only the three-argument constructor sets.
 */
package cn.fenterel.banquet.titlebar;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import cn.fenterel.banquet.MainActivity;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.RestaurantFilter;
import cn.fenterel.banquet.fragments.BaseFragment;
import cn.fenterel.banquet.fragments.FragmentRestrants;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.utils.KeyBoardUtils;

import com.umeng.analytics.MobclickAgent;

/**
 * 搜索
 */
public class ActionSearchs extends BaseAction {
    private static final String LOG_TAG = "ActionSearchs";
    private MainActivity mContainer;
    private RestaurantFilter filter;
    /**
     * Holds the box from the most recent generateView; getView yields null before any build.
     */
    private EditText editText;

    public ActionSearchs(MainActivity container, RestaurantFilter filter, FragmentRestrants fragment) {
        this.mContainer = container;
        this.filter = filter;
    }

    public ActionSearchs() {

    }

    @Override
    public int getViewRsc() {
        return -1;
    }

    public EditText getView() {
        return editText;
    }

    @Override
    View generateView(final BaseFragment fragment, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_title_action_search_dinner, null);
        editText = (EditText) view.findViewById(R.id.et_search);

        // The leading space exists so the icon span set below has a character to cover.
        SpannableString span = new SpannableString(" 请输入餐厅名称");
        Drawable d = mContainer.getResources().getDrawable(R.drawable.ico_search_f);
        // Without bounds the ImageSpan would draw an empty area, so the intrinsic size is applied
        // first.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        span.setSpan(new ImageSpan(d), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        editText.setHint(span);

        // Only a FragmentRestrants with the auto-keyboard flag true gets the search key. Every
        // other case starts with a hidden cursor.
        if (fragment instanceof FragmentRestrants) {
            if (CommonHelper.isAutoKeyBoard()) {
                editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            } else {
                editText.setCursorVisible(false);
            }
        } else {
            editText.setCursorVisible(false);
        }


        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                // Shows the cursor on every touch event, not only on a finished tap.
                editText.setCursorVisible(true);

                // Each ACTION_UP creates and adds another FragmentRestrants carrying area_kind 2.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Bundle b = new Bundle();
                    b.putInt("area_kind", 2);
                    FragmentRestrants listpage = new FragmentRestrants(
                            2, null);
                    listpage.setArguments(b);

                    // Raised before addFragment, so the flag already reads true when the new
                    // fragment is added.
                    CommonHelper.setAutoKeyBoard(true);
                    fragment.addFragment(listpage);
                }
                // False passes the touch on to the EditText, which then gains focus and handles
                // the cursor.
                return false;
            }
        });

        editText.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other fragments, and any action id other than search, skip straight to the
                // return.
                if (fragment instanceof FragmentRestrants) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    	MobclickAgent.onEvent(mContainer, "list_sreach");
                        String text = editText.getText().toString();

                        // An empty string shows a toast and stops there. isEmpty does not trim, so
                        // spaces alone pass.
                        if (TextUtils.isEmpty(text)) {
                            Toast.makeText(mContainer, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                        } else {
                            SharedPreferences p = mContainer.getPreferences(Activity.MODE_PRIVATE);

                            SharedPreferences.Editor pe = p.edit();

                            // Terms are joined by commas with no leading one. Starting empty, "p"
                            // then "q" stores "p,q"; the same term searched again is added again.
                            String historyStr = p.getString("search_history", "");
                            if (!TextUtils.isEmpty(historyStr))
                                historyStr += ",";
                            pe.putString("search_history", historyStr + text);
                            // commit writes at once and blocks, so the history is saved before the
                            // search begins.
                            pe.commit();

                            KeyBoardUtils.hideKeyboard();
                            // The name search uses a new filter set only with the typed text.
                            RestaurantFilter f = new RestaurantFilter();
                            f.setName(text);
                            ((FragmentRestrants) fragment).findRestaurants(f, false);
                        }
                    }
                }
                // Always returns true, marking each editor action as handled, so the keyboard's
                // default behaviour does not follow.
                return true;
            }
        });
        return view;
    }

}
