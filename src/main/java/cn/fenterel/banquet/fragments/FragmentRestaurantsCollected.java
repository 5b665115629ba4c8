/*
 * Shows the user's collected restaurants as a list loaded through ProtocolRestaurantsCollected,
 * with an EmptyBackground placeholder when the response holds no entries. onCreateView creates the
 * protocol and registers the fragment with CollectChangedObserver, so every reported collect
 * change reruns findRestaurants. exec reattaches adapterRestaurants when an earlier fetch built
 * one and otherwise fetches. A non-empty fetch stores the response in list, which the item-click
 * handler reads to open FragmentRestaurantDetails for the tapped restaurant's sid. A loading
 * dialog is shown when the request starts and dismissed on success, error or cancel.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterRestaurantsCollected;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.ResponseRestaurantsCollected;
import cn.fenterel.banquet.beans.Restaurant;
import cn.fenterel.banquet.observers.CollectChangedObserver;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolRestaurantsCollected;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.MyLoading;

public class FragmentRestaurantsCollected extends BaseFragment implements CollectChangedObserver.OnCollectChangedListener {
    private ProtocolRestaurantsCollected potocolRestaurants;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_restaurant_collects);
        // findRestaurants dereferences this protocol, so it must be created here before exec or
        // onCollectChanged can run.
        potocolRestaurants = new ProtocolRestaurantsCollected(mContainer);
        // From here on, each change reported by CollectChangedObserver calls onCollectChanged,
        // which refetches the whole list.
        CollectChangedObserver.addListener(this);
        return getContentView();
    }

    ListView lv;
    private EmptyBackground empty;

    @Override
    void initViews() {
        lv = (ListView) findViewById(R.id.list_restaurants);
        empty = (EmptyBackground) findViewById(R.id.empty);
        empty.init(R.drawable.ico_2favorite, "您还没有加入过收藏夹");
    }

    @Override
    void initEvents() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header view is added to this list, so position indexes straight into the same
                // data the adapter was built from; position 2 is the third restaurant.
                Restaurant shop = list.getData().get(position);
                String sid = shop.getSid();
                FragmentRestaurantDetails f = new FragmentRestaurantDetails(sid, null);
                addFragment(f);
            }
        });
    }


    private AdapterRestaurantsCollected adapterRestaurants;

    @Override
    public void exec() {
        // A cached adapter is reattached without a network call, so returning to this fragment
        // shows the last non-empty result; only the list visibility is reset here.
        if (adapterRestaurants != null) {
            lv.setVisibility(View.VISIBLE);
            lv.setAdapter(adapterRestaurants);
        } else
            findRestaurants();
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public boolean isRoot() {
        return false;
    }

    @Override
    public void onFragmentResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public String getTitle() {
        return "我的收藏";
    }

    @Override
    public boolean showActionButton() {
        return false;
    }

    @Override
    public View.OnClickListener getActionButtonOnclickListener() {
        return null;
    }

    @Override
    public boolean showTitle() {
        return true;
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    /**
     * Holds the last response that contained at least one restaurant; an empty response leaves it
     * unchanged.
     */
    protected ResponseRestaurantsCollected list;

    private void findRestaurants() {

        potocolRestaurants.fetch(new BaseProtocol.RequestCallBack<ResponseRestaurantsCollected>() {

            @Override
            public void onRequestSuccess(ResponseRestaurantsCollected formData,
                                         String successMessage) {
                // The dialog is dismissed before the size check so it closes whether or not any
                // restaurants came back.
                MyLoading.getDialog(mContainer).dismiss();
                // An empty result shows the placeholder and clears adapterRestaurants, so the next
                // exec fetches again.
                if (formData.getData().size() > 0) {
                    list = formData;
                    lv.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);
                    lv.setDivider(null);
                    // Each successful fetch builds a fresh adapter, replacing the one exec would
                    // reuse, so a collect change rebuilds the whole list.
                    adapterRestaurants = new AdapterRestaurantsCollected(mContainer, formData.getData());
                    lv.setAdapter(adapterRestaurants);
                } else {
                    adapterRestaurants = null;
                    empty.setVisibility(View.VISIBLE);
                    lv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRequestStart() {
                MyLoading.getDialog(mContainer).show();
            }

            @Override
            public void onRequestLoading(long current, long total) {


            }

            @Override
            public void onRequestError(String errorCode,
                                       String errorMessage) {
                // On error only the message is shown; the list and placeholder keep their current
                // visibility, so an earlier result stays on screen.
                Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
                MyLoading.getDialog(mContainer).dismiss();
            }

            @Override
            public void onCancel() {
                MyLoading.getDialog(mContainer).dismiss();
            }
        });
    }

    @Override
    public Action[] getActions() {
        ActionText text = new ActionText();
        text.setWeight(1);

        return new Action[]{new ActionLeftArrow(), text};
    }

    @Override
    public void onCollectChanged() {
        // Refetching here also refreshes adapterRestaurants, so the next exec shows the updated
        // collection without fetching again.
        findRestaurants();
    }

    @Override
    public boolean getSlidable() {
        return false;
    }

}
