/*
 * Shows one pending approval request and lets the user agree to it or refuse it. exec loads the
 * request with ProtocolApprovalDetail, using the id given to the constructor, and shows a loading
 * dialog while it waits. When the data arrives it hands it to CommonForDetailUtils, which fills
 * the bound views part by part. Both buttons go through submitCommit: it asks for confirmation,
 * then sends the typed opinion and the same id through the agree or the disagree protocol. On
 * success it notifies the approval and company user observers and leaves the screen. The protocols
 * are created in onCreateView, so exec and the buttons depend on it having run first.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.Approval;
import cn.fenterel.banquet.beans.ApprovalProgress;
import cn.fenterel.banquet.observers.ApprovalObserver;
import cn.fenterel.banquet.observers.CompanyUserInfoObserver;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolApprovalAgree;
import cn.fenterel.banquet.protocols.ProtocolApprovalDetail;
import cn.fenterel.banquet.protocols.ProtocolApprovalDisagree;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.CommonForDetailUtils;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.views.MyLoading;

import java.util.ArrayList;
import java.util.List;

public class FragmentApprovalPendingDetail extends BaseFragment {

    // 对应数据部分
    @SView(id = R.id.part1_apply_money)
    private TextView part1_apply_money;
    @SView(id = R.id.part1_apply_time)
    private TextView part1_apply_time;
    @SView(id = R.id.part1_apply_reason)
    private TextView part1_apply_reason;

    @SView(id = R.id.part2_apply_person)
    private TextView part2_apply_person;
    @SView(id = R.id.part2_apply_department)
    private TextView part2_apply_department;
    @SView(id = R.id.part2_apply_position)
    private TextView part2_apply_position;
    @SView(id = R.id.part2_apply_month_spend)
    private TextView part2_apply_month_spend;
    @SView(id = R.id.part2_apply_account_remain)
    private TextView part2_apply_account_remain;

    @SView(id = R.id.part3_invite_person)
    private TextView part3_invite_person;
    @SView(id = R.id.part3_invite_time)
    private TextView part3_invite_time;
    @SView(id = R.id.part3_invite_number)
    private TextView part3_invite_number;
    @SView(id = R.id.part3_invite_standard)
    private TextView part3_invite_standard;

    /**
     * Header view of the progress section; it is passed to setDataPartFour together with the
     * ll_approval_progress_content container when the detail arrives.
     */
    @SView(id = R.id.ll_approval_progress_top)
    private View ll_approval_progress_top;

    // part5
    @SView(id = R.id.part5_check_reason)
    private View part5_check_reason;
    @SView(id = R.id.part5_check_reason_text)
    private TextView part5_check_reason_text;
    @SView(id = R.id.part5_money_not_enough)
    private TextView part5_money_not_enough;
    @SView(id = R.id.part5_deduct_money)
    private TextView part5_deduct_money;
    @SView(id = R.id.part5_your_approve_idea)
    private EditText part5_your_approve_idea;

    // 拒绝、同意按钮
    @SView(id = R.id.part5_btn_refuse)
    private Button part5_btn_refuse;
    @SView(id = R.id.part5_btn_agree)
    private Button part5_btn_agree;

    // part4
    private TextView part4_approve_status_check, part4_approve_status_pass,
            part4_freeze_money;
    private TextView part4_approve_status_refuse, part4_approve_person,
            part4_unpass_reason;
    private TextView part4_approve_time, part4_approve_idea;

    // 定义协议集
    private ProtocolApprovalDetail pApprovalDetail;
    private ProtocolApprovalDisagree pApprovalDisagree;
    private ProtocolApprovalAgree pApprovalAgree;

    // 申请单
    private Approval approval;
    /**
     * Only its comment is set, in submitCommit's confirm handler, before the agree or refuse
     * request is sent.
     */
    private ApprovalProgress approvalProgress = new ApprovalProgress();
    private List<ApprovalProgress> list;

    // 存放待审批列表根据“申请单id”请求到的申请单id
    private String approvalID;

    private static final int APPROVAL_AGREE = 1;
    private static final int APPROVAL_DISAGREE = 0;

    private View ll_check2hide;

    // 有参构造方法，由上层传递参数
    public FragmentApprovalPendingDetail(String approvalID) {
        super();
        // The id is kept for the fragment's lifetime: exec sends it to the detail protocol, and
        // submitCommit sends it to the agree or disagree protocol and then to ApprovalObserver.
        this.approvalID = approvalID;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the detail layout and builds all three protocols here, so they exist before
        // exec or any button click uses them.
        setContentView(R.layout.fragment_approval_pending_detail);
        pApprovalDetail = new ProtocolApprovalDetail(mContainer);
        pApprovalAgree = new ProtocolApprovalAgree(mContainer);
        pApprovalDisagree = new ProtocolApprovalDisagree(mContainer);
        return getContentView();
    }

    @Override
    public Action[] getActions() {
        // The title bar holds a back arrow followed by a title text action with weight 1.
        ActionText title = new ActionText();
        title.setWeight(1);
        return new Action[]{new ActionLeftArrow(), title};
    }

    @Override
    public String getTitle() {
        return "待审批详情";
    }

    @Override
    public boolean showActionButton() {
        return false;
    }

    @Override
    public boolean showTitle() {
        return true;
    }

    @Override
    public View.OnClickListener getActionButtonOnclickListener() {
        return null;
    }

    @Override
    public boolean isRoot() {
        return false;
    }

    @Override
    public boolean isSingleton() {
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

    }

    @Override
    void initViews() {
    }

    @Override
    void initEvents() {
        part5_btn_agree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 1 selects index 1 of the list in submitCommit, which is pApprovalAgree.
                submitCommit(1);
            }
        });
        part5_btn_refuse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 0 selects index 0 of the list in submitCommit, which is pApprovalDisagree.
                submitCommit(0);
            }
        });
    }

    /**
     * Asks for confirmation, then sends the decision. submit must be 0 (refuse) or 1 (agree),
     * because it picks the dialog text and also indexes a two-element list after the user
     * confirms.
     */
    private void submitCommit(final int submit) {
        // The opinion is read when the button is pressed, so any text typed while the dialog is
        // open is not sent.
        final String idea = part5_your_approve_idea.getText().toString();
        String d = submit == 0 ? "拒绝申请?" : "同意申请?";
        CommonHelper.createTwoButtonDialog(mContainer, d, null, null,
                new CommonHelper.TwoButtonDialogListenner() {

                    @Override
                    public void onConfirm() {
                        approvalProgress.setComment(idea);
                        // ProtocolApprovalDisagree can be stored in a ProtocolApprovalAgree list,
                        // so it is a subtype of it and one fetch call serves both; for example,
                        // submit 0 reaches pApprovalDisagree.
                        List<ProtocolApprovalAgree> list = new ArrayList<>();
                        list.add(pApprovalDisagree); // get(0)对应拒绝
                        list.add(pApprovalAgree);  // get(1)对应同意

                        // The request carries the id and the opinion; an empty box is sent as an
                        // empty string.
                        list.get(submit).fetch(approvalID, idea, new BaseProtocol.RequestCallBack<String>() {

                            @Override
                            public void onRequestStart() {

                            }

                            @Override
                            public void onRequestError(String errorNo, String errorMessage) {
                                // On failure the screen stays open with the buttons available, and
                                // only the server message is shown.
                                Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT)
                                        .show();
                            }

                            @Override
                            public void onRequestSuccess(String data, String msg) {
                                // 通知更新列表
                                ApprovalObserver.notifySubmit(approvalID);
                                // ApprovalObserver receives the handled id and
                                // CompanyUserInfoObserver a bare notice; after that the toast
                                // shows and backward leaves this screen.
                                CompanyUserInfoObserver.notifySubmit();
                                Toast.makeText(mContainer, "提交成功", Toast.LENGTH_SHORT)
                                        .show();
                                backward();
                            }

                            @Override
                            public void onRequestLoading(long len, long current) {

                            }

                            @Override
                            public void onCancel() {


                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void exec() {
        // Passes "1" as the second argument, where the record detail screen passes "0" to the same
        // protocol.
        pApprovalDetail.fetch(approvalID, Integer.toString(1),
                new BaseProtocol.RequestCallBack<Approval>() {

                    @Override
                    public void onRequestStart() {
                        MyLoading.getDialog(mContainer).show(); // 显示正在加载
                    }

                    @Override
                    public void onRequestError(String errorNo, String errorMessage) {
                        // An error shows the server message and closes the dialog; the views keep
                        // whatever the layout gave them.
                        Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT)
                                .show();
                        MyLoading.getDialog(mContainer).dismiss(); // 关闭加载
                    }

                    @Override
                    public void onRequestSuccess(Approval data, String msg) {
                        // The result is stored before any part is filled, and every part reads
                        // from this same object.
                        approval = data;
                        // 设置各部分的值
                        CommonForDetailUtils.setDataPartOne(approval, part1_apply_money,
                                part1_apply_time, part1_apply_reason);
                        CommonForDetailUtils.setDataPartTwo(approval, part2_apply_person,
                                part2_apply_department, part2_apply_position, part2_apply_month_spend,
                                part2_apply_account_remain);
                        CommonForDetailUtils.setDataPartThree(approval, part3_invite_person,
                                part3_invite_time, part3_invite_number, part3_invite_standard);
                        // The progress container is looked up by id here rather than bound with
                        // SView. setDataPartFour fills it using the part four item layout, the
                        // divider color and 1.
                        LinearLayout ll_progress = (LinearLayout) findViewById(R.id.ll_approval_progress_content);
                        CommonForDetailUtils.setDataPartFour(approval, ll_approval_progress_top,
                                ll_progress, mContainer, R.layout.layout_to_approve_detail_part_four, getResources()
                                        .getColor(R.color.detail_divider), 1);
                        // Part five gets the deduction, shortfall and check reason views; the
                        // record detail screen has no such part.
                        CommonForDetailUtils.setDataPartFive(approval, part5_deduct_money, part5_money_not_enough,
                                part5_check_reason, part5_check_reason_text);
                        MyLoading.getDialog(mContainer).dismiss(); // 关闭加载
                    }

                    @Override
                    public void onRequestLoading(long len, long cu) {

                    }

                    // Cancelling also closes the dialog, so every ending of the request (error,
                    // success or cancel) dismisses it.
                    @Override
                    public void onCancel() {
                        MyLoading.getDialog(mContainer).dismiss(); // 关闭加载
                    }
                });

    }
}
