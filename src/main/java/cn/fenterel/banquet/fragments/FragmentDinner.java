/*
 * Shows a dinner screen with two tabs: an official list and the signed-in user's own list. Each
 * tab fetches 10 items with a protocol, then binds them to a new AdapterLoadingDinner. exec loads
 * the official tab. Tab clicks restyle the tab headers, hide the list behind the empty background
 * and fetch again. onCreateView must run before initViews, because initViews looks views up in
 * mRootView. The fragment listens to ObserverDinnerStatus from view creation until onBackward.
 * Status changes are written into the cached own-list response and the adapter is refreshed.
 * Launching a dinner, opening the own tab and opening a detail all need a login, and otherwise
 * push FragmentLogin.
 */
package cn.fenterel.banquet.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterLoadingDinner;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.OfficialDinner;
import cn.fenterel.banquet.beans.ResponseOfficialDinner;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.observers.ObserverDinnerStatus;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolMyDinner;
import cn.fenterel.banquet.protocols.ProtocolOfficialDinner;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionDinner;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.titlebar.BaseAction;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.MyLoading;

import java.util.List;

public class FragmentDinner extends BaseFragment implements ObserverDinnerStatus.OnDinnerStatusChangedListener{

    private static final String LOG_TAG = FragmentDinner.class.getSimpleName();

    private ListView lv_dinner;

    /**
     * Replaced on every successful non-empty fetch of either tab, so it belongs to whichever tab
     * loaded last; onDinnerStatusChanged refreshes it.
     */
    private AdapterLoadingDinner mAdapter;

    private EmptyBackground ebg_empty;

    private View rl_theme_dinner;
    private View rl_my_dinner;
    private TextView tv_official_dinner;
    private View line_official_dinner;
    private TextView tv_my_dinner;
    private View line_my_dinner;


    private View mRootView;

    /**
     * Kept as a field so that initEvents attaches its listener to the same instance that
     * getActions puts in the title bar.
     */
    private ActionDinner mActionDinner = new ActionDinner();

