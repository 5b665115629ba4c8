/*
 * Lets the user choose how many portions of one dish or set to order, showing its name, its price
 * and its struck-through old price, and keeps a running total. The reduce and add listeners read
 * the count back from the number TextView, change it, and write it both to that view and to
 * dish_number, so the label and the field stay in step. On confirm, if there is a reservation id,
 * the count is sent through ProtocolDishAction and FragmentDishOK opens; otherwise the count is
 * handed to FragmentBook. initViews and initEvents use the annotated view fields, so those must be
 * filled in after onCreateView sets the layout.
 */
package cn.fenterel.banquet.fragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolDishAction;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.MyLoading;

public class FragmentDish extends BaseFragment
{
    private static final String LOG_TAG = "FragmentDish";
    /**
     * Upper bound for the add listener. The test is number < MAX_NUMBER after the increment, so
     * the count stops at 9998.
     */
    private static final int MAX_NUMBER = 9999;

    /**
     * None of the annotated view fields is assigned in this class. initViews and initEvents
     * dereference them, so they must be populated before either runs.
     */
    @SView(id = R.id.tv_dish_name)
    private TextView tv_dish_name;
    @SView(id = R.id.tv_dish_number)
    private TextView tv_dish_number;
    @SView(id = R.id.tv_dish_price)
    private TextView tv_dish_price;
    @SView(id = R.id.tv_dish_old_price)
    private TextView tv_dish_old_price;
    @SView(id = R.id.iv_dish_reduce)
    private ImageView iv_dish_reduce;
    @SView(id = R.id.iv_dish_add)
    private ImageView iv_dish_add;
    @SView(id = R.id.tv_final_dish)
    private TextView tv_final_dish;
    @SView(id = R.id.tv_dish_confirm)
    private TextView tv_dish_confirm;

    /**
     * Ordered quantity. It starts at 1 and is set to the displayed number after each click; it is
     * the value sent on confirm and the multiplier for the total.
     */
    private int dish_number = 1;

    private int dish_price = 0;
    private int old_price = 0;
    private String dish_name = "";
    private String sId = "";
    /**
     * An empty reserve_id makes confirm take the booking path instead of the server call in
     * makeDish.
     */
    private String reserve_id = "";
    private String package_id = "";

    public FragmentDish(String dish_name, int dish_price, int old_price, String sId, String reserve_id, String package_id)
    {
        this.dish_name = dish_name;
        this.dish_price = dish_price;
        this.old_price = old_price;
        this.sId = sId;
        this.reserve_id = reserve_id;
        this.package_id = package_id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setContentView(R.layout.fragment_dish);
        return getContentView();
    }

    @Override
    public void onFragmentResume()
    {

    }

    @Override
    void initViews()
    {
        tv_dish_name.setText(dish_name);
        tv_dish_price.setText("￥" + dish_price);
        tv_dish_old_price.setText("￥" + old_price);
        // OR-ing the flag into the current flags keeps the paint's existing settings and only adds
        // the strike-through.
        tv_dish_old_price.getPaint().setFlags(tv_dish_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线

        // The first total uses the starting count of 1, so it equals the unit price: 1 * 88 shows
        // "￥ 88".
        tv_final_dish.setText("￥ "+ (dish_number * dish_price));
    }

    @Override
    void initEvents()
    {
        iv_dish_reduce.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Starts at 0, so an empty or unparseable label counts as zero; a parse exception
                // is only printed.
                int number = 0;

                String sNumber = tv_dish_number.getText().toString();
                if(!sNumber.isEmpty() && !sNumber.equals(""))
                {
                    try
                    {
                        number = Integer.parseInt(sNumber);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                // Clamps at zero: a label of 0 stays 0 instead of going to -1, while 5 becomes 4.
                if(number <= 0)
                {
                    number = 0;
                }
                else
                {
                    number = number - 1;
                }

                tv_dish_number.setText("" + number);

                dish_number = number;
                // The total is recomputed from the new count; for example, 4 portions at 30 gives
                // 120.
                tv_final_dish.setText("￥ "+ (dish_number * dish_price));
            }
        });

        iv_dish_add.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                int number = 0;
                String sNumber = tv_dish_number.getText().toString();
                if(!sNumber.isEmpty() && !sNumber.equals(""))
                {
                    try
                    {
                        number = Integer.parseInt(sNumber);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                // An empty or unparseable label counts as 0 here, so the first tap in that case
                // gives 1.
                number = number + 1;

                // Once the incremented value reaches MAX_NUMBER nothing is updated. From 9998,
                // 9998 + 1 = 9999 fails the test, so the label, the field and the total keep their
                // previous values.
                if(number < MAX_NUMBER)
                {
                    tv_dish_number.setText("" + number);

                    dish_number = number;
                    tv_final_dish.setText("￥ "+ (dish_number * dish_price));
                }
            }
        });

        // 确认
        tv_dish_confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // A count of zero blocks confirming and only shows a toast asking the user to
                // choose first.
                if(dish_number <= 0)
                {
                    Toast.makeText(mContainer, "请先选择套餐！", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // With a reservation the count is submitted at once. Otherwise FragmentBook
                    // gets sId, a null second argument, the package id and the count as a string.
                    if(!reserve_id.equals(""))
                    {
                       makeDish();
                    }
                    else
                    {
                        addFragment(new FragmentBook(sId, null, package_id, "" + dish_number));
                    }
                }
            }
        });
    }

    /**
     * Submits reserve_id, package_id and the current count as a string. The loading dialog shown
     * on start is dismissed on error, success and cancel, and only success moves on to
     * FragmentDishOK with the same reservation id.
     */
    private void makeDish()
    {
        ProtocolDishAction protocol = new ProtocolDishAction(mContainer);
        protocol.fetch(reserve_id, package_id, "" + dish_number, new BaseProtocol.RequestCallBack<Object>()
        {
            @Override
            public void onRequestStart()
            {
                MyLoading.getDialog(mContainer).show();
            }

            @Override
            public void onRequestError(String errorCode, String errorMessage)
            {
                MyLoading.getDialog(mContainer).dismiss();
                // The server's error text is shown as is, and the screen stays open with the count
                // unchanged.
                Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestSuccess(Object formData, String successMessage)
            {
                MyLoading.getDialog(mContainer).dismiss();
                Toast.makeText(mContainer, "操作成功", Toast.LENGTH_SHORT).show();
                addFragment(new FragmentDishOK(reserve_id));
            }

            @Override
            public void onRequestLoading(long bytesWritten, long totalSize)
            {

            }

            @Override
            public void onCancel()
            {
                MyLoading.getDialog(mContainer).dismiss();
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
        // The title bar gets a left-arrow action plus a text action given weight 1.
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
        return "点菜";
    }

    @Override
    public boolean showTitle()
    {
        return true;
    }
}
