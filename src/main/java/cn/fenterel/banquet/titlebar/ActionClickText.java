/*
 * Title bar action whose text the caller passes in. generateView inflates
 * layout_title_action_click_text, puts that text on it and keeps the TextView so getView can
 * return it.
 */
package cn.fenterel.banquet.titlebar;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.fragments.BaseFragment;

/**
 * 可点击的文字按钮，文字由构造参数给出
 */
public class ActionClickText extends BaseAction {
    private TextView view;
    private String text;

    public ActionClickText(String text) {
        super();
        this.text = text;
    }

    @Override
    public int getViewRsc() {
        return -1;
    }

    @Override
    View generateView(BaseFragment fragment, LayoutInflater inflater) {
        view = (TextView) inflater.inflate(R.layout.layout_title_action_click_text, null);
        view.setText(text);
        return view;
    }

    /**
     * Null until generateView has run; each later call to generateView replaces the view it
     * returns.
     */
    public TextView getView() {
        return view;
    }
}
