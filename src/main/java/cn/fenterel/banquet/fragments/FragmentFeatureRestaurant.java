/*
 * Shows a pull-to-refresh list of restaurants loaded from the server, or an empty placeholder when
 * the server returns none. initEvents installs a PtrHandler and then queues autoRefresh, which
 * calls the handler's onRefreshBegin and so getFeatureInfo; exec also calls getFeatureInfo
 * directly. Each fetch ends the refresh animation, and on a non-empty result it replaces the
 * adapter and stores the response in mResponse. The item click listener reads from that same
 * mResponse, so the adapter and the stored response must always come from the same fetch.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterLoadingFeatureRestaurant;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ResponseFeatureRestaurant;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolFeatureRestaurant;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.ptr.util.PtrClassicFrameLayout;
import cn.fenterel.banquet.views.ptr.util.PtrDefaultHandler;
import cn.fenterel.banquet.views.ptr.util.PtrFrameLayout;
import cn.fenterel.banquet.views.ptr.util.PtrHandler;

public class FragmentFeatureRestaurant extends BaseFragment {
    private static final String LOG_TAG = "FragmentFeatureRestaurant";
    @SView(id = R.id.lv_feature_rest) private ListView lv_feature_rest;
    @SView(id = R.id.ebg_empty) private EmptyBackground mEmpty;
    /**
     * Has no access modifier, unlike the other two bound views, but is filled by the same SView id
     * binding.
     */
    @SView(id=R.id.frame_feature_res) PtrClassicFrameLayout ptrClassicFrameLayout;

    /**
     * Latest non-empty response; an empty result leaves the previous one in place.
     */
    private ResponseFeatureRestaurant mResponse;
    private AdapterLoadingFeatureRestaurant mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_feature_restaurant);
        return getContentView();
    }

    @Override
    public Action[] getActions() {
        ActionText title = new ActionText();
        title.setWeight(1);
        // The title takes weight 1 so it fills the width left over beside the back arrow.
        return new Action[] { new ActionLeftArrow(), title };
    }

    @Override
    public String getTitle() {
        return "特色餐厅 ";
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
        mEmpty.init(R.drawable.ico_3list, "没有任何餐厅记录");
    }

    @Override
    void initEvents() {
        // post runs autoRefresh from the view's message queue after initEvents returns, so the
        // PtrHandler set below is already installed when the refresh starts.
        ptrClassicFrameLayout.post(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh();
            }
        });
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getFeatureInfo();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the ListView rather than the content argument, so a pull starts a refresh
                // only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_feature_rest, header);
            }
        });
    }


    @Override
    public void exec() {
        getFeatureInfo();
    }

    private void getFeatureInfo() {
        // A new protocol is built for each fetch and is handed to the adapter on success together
        // with that fetch's response.
        final ProtocolFeatureRestaurant protocol = new ProtocolFeatureRestaurant(mContainer);
        protocol.fetch("1", 10, new BaseProtocol.RequestCallBack<ResponseFeatureRestaurant>() {

            @Override
            public void onRequestStart() {
            }


            @Override
            public void onRequestError(String errorCode, String errorMessage) {
                Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
                // refreshComplete is called on error, success and cancel, so the pull header is
                // never left spinning, whatever the outcome.
                ptrClassicFrameLayout.refreshComplete();
            }

            @Override
            public void onRequestSuccess(ResponseFeatureRestaurant formData, String successMessage) {

                ptrClassicFrameLayout.refreshComplete();

                // A list with at least one entry rebuilds the adapter, and an empty list swaps in
                // the placeholder; this assumes getData() and getList() are non-null.
                if (formData.getData().getList().size() > 0) {
                    mResponse = formData;

                    // The last argument is true only when is_end is exactly "0"; "0".equals also
                    // gives false, not an exception, when is_end is null.
                    mAdapter = new AdapterLoadingFeatureRestaurant(mContainer, mResponse, protocol, "0".equals(mResponse.getData().getIs_end()));
                    lv_feature_rest.setAdapter(mAdapter);
                    lv_feature_rest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // position indexes mResponse's list directly, which matches the
                            // adapter because both come from the same response.
                            String sId = mResponse.getData().getList().get(position).getSid();
                            addFragment(new FragmentRestaurantDetails(sId));
                        }
                    });
                    lv_feature_rest.setVisibility(View.VISIBLE);
                    mEmpty.setVisibility(View.GONE);

                } else {
                    mEmpty.setVisibility(View.VISIBLE);
                    lv_feature_rest.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRequestLoading(long current, long total) {

            }

            @Override
            public void onCancel() {
                ptrClassicFrameLayout.refreshComplete();
            }
        });
    }

}
