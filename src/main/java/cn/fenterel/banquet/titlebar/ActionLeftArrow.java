/*
 * Back arrow title button. generateView keeps the fragment it is built for and inflates the arrow
 * view. A touch first lets that fragment intercept through onBackward before going back.
 */
package cn.fenterel.banquet.titlebar;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.fragments.BaseFragment;

/**
 * 返回
 */
public class ActionLeftArrow extends BaseAction {
    private TextView view;
    private BaseFragment mFragment;

    public ActionLeftArrow() {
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
        // onActionTouched needs this field, so generateView must run before any touch.
        mFragment = fragment;
        // The layout root must be a TextView or this cast fails.
        view = (TextView) inflater.inflate(R.layout.layout_title_action_left_arrow, null);
        return view;
    }

    /**
     * 与返回键相同：页面未拦截时返回上一页
     */
    @Override
    public void onActionTouched() {
        // onBackward returning true means the page handled the touch, so backward is skipped.
        if (!mFragment.onBackward()) {
            mFragment.backward();
        }
    }
}
