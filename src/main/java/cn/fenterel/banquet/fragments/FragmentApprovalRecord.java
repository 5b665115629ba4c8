/*
 * Lists the user's approval records with pull-to-refresh and opens a record's detail when it is
 * tapped. initEvents posts an automatic refresh and installs a handler that reloads on each pull,
 * and exec also loads. Every load goes through fetchApprovalRecord, which calls
 * ProtocolApprovalList with "1" and 10. It then either installs a new adapter over the result or
 * shows the empty background. A tap reads the apply id from the stored response and opens
 * FragmentApprovalRecordDetail with it.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.fenterel.banquet.Adapters.AdapterLoadingApprovalRecord;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.Apply;
import cn.fenterel.banquet.beans.ResponseApplies;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolApprovalList;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.ptr.util.PtrClassicFrameLayout;
import cn.fenterel.banquet.views.ptr.util.PtrDefaultHandler;
import cn.fenterel.banquet.views.ptr.util.PtrFrameLayout;
import cn.fenterel.banquet.views.ptr.util.PtrHandler;

public class FragmentApprovalRecord extends BaseFragment {

    // 拉动刷新
    @SView(id = R.id.apply_record_list_view_frame)
    PtrClassicFrameLayout ptrClassicFrameLayout;

    // 审批记录列表
    @SView(id = R.id.lv_apply_record)
    private ListView lv_apply_record;
    // 空页面
    @SView(id = R.id.empty)
    private EmptyBackground empty;

    /**
     * Last successful response; the item click listener reads this field at click time, so taps
     * always use the newest list.
     */
    private ResponseApplies responseApplies;

    // 审批记录适配器
    private AdapterLoadingApprovalRecord adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(R.layout.fragment_apply_record);
        return getContentView();
    }

    @Override
    public boolean showTitle() {
        return true;
    }

    @Override
    public String getTitle() {
        return "审批记录";
    }

    @Override
    public boolean showActionButton() {
        return false;
    }

    @Override
    public boolean showBottomBar() {
        return false;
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
    public boolean getSlidable() {
        return false;
    }

    @Override
    public View.OnClickListener getActionButtonOnclickListener() {
        return null;
    }

    @Override
    public Action[] getActions() {
        ActionText title = new ActionText();
        title.setWeight(1);
        return new Action[]{new ActionLeftArrow(), title};
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void exec() {
        fetchApprovalRecord();
    }

    /**
     * Sets the icon and message shown when the record list has no items.
     */
    @Override
    void initViews() {
        // 初始化空页面
        empty.init(R.drawable.ico_3list, "您还没有任何审批记录");
    }

    @Override
    void initEvents() {

        // 初始化拉动刷新
        ptrClassicFrameLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted so that the automatic refresh runs later on the UI thread, after the
                // current setup has finished.
                ptrClassicFrameLayout.autoRefresh();
            }
        });
        // Keys the remembered last update time to this fragment.
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Each pull reloads the records from the start through fetchApprovalRecord.
                fetchApprovalRecord();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // A pull is allowed only when the list cannot scroll further up, so normal
                // scrolling is not taken as a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        lv_apply_record, header);
            }
        });

    }

    /**
     * 获得审批记录并显示
     */
    private void fetchApprovalRecord() {
        // A new protocol is made on each call and handed to the adapter, so each adapter keeps the
        // protocol that produced its data.
        final ProtocolApprovalList pApplies = new ProtocolApprovalList(mContainer);
        pApplies.fetch(String.valueOf(1),
                10, new BaseProtocol.RequestCallBack<ResponseApplies>() {

                    @Override
                    public void onRequestStart() {

                    }

                    @Override
                    public void onRequestError(String errorNo,
                                               String errorMessage) {
                        // Error and cancel end the refresh animation but leave the current list or
                        // empty view as it was.
                        ptrClassicFrameLayout.refreshComplete();
                    }

                    @Override
                    public void onRequestSuccess(ResponseApplies data, String msg) {
                        ptrClassicFrameLayout.refreshComplete();
                        responseApplies = data;
                        // With at least one item, a new adapter replaces any earlier one; with
                        // zero items the list is hidden and the empty background is shown.
                        if (responseApplies.getData().getList().size() > 0) {
                            // The last argument is true only when is_end equals the string "0";
                            // any other value, including null, gives false.
                            adapter = new AdapterLoadingApprovalRecord(
                                    mContainer, responseApplies, pApplies,
                                    "0".equals(responseApplies.getData().getIs_end()));
                            lv_apply_record.setAdapter(adapter);
                            // 设置item监听事件
                            lv_apply_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int position, long id) {
                                    // The position indexes the stored response list directly, and
                                    // the item is cast to Apply to get the id passed to the detail
                                    // screen.
                                    String approval_id = ((Apply) responseApplies.getData().getList()
                                            .get(position)).getApply_id();
                                    addFragment(new FragmentApprovalRecordDetail(
                                            approval_id));
                                }
                            });
                            lv_apply_record.setVisibility(View.VISIBLE);
                            empty.setVisibility(View.GONE);
                        } else {
                            empty.setVisibility(View.VISIBLE);
                            lv_apply_record.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onRequestLoading(long len, long cu) {

                    }

                    @Override
                    public void onCancel() {
                        ptrClassicFrameLayout.refreshComplete();
                    }
                });
    }
}
