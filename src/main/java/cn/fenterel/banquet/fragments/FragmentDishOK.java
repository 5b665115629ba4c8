/*
 * Confirmation screen reached after FragmentDish's order request succeeds, offering a link to the
 * reservation's details. It holds only the reservation id it was given and passes that id to
 * FragmentBookInfo when the link is tapped.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;

public class FragmentDishOK extends BaseFragment
{
    private static final String LOG_TAG = "FragmentDishOK";

    /**
     * Not assigned in this class. initEvents sets its click listener, so it must be populated
     * before then.
     */
    @SView(id = R.id.tv_look_dish_detail)
    private TextView tv_look_dish_detail;

    /**
     * Reservation id supplied by FragmentDish after ProtocolDishAction succeeds; it is the only
     * data this screen keeps.
     */
    private String rId;

    public FragmentDishOK(String rId)
    {
        this.rId = rId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setContentView(R.layout.fragment_dish_ok);
        return getContentView();
    }

    @Override
    public void onFragmentResume()
    {

    }

    @Override
    void initViews()
    {

    }

    @Override
    void initEvents()
    {
        tv_look_dish_detail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                addFragment(new FragmentBookInfo(rId));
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
        return "点菜成功";
    }

    @Override
    public boolean showTitle()
    {
        return true;
    }
}
