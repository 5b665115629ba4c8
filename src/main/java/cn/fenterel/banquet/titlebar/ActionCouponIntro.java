/*
 * Title bar action with the fixed text "使用规则". generateView inflates
 * layout_title_action_coupon_intro, sets the text and keeps the TextView that getView returns.
 */
package cn.fenterel.banquet.titlebar;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.fragments.BaseFragment;

/**
 * 优惠券使用规则
 */
public class ActionCouponIntro extends BaseAction {
    private TextView view;

    public ActionCouponIntro() {
        super();
    }

    @Override
    public int getViewRsc() {
        return -1;
    }

    @Override
    View generateView(BaseFragment fragment, LayoutInflater inflater) {
        // Inflated with no parent view; the text set next overrides any text from the layout.
        view = (TextView) inflater.inflate(R.layout.layout_title_action_coupon_intro, null);
        view.setText("使用规则");
        return view;
    }

    /**
     * Null until generateView has run.
     */
    public TextView getView() {
        return view;
    }
}
