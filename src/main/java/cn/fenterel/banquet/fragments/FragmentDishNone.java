/*
 * Screen shown when the dish helper has nothing to offer, with a single control that hands
 * navigation back to the host through backToRoot.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;

public class FragmentDishNone extends BaseFragment
{
    private static final String LOG_TAG = "FragmentDishNone";

    private View mRootView;
    private TextView tv_back_home;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mRootView = inflater.inflate(R.layout.fragment_no_dish, null);
        return mRootView;
    }

    @Override
    public void onFragmentResume()
    {

    }

    @Override
    void initViews()
    {
        // Looked up from the root inflated in onCreateView. initEvents dereferences it, so
        // initViews must run first.
        tv_back_home = (TextView)mRootView.findViewById(R.id.tv_back_home);
    }

    @Override
    void initEvents()
    {
        tv_back_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation is left entirely to the host container; this fragment keeps no state
                // of its own to clean up.
                mContainer.backToRoot();
            }
        });
    }

    @Override
    public void exec()
    {

    }

    @Override
    public Action[] getActions()
    {
        ActionText text = new ActionText();
        text.setWeight(1);
        return new Action[]{
                new ActionLeftArrow(),
                text
        };
    }

    @Override
    public String getTitle()
    {
        return "点菜助手";
    }

    @Override
    public boolean showTitle()
    {
        return true;
    }
}
