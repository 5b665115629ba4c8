/*
 * Shows one approval record for viewing only, with no buttons or input: a status header and four
 * detail parts. exec fetches the record with ProtocolApprovalDetail, using the id passed to the
 * constructor and the argument "0", and shows a loading dialog while it waits. On success,
 * CommonForDetailUtils fills the header and then parts one to four. The protocol is created in
 * onCreateView, so that method must run before exec.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.Approval;
import cn.fenterel.banquet.beans.ApprovalProgress;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolApprovalDetail;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.CommonForDetailUtils;
import cn.fenterel.banquet.views.MyLoading;

import java.util.List;

public class FragmentApprovalRecordDetail extends BaseFragment {

    // 审批状态标识部分
    @SView(id = R.id.apply_circle_refuse)
    private ImageView apply_circle_refuse;
    @SView(id = R.id.apply_circle_check)
    private ImageView apply_circle_check;
    @SView(id = R.id.apply_circle_pass)
    private ImageView apply_circle_pass;
    @SView(id = R.id.apply_line_color)
    private View apply_line_color;
    @SView(id = R.id.apply_text_status)
    private TextView apply_text_status;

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

    private TextView part4_approve_status_check, part4_approve_status_pass, part4_freeze_money;
    private TextView part4_approve_status_refuse, part4_approve_person, part4_unpass_reason;
    private TextView part4_approve_time, part4_approve_idea;
    /**
     * Header of the progress section; it is passed to setDataPartFour together with the
     * ll_progress_approve_detail container.
     */
    @SView(id = R.id.ll_apply_record_progress_top)
    private View ll_apply_record_progress_top;

    // 用来存放当前审批单
    private Approval approval;
    // 审批进度列表
    private List<ApprovalProgress> list;

    // 定义协议集
    private ProtocolApprovalDetail pApprovalDetail;

    // 存放待审批列表根据“申请单id”请求到的申请单id,它只接受上层传递过来的参数
    private String approvalID;

    private View ll_check2hide;

    // 有参构造方法
    public FragmentApprovalRecordDetail(String approvalID) {
        super();
        // Set once here; exec sends it unchanged to the detail protocol.
        this.approvalID = approvalID;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(R.layout.fragment_approval_record_detail);
        // The detail protocol is created after the layout is set, with the hosting container as
        // its context.
        pApprovalDetail = new ProtocolApprovalDetail(mContainer);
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
        return "审批记录详情";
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
    }

    @Override
    public void exec() {
        // The second argument "0" differs from the "1" the pending detail screen sends to the same
        // protocol.
        pApprovalDetail.fetch(approvalID, Integer.toString(0), new BaseProtocol.RequestCallBack<Approval>() {

            @Override
            public void onRequestStart() {
                MyLoading.getDialog(mContainer).show(); // 显示正在加载
            }

            @Override
            public void onRequestError(String errorNo, String errorMessage) {
                // An error only closes the dialog. Unlike the pending detail screen, no message is
                // shown, so the views keep their layout contents.
                MyLoading.getDialog(mContainer).dismiss();
            }

            @Override
            public void onRequestSuccess(Approval data, String msg) {
                // Every setter reads this same record; the status header is set first, then parts
                // one to four in order.
                approval = data;
                // 设置各部分的值
                CommonForDetailUtils.setDataPartAbove(approval, apply_line_color,
                        getResources().getColor(R.color.apply_line_red),
                        getResources().getColor(R.color.apply_line_grey),
                        getResources().getColor(R.color.apply_line_green),
                        apply_circle_refuse, apply_circle_check, apply_circle_pass, apply_text_status);
                CommonForDetailUtils.setDataPartOne(approval, part1_apply_money, part1_apply_time, part1_apply_reason);
                CommonForDetailUtils.setDataPartTwo(approval, part2_apply_person, part2_apply_department,
                        part2_apply_position, part2_apply_month_spend, part2_apply_account_remain);
                CommonForDetailUtils.setDataPartThree(approval, part3_invite_person, part3_invite_time,
                        part3_invite_number, part3_invite_standard);
                // The progress container is looked up by id here. It is then passed with the
                // shared part four item layout, the divider color and 1, the same values the
                // pending detail screen uses.
                LinearLayout ll_progress1 = (LinearLayout) findViewById(R.id.ll_progress_approve_detail);
                CommonForDetailUtils.setDataPartFour(approval, ll_apply_record_progress_top,
                        ll_progress1 , mContainer,
                        R.layout.layout_to_approve_detail_part_four,
                        getResources().getColor(R.color.detail_divider) , 1);
                MyLoading.getDialog(mContainer).dismiss(); // 关闭加载
            }

            @Override
            public void onRequestLoading(long len, long cu) {

            }

            // Cancelling also closes the dialog, so every ending of the request dismisses it.
            @Override
            public void onCancel() {
                MyLoading.getDialog(mContainer).dismiss(); // 关闭加载
            }
        });

    }
}
