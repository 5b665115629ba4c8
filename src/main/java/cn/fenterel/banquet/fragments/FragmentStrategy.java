/*
 * Lists strategy articles and opens one in a web view when it is tapped. exec starts the only
 * fetch, a request for page "1" with size 10, with a shared loading dialog shown while it runs. On
 * success the response is kept in mResponseStrategy and a new adapter is built from it, the same
 * protocol instance and an is_end flag, and the item click listener reads entries from that same
 * response by position. An empty list shows the placeholder instead, and both success and error
 * dismiss the dialog.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterLoadingStrategy;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ResponseStrategy;
import cn.fenterel.banquet.beans.StrategyInfo;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolStrategy;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.MyLoading;

/**
 * 攻略列表
 */
public class FragmentStrategy extends BaseFragment {
    @SuppressWarnings("unused")
    private static final String LOG_TAG = "FragmentStrategy";
    @SView(id = R.id.lv_strategy)
    private ListView lv_strategy;
    /**
     * Recreated on every successful fetch that returns items.
     */
    private AdapterLoadingStrategy mAdapter;
    /**
     * Kept so the click listener can look up the tapped item by its position in this response's
     * list.
     */
    private ResponseStrategy mResponseStrategy;

    @SView(id = R.id.empty)
    private EmptyBackground mEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(R.layout.fragment_strategy);
        return getContentView();
    }

    @Override
    public Action[] getActions() {

        ActionText actionText = new ActionText();
        actionText.setWeight(1);

        return new Action[] { new ActionLeftArrow(), actionText };
    }

    @Override
    public String getTitle() {
        return "攻略";
    }

    @Override
    public boolean showTitle() {
        return true;
    }

    @Override
    public void onFragmentResume() {
    }

    @Override
    void initViews() {
        // The placeholder is set up here and made visible only when a fetch returns no items.
        mEmpty.init(R.drawable.ico_3list, "没有任何攻略记录");
    }

    @Override
    void initEvents() {
    }

    @Override
    public void exec() {
        fetchStrategy();
    }

    // 拉取攻略列表
    private void fetchStrategy() {
        // final because the anonymous callback passes this same instance on to the adapter.
        final ProtocolStrategy protocol = new ProtocolStrategy(mContainer);
        // Only page "1" with size 10 is requested here.
        protocol.fetch("1", 10,
                new BaseProtocol.RequestCallBack<ResponseStrategy>() {

                    @Override
                    public void onRequestStart() {
                        // The dialog is later dismissed by calling getDialog(mContainer) again,
                        // which works only if that returns the same dialog for this context.
                        MyLoading.getDialog(mContainer).show();
                    }

                    @Override
                    public void onRequestSuccess(ResponseStrategy formData,
                            String successMessage) {
                        mResponseStrategy = formData;
                        if (mResponseStrategy.getData().getList().size() > 0) {
                            // The last argument is true only when is_end equals "0", e.g. "0"
                            // gives true and "1" gives false; equals on the literal also gives
                            // false for null.
                            mAdapter = new AdapterLoadingStrategy(mContainer,
                                    mResponseStrategy, protocol,
                                    "0".equals(mResponseStrategy.getData()
                                            .getIs_end()));
                            lv_strategy.setAdapter(mAdapter);
                            lv_strategy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                        View view, int position, long id) {
                                    // position indexes straight into the response list, which
                                    // holds only while the list view has no header rows; tapping
                                    // the third row opens list item 2.
                                    StrategyInfo strategyInfo = (StrategyInfo) mResponseStrategy
                                            .getData().getList()
                                            .get(position);

                                    FragmentWebView fwv = new FragmentWebView(
                                            strategyInfo.getUrl(),
                                            strategyInfo.getTitle(),
                                            strategyInfo.getDescription(),
                                            false,
                                            strategyInfo
                                                    .getCover_img());
                                    // Pushes the web view on top of this list.
                                    addFragment(fwv);
                                }
                            });
                            lv_strategy.setVisibility(View.VISIBLE);

                            mEmpty.setVisibility(View.GONE);
                        } else {
                            mEmpty.setVisibility(View.VISIBLE);
                            lv_strategy.setVisibility(View.GONE);
                        }
                        // Dismissed only after the list or the placeholder has been shown.
                        MyLoading.getDialog(mContainer).dismiss();
                    }

                    @Override
                    public void onRequestError(String errorCode,
                            String errorMessage) {
                        // An error keeps whatever the list showed before and only reports the
                        // message.
                        Toast.makeText(mContainer,
                                errorMessage, Toast.LENGTH_SHORT).show();
                        MyLoading.getDialog(mContainer).dismiss();
                    }

                    @Override
                    public void onRequestLoading(long count, long current) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }
}
