package cn.fenterel.banquet.titlebar;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.fragments.BaseFragment;

/**
 * 分享
 */
public class ActionShare extends BaseAction {
    private TextView view;
    private boolean collected;

    public ActionShare() {
        super();
    }

    public ActionShare(boolean collected) {
        super();
        this.collected = collected;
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
        // The layout root must be a TextView or this cast fails. The null parent drops its
        // layout_ attributes.
        view = (TextView) inflater.inflate(R.layout.layout_title_action_share, null);
        return view;
    }



}
