/*
 * Shows a pull-to-refresh list of application statistics, or an empty placeholder when the server
 * returns none. initEvents posts autoRefresh to the refresh frame, which fires onRefreshBegin and
 * so fetchStatistics, while exec calls fetchStatistics directly. Each fetch asks for page "1" with
 * size "10" and, on success, builds a new adapter over the response, handing it the same protocol
 * instance and whether is_end equals "0". Success, error and cancel all end the refresh animation,
 * and an error also shows a toast and steps back.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterLoadingStatistics;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ResponseApplyStatistics;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolApplyStatistics;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.ptr.util.PtrClassicFrameLayout;
import cn.fenterel.banquet.views.ptr.util.PtrDefaultHandler;
import cn.fenterel.banquet.views.ptr.util.PtrFrameLayout;
import cn.fenterel.banquet.views.ptr.util.PtrHandler;

// 统计
public class FragmentStatistics extends BaseFragment {
    @SView(id = R.id.list_statistics)
    private ListView lv;

    @SView(id = R.id.statistics_list_view_frame)
    PtrClassicFrameLayout ptrClassicFrameLayout;

    // 暂无统计
    @SView(id = R.id.empty)
    private EmptyBackground empty;
    /**
     * Holds the most recent successful response and is replaced on every success before the
     * adapter is rebuilt from it.
     */
    private ResponseApplyStatistics formData;
    /**
     * Rebuilt on every refresh that returns items; an empty result leaves the previous adapter
     * attached to the now hidden list.
     */
    private AdapterLoadingStatistics adapter;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_statistics);

        return getContentView();
    }

    @Override
    void initViews() {
        empty.init(R.drawable.ico_3list, "没有统计");
    }

    @Override
    void initEvents() {
        // Posted rather than called at once, so autoRefresh runs on a later pass of the main
        // thread's queue, after this setup has finished; it leads to onRefreshBegin and the first
        // fetch.
        ptrClassicFrameLayout.post(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh();
            }
        });
        // Keys the header's stored last-update time to this fragment.
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        // 刷新回调
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                fetchStatistics();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when lv is scrolled to its top; the check uses lv
                // rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv, header);
            }
        });
    }

    // 获取到网络数据
    private void fetchStatistics() {
        ProtocolApplyStatistics procotolapplystatistic = new ProtocolApplyStatistics(mContainer);
        // The same protocol instance that makes this request is handed to the adapter on success.
        procotolapplystatistic.fetch("1", "10", new BaseProtocol.RequestCallBack<ResponseApplyStatistics>() {

            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestSuccess(ResponseApplyStatistics statisticsdata, String successMessage) {
                // Ends the refresh animation before the data is read, so it has already stopped
                // even if the checks below throw.
                ptrClassicFrameLayout.refreshComplete();

                formData = statisticsdata;
                // 有统计数据时显示列表，否则显示空布局
                if (formData.getData().getList().size() > 0) {
                    // The last argument is true only when is_end equals "0": "0" gives true, "1"
                    // gives false, and calling equals on the literal also gives false for a null
                    // is_end.
                    adapter = new AdapterLoadingStatistics(mContainer, formData, procotolapplystatistic, "0".equals(formData.getData().getIs_end()));
                    lv.setAdapter(adapter);

                    lv.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);
                } else {
                    empty.setVisibility(View.VISIBLE);
                    lv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRequestError(String errorCode, String errorMessage) {
                // On error the message is shown, the refresh ends, and the screen is left through
                // backward().
                Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
                ptrClassicFrameLayout.refreshComplete();
                backward();
            }

            @Override
            public void onRequestLoading(long count, long current) {

            }

            @Override
            public void onCancel() {
                // A cancelled request must still end the refresh, or the header would stay in its
                // refreshing state.
                ptrClassicFrameLayout.refreshComplete();
            }
        });
    }

    @Override
    public Action[] getActions() {
        ActionText actionText = new ActionText();
        // Weight 1 lets the text action take the width left over beside the back arrow.
        actionText.setWeight(1);
        return new Action[] { new ActionLeftArrow(), actionText };
    }

    @Override
    public View.OnClickListener getActionButtonOnclickListener() {
        return null;
    }

    @Override
    public String getTitle() {
        return "统计";
    }

    @Override
    public boolean showTitle() {
        return true;
    }

    @Override
    public boolean isRoot() {
        return false;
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
    public boolean getSlidable() {
        return false;
    }

    @Override
    public boolean isSingleton() {
        return false;
    }

    @Override
    public void exec() {
        // Fetches directly, without starting the refresh header.
        fetchStatistics();
    }

    @Override
    public void onFragmentResume() {

    }

}