    /**
     * Set only by a successful fetchMyDinner, even when the returned list is empty; the official
     * fetch never touches it.
     */
    private ResponseOfficialDinner mResponse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_dinner,null);
        // Paired with removeListener in onBackward; until then every status change reaches
        // onDinnerStatusChanged.
        ObserverDinnerStatus.addListener(this);
        return mRootView;
    }


    @Override
    public Action[] getActions() {
        ActionText actionTitleText = new ActionText();
        actionTitleText.setWeight(1);
        // Title bar items in order: back arrow, the title text with weight 1 to take the free
        // width, then the dinner action.
        Action[] actions = new Action[]{new ActionLeftArrow(),actionTitleText,mActionDinner};
        return actions;
    }

    @Override
    public String getTitle() {
        return "饭局";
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
        lv_dinner = (ListView) mRootView.findViewById(R.id.lv_dinner);
        ebg_empty = (EmptyBackground) mRootView.findViewById(R.id.ebg_empty);

        rl_theme_dinner = mRootView.findViewById(R.id.rl_theme_dinner);
        rl_my_dinner = mRootView.findViewById(R.id.rl_my_dinner);
        tv_official_dinner = (TextView) mRootView.findViewById(R.id.tv_official_dinner);
        line_official_dinner = mRootView.findViewById(R.id.line_official_dinner);
        tv_my_dinner = (TextView) mRootView.findViewById(R.id.tv_my_dinner);
        line_my_dinner = mRootView.findViewById(R.id.line_my_dinner);

        // The empty background is shown whenever a list comes back empty, and also while a tab
        // switch is loading.
        ebg_empty.init(R.drawable.ico_3list,"没有任何饭局记录");
    }

    @Override
    void initEvents() {

        // The dinner action opens FragmentLaunchDinner for a logged-in user and the login screen
        // otherwise.
        mActionDinner.setActionListenner(new BaseAction.OnActionListenner() {
            @Override
            public void onAction() {
                if(UserInfoDetail.getInstance().isLogin()){
                    addFragment(new FragmentLaunchDinner());
                }else{
                    addFragment(new FragmentLogin());
                }
            }
        });

        rl_theme_dinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // #323232 with a visible underline marks the selected tab; #888888 with the
                // underline gone marks the other.
                tv_official_dinner.setTextColor(Color.parseColor("#323232"));
                line_official_dinner.setVisibility(View.VISIBLE);
                tv_my_dinner.setTextColor(Color.parseColor("#888888"));
                line_my_dinner.setVisibility(View.GONE);
                // Hides the old rows until the new fetch succeeds, so the other tab's items are
                // not shown under this header.
                lv_dinner.setVisibility(View.GONE);
                ebg_empty.setVisibility(View.VISIBLE);
                fetchOfficialDinner();
            }
        });

        rl_my_dinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login the tabs keep their look and nothing is fetched; only the login
                // screen is pushed.
                if(UserInfoDetail.getInstance().isLogin()){
                    tv_official_dinner.setTextColor(Color.parseColor("#888888"));
                    line_official_dinner.setVisibility(View.GONE);
                    tv_my_dinner.setTextColor(Color.parseColor("#323232"));
                    line_my_dinner.setVisibility(View.VISIBLE);
                    lv_dinner.setVisibility(View.GONE);
                    ebg_empty.setVisibility(View.VISIBLE);
                    fetchMyDinner();
                }else {
                    addFragment(new FragmentLogin());
                }
            }
        });

    }


    @Override
    public boolean onBackward() {
        // Unregisters before going back, so later status changes no longer reach this fragment.
        ObserverDinnerStatus.removeListener(this);
        return super.onBackward();
    }

    @Override
    public void exec() {
        // Initial load is the official tab; its selected look comes from the layout, not from code
        // here.
        fetchOfficialDinner();
    }


    private void fetchOfficialDinner(){
        // Final so the callback can give this same protocol instance to the adapter.
        final ProtocolOfficialDinner mProtocolOfficial =new ProtocolOfficialDinner(mContainer);
        mProtocolOfficial.fetch("1", 10,new BaseProtocol.RequestCallBack<ResponseOfficialDinner>(){

            @Override
            public void onRequestStart() {
                // The loading dialog opened here is closed in each of the error, success and
                // cancel callbacks.
                MyLoading.getDialog(mContainer).show();
            }

            @Override
            public void onRequestLoading(long current, long total) {

            }

            @Override
            public void onRequestError(String errorCode, String errorMessage) {
                MyLoading.getDialog(mContainer).dismiss();
                // Shows the server's error message; the list and empty views keep whatever state
                // they had.
                Toast.makeText(mContainer,errorMessage,Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onRequestSuccess(final ResponseOfficialDinner formData, String successMessage) {
                MyLoading.getDialog(mContainer).dismiss();

                // A non-empty list builds a fresh adapter, passing true as the fourth argument
                // when is_end is "0" and "0" as the tab marker (fetchMyDinner passes "1").
                if(formData.getData().getList().size() > 0){
                    mAdapter = new AdapterLoadingDinner(
                            mContainer,
                            formData,
                            mProtocolOfficial,
                            formData.getData().getIs_end().equals("0"),
                            "0");
                    lv_dinner.setAdapter(mAdapter);

                    lv_dinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if(UserInfoDetail.getInstance().isLogin()){
                                // position indexes formData's list directly, because this list has
                                // no header view.
                                addFragment(new FragmentDinnerDetail(formData.getData().getList().get(position).getDinner_id()));
                            }else{
                                addFragment(new FragmentLogin());
                            }

                        }
                    });
                    ebg_empty.setVisibility(View.GONE);
                    lv_dinner.setVisibility(View.VISIBLE);
                }else{
                    ebg_empty.setVisibility(View.VISIBLE);
                    lv_dinner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancel() {
                MyLoading.getDialog(mContainer).dismiss();
            }
        });

    }

    /**
     * Same flow as fetchOfficialDinner, but it also caches the response for status updates and
     * marks the adapter with "1".
     */
    private void fetchMyDinner(){

        final ProtocolMyDinner mProtocolMy =new ProtocolMyDinner(mContainer);
        mProtocolMy.fetch("1", 10,new BaseProtocol.RequestCallBack<ResponseOfficialDinner>(){

            @Override
            public void onRequestStart() {
                MyLoading.getDialog(mContainer).show();
            }

            @Override
            public void onRequestLoading(long current, long total) {

            }

            @Override
            public void onRequestError(String errorCode, String errorMessage) {
                MyLoading.getDialog(mContainer).dismiss();
                Toast.makeText(mContainer,errorMessage,Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onRequestSuccess(final ResponseOfficialDinner formData, String successMessage) {
                MyLoading.getDialog(mContainer).dismiss();
                // Stored before the emptiness check, so status changes can find this response even
                // before any row is shown.
                mResponse = formData;

                if(formData.getData().getList().size() > 0){
                    mAdapter = new AdapterLoadingDinner(
                                  mContainer,
                                  formData,
                                  mProtocolMy,
                                  formData.getData().getIs_end().equals("0"),
                                  "1");
                    lv_dinner.setAdapter(mAdapter);

                    lv_dinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if(UserInfoDetail.getInstance().isLogin()){
                                // Reads the id from this response's list, which is the same list
                                // that onDinnerStatusChanged patches.
                                String did = formData.getData().getList().get(position).getDinner_id();

                                addFragment(new FragmentDinnerDetail(did));
                            }else{
                                addFragment(new FragmentLogin());
                            }
                        }
                    });
                    ebg_empty.setVisibility(View.GONE);
                    lv_dinner.setVisibility(View.VISIBLE);
                }else{
                    ebg_empty.setVisibility(View.VISIBLE);
                    lv_dinner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancel() {
                MyLoading.getDialog(mContainer).dismiss();
            }
        });
    }

    @Override
    public void onDinnerStatusChanged(String id,int type,int number) {
        // Reads from mResponse, which only fetchMyDinner sets, so only the user's own list is
        // patched; until that tab has loaded there is nothing to patch.
        if (mResponse == null) {
            return;
        }
        // Changes the status of every entry whose dinner id matches, with no early break. Type 0
        // gives "0". Type 1 gives "2" when number is above 0 and "3" otherwise; for example id
        // matches, type 1, number 0 gives "3". Any other type leaves the status unchanged.
        List<OfficialDinner> list = mResponse.getData().getList();
        int size = list.size();
        if(size > 0){
            for (int i = 0;i < size;++i)
            {
                if(list.get(i).getDinner_id().equals(id)){
                    if(type == 0){
                        list.get(i).setStatus("0");
                    }else if(type == 1){
                        if(number > 0){
                            list.get(i).setStatus("2");
                        }else{
                            list.get(i).setStatus("3");
                        }
                    }
                }
            }
            // Called whenever the list is non-empty, even when no id matched.
            mAdapter.notifyDataSetChanged();
        }
    }
}
