/*
 * Collects an application from a form into an Approval object and submits it through
 * ProtocolApplyCreate. initViews binds the form widgets and initEvents attaches two click
 * handlers. The date row opens a date picker that writes the chosen day to both the label and
 * approval. The submit row checks the amount, copies the other fields into approval and sends all
 * six values. initEvents creates the protocol object, so a submit click works only after it has
 * run, and a successful request shows a toast and leaves the screen.
 */
package cn.fenterel.banquet.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.Approval;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolApplyCreate;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.MyLoading;

import java.util.Calendar;

public class FragmentCreateApplication extends BaseFragment
{

    EditText et_apply_fee;
    EditText et_apply_reason;
    EditText et_per_capita;
    EditText et_treat_num;
    EditText et_treat_person;
    TextView et_treat_time;
    LinearLayout ll_choose_time;
    LinearLayout ll_submit_application;

    private ProtocolApplyCreate protocolapplycreate;
    /**
     * Holds the form values until submit. Only the date picker sets the treat time, and only the
     * submit handler sets the other fields, so a submit reuses the last picked date.
     */
    public Approval approval =new Approval();



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setContentView(R.layout.fragment_create_application);
        return getContentView();

    }



    @Override
    void initViews()
    {
        et_apply_fee=(EditText) findViewById(R.id.et_apply_fee);
        et_apply_reason=(EditText) findViewById(R.id.et_apply_reason);
        et_per_capita=(EditText) findViewById(R.id.et_per_capita);
        et_treat_num=(EditText) findViewById(R.id.et_treat_num);
        et_treat_person=(EditText) findViewById(R.id.et_treat_person);
        et_treat_time=(TextView) findViewById(R.id.et_treat_time);
        ll_choose_time=(LinearLayout) findViewById(R.id.ll_choose_time);
        ll_submit_application=(LinearLayout) findViewById(R.id.ll_submit_application);

    }

    @Override
    void initEvents()
    {
        // The protocol is built with the host activity here, which is why the submit handler
        // relies on initEvents having run first.
        protocolapplycreate=new ProtocolApplyCreate(mContainer);

        ll_choose_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Runs when the user confirms a date. It formats the date and stores it both on
                // screen and in approval, so submit can read it without looking at the label.
                final DatePickerDialog.OnDateSetListener d = new DatePickerDialog.OnDateSetListener() {



                    @Override
                    public void onDateSet(final DatePicker view, final int year,
                                          final int monthOfYear, final int dayOfMonth) {

                        // Starts from the current time, then overwrites year, month and day and
                        // zeroes the clock fields. The format below prints only the date, so the
                        // zeroing does not change the text.
                        Calendar calendarNew= Calendar.getInstance();
                        calendarNew.set(year, monthOfYear, dayOfMonth);
                        calendarNew.set(Calendar.HOUR_OF_DAY, 0);
                        calendarNew.set(Calendar.MINUTE, 0);
                        calendarNew.set(Calendar.SECOND, 0);


                        // monthOfYear is zero-based like Calendar.MONTH, so picking month index 2
                        // and day 5 gives a string ending in "-03-05".
                        String date0 = DateFormat.format("yyyy-MM-dd", calendarNew.getTimeInMillis()).toString();


                        et_treat_time.setText(date0);

                        // Reads the label back so approval stores exactly the string the user
                        // sees.
                        String et_treat_time_text=et_treat_time.getText().toString();
                        approval.setTreat_time(et_treat_time_text);

                    }
                };
                // The dialog always opens on today's date, not on a date chosen earlier.
                final Calendar mBookCalender = Calendar.getInstance();


                DatePickerDialog dialog = new DatePickerDialog(mContainer,
                        d,
                        mBookCalender.get(Calendar.YEAR),
                        mBookCalender.get(Calendar.MONTH),
                        mBookCalender.get(Calendar.DAY_OF_MONTH)
                );
                dialog.show();

            }
        });



        //创建申请按钮
        ll_submit_application.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                String et_apply_fee_text=et_apply_fee.getText().toString();
                // An empty amount stops the submit with a toast before any other field is read.
                if(TextUtils.isEmpty(et_apply_fee_text)){
                    Toast.makeText(mContainer,"请输入金额",Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        // Input like "abc" makes Double.valueOf throw, which shows the same toast
                        // and returns without sending. Input "12" is stored as 12.0.
                        approval.setApply_fee(Double.valueOf(et_apply_fee_text));
                    } catch (NumberFormatException e) {
                        Toast.makeText(mContainer,"请输入金额",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The remaining fields are copied without checks, so empty strings are sent as
                    // they are.
                    String et_apply_reason_text=et_apply_reason.getText().toString();
                    approval.setApply_reason(et_apply_reason_text);

                    String et_per_capita_text=et_per_capita.getText().toString();
                    approval.setPer_capita(et_per_capita_text);

                    String et_treat_num_text=et_treat_num.getText().toString();
                    approval.setTreat_num(et_treat_num_text);

                    String et_treat_person_text=et_treat_person.getText().toString();
                    approval.setTreat_person(et_treat_person_text);

                    // The amount goes back to text through String.valueOf, so an entry of "12" is
                    // sent as "12.0". The treat time is whatever approval holds, which the date
                    // picker sets.
                    protocolapplycreate.fetch(String.valueOf(approval.getApply_fee())
                            , approval.getApply_reason()
                            , approval.getTreat_person()
                            , approval.getTreat_num()
                            , approval.getTreat_time()
                            , approval.getPer_capita()
                            , new BaseProtocol.RequestCallBack<String>()
                            {
                                @Override
                                public void onRequestStart()
                                {
                                    // Shows the loading dialog from MyLoading. The error and
                                    // success callbacks each ask MyLoading for a dialog and
                                    // dismiss it.
                                    final Dialog d = MyLoading.getDialog(mContainer);
                                    d.show();
                                }

                                @Override
                                public void onRequestError(String errorCode, String errorMessage)
                                {
                                    final Dialog d = MyLoading.getDialog(mContainer);
                                    d.dismiss();
                                    // Shows the error text supplied by the callback, so the user
                                    // sees the reason for the failure.
                                    Toast.makeText(mContainer,errorMessage,Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onRequestSuccess(String formData, String successMessage)
                                {
                                    final Dialog d = MyLoading.getDialog(mContainer);
                                    d.dismiss();
                                    Toast.makeText(mContainer,"提交成功",Toast.LENGTH_SHORT).show();

                                    // After a successful submit, returns to the previous screen,
                                    // so the form is not shown again with the sent values.
                                    backward();

                                }

                                @Override
                                public void onRequestLoading(long current, long total)
                                {

                                }

                                @Override
                                public void onCancel()
                                {

                                }
                            });


                }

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
        // The title bar gets a back arrow plus a text action with weight 1.
        return new Action[]{new ActionLeftArrow(),text};
    }

    @Override
    public String getTitle()
    {
        return "创建申请";
    }

    @Override
    public boolean showActionButton()
    {
        return false;
    }

    @Override
    public boolean showTitle()
    {
        return true;
    }

    @Override
    public View.OnClickListener getActionButtonOnclickListener()
    {
        return null;
    }

    @Override
    public boolean isRoot()
    {
        return false;
    }

    @Override
    public boolean isSingleton()
    {
        return true;
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }


    @Override
    public boolean getSlidable() {
        return false;
    }

    @Override
    public void onFragmentResume() {
        super.onResume();
    }
    @Override
    public void onStart() {
        super.onStart();

    }

    @Override public void onPause() {
        super.onPause();

    }


}
