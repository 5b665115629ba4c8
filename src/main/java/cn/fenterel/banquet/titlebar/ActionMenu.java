/*
 * Title bar action built from layout_title_action_menu alone. generateView inflates it and keeps
 * the TextView that getView returns.
 */
package cn.fenterel.banquet.titlebar;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.fragments.BaseFragment;

/**
 * 菜单
 */
public class ActionMenu extends BaseAction {
    private TextView view;

    public ActionMenu() {
        super();
    }

    /**
     * Null until generateView has run.
     */
    public TextView getView() {
        return view;
    }

    @Override
    public int getViewRsc() {
        return -1;
    }

    @Override
    View generateView(BaseFragment fragment, LayoutInflater inflater) {
        // No text is set here, so what shows comes wholly from the layout.
        view = (TextView) inflater.inflate(R.layout.layout_title_action_menu, null);
        return view;
    }
}
