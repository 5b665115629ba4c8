/*
 * Shows recommended restaurants: a header with two featured restaurants from
 * ProtocolRestaurantsHotsTopTwo above a list from ProtocolRestaurantsHots. Each exec call starts
 * both requests one after the other, without waiting; the first fills the header, the second
 * builds the list adapter, and they finish independently. Because the header is added to the
 * ListView in initViews, list click positions are shifted by the header count before indexing
 * list, the last non-empty list response. A tap on either featured tile or on a list row opens
 * FragmentRestaurantDetails with that restaurant's sid. Only the list request drives the loading
 * dialog, the toast and the empty placeholder.
 */
package cn.fenterel.banquet.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterLoadingRestaurantsHots;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.ResponseHotRestrant;
import cn.fenterel.banquet.beans.ResponseRestaurants;
import cn.fenterel.banquet.beans.Restaurant;
import cn.fenterel.banquet.beans.RestaurantFilter;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolRestaurantsHots;
import cn.fenterel.banquet.protocols.ProtocolRestaurantsHotsTopTwo;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.MyLoading;

import com.nostra13.universalimageloader.core.ImageLoader;

public class FragmentRestaurantsHots extends BaseFragment {
    private ProtocolRestaurantsHots potocolRestaurants;
    private ProtocolRestaurantsHotsTopTwo potocolRestaurantsTwo;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_restaurant_rebate);
        // Both protocols are created here because exec uses both of them on every call.
        potocolRestaurants = new ProtocolRestaurantsHots(mContainer);
        potocolRestaurantsTwo = new ProtocolRestaurantsHotsTopTwo(mContainer);
        return getContentView();
    }

    ListView lv;
    View hotTop;

    @Override
    void initViews() {
        lv = (ListView) findViewById(R.id.list_restaurants);
        new AbsListView.LayoutParams(-1, 300);
        // The header is inflated once and kept in hotTop, so each top-two response rewrites the
        // same views instead of adding new ones.
        hotTop = mContainer.getLayoutInflater().inflate(R.layout.layout_hot_two, null);
        // The header is added before findRestaurants sets an adapter; older Android releases
        // accept ListView header views only before setAdapter.
        lv.addHeaderView(hotTop);
        empty = (EmptyBackground) findViewById(R.id.empty);
        empty.init(R.drawable.ico_3list, "暂无推荐餐厅");
    }

    @Override
    void initEvents() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // list positions include the header view
                int index = position - lv.getHeaderViewsCount();
                // A negative index is a tap on the header itself, which the tiles handle with
                // their own listeners; with one header, position 0 gives -1 and returns, while
                // position 3 gives index 2, the third restaurant.
                if (index < 0) {
                    return;
                }
                // list is assigned only by a non-empty list response, and rows exist only once
                // that adapter has been set.
                Restaurant shop = list.getData().getList().get(index);
                String sid = shop.getSid();
                FragmentRestaurantDetails f = new FragmentRestaurantDetails(sid, null);
                addFragment(f);
            }
        });
    }


    private AdapterLoadingRestaurantsHots adapterRestaurants;

    @Override
    public void exec() {
        // The top-two request uses BaseRequestCallBack and overrides only onRequestSuccess in
        // substance, so no loading dialog or toast is shown for it here.
        potocolRestaurantsTwo.fetch(new BaseProtocol.BaseRequestCallBack<ResponseHotRestrant>() {

            @Override
            public void onRequestStart() {
                super.onRequestStart();
            }

            @Override
            public void onRequestError(String errorCode, String errorMessage) {
                super.onRequestError(errorCode, errorMessage);
            }

            @Override
            public void onRequestSuccess(final ResponseHotRestrant formData,
                                         String successMessage) {
                // Both tiles read entries 0 and 1, so fewer than two entries leaves the header as
                // inflated with no click listeners; entries after the second are ignored.
                if (formData.getData().size() >= 2) {
                    View ll_hot1 = hotTop.findViewById(R.id.ll_hot1);
                    View ll_hot2 = hotTop.findViewById(R.id.ll_hot2);


                    ll_hot1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The listener reads the captured final formData, so a tap uses the
                            // response that set it; a later successful fetch replaces both
                            // listeners.
                            String sid = formData.getData().get(0).getSid();
                            FragmentRestaurantDetails f = new FragmentRestaurantDetails(sid, null);
                            addFragment(f);
                        }
                    });
                    ll_hot2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String sid = formData.getData().get(1).getSid();
                            FragmentRestaurantDetails f = new FragmentRestaurantDetails(sid, null);
                            addFragment(f);
                        }
                    });

                    ImageView iv2 = (ImageView) hotTop.findViewById(R.id.iv_restaurant2);
                    ImageView iv = (ImageView) hotTop.findViewById(R.id.iv_restaurant);

                    TextView name2 = (TextView) hotTop.findViewById(R.id.tv_name2);
                    TextView name = (TextView) hotTop.findViewById(R.id.tv_name);

                    TextView point2 = (TextView) hotTop.findViewById(R.id.tv_point2);
                    TextView point = (TextView) hotTop.findViewById(R.id.tv_point);

                    // Entry 0 fills the views without a suffix and entry 1 fills the views ending
                    // in 2.
                    ImageLoader.getInstance().displayImage(formData.getData().get(0).getImg(), iv);
                    ImageLoader.getInstance().displayImage(formData.getData().get(1).getImg(), iv2);

                    name2.setText(formData.getData().get(1).getTitle());
                    name.setText(formData.getData().get(0).getTitle());

                    // The span starts at 5, the length of the four-character label plus its space,
                    // so only the index value is coloured red and sized 18 dip; an index of "8.5"
                    // gives length 8 and spans 5 to 8.
                    SpannableString ss = new SpannableString("商宴指数 " + formData.getData().get(0).getSummarize_index());
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 5, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new AbsoluteSizeSpan(18, true), 5, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    point.setText(ss);

                    SpannableString ss2 = new SpannableString("商宴指数 " + formData.getData().get(1).getSummarize_index());
                    ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 5, ss2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss2.setSpan(new AbsoluteSizeSpan(18, true), 5, ss2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    point2.setText(ss2);
                }

                // The base callback runs only after the header has been filled.
                super.onRequestSuccess(formData, successMessage);
            }
        });
        // The list request starts at once rather than after the top-two result, so either response
        // may arrive first.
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

    private EmptyBackground empty;

    @Override
    public String getTitle() {
        return "推荐餐厅";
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
     * Set only by a non-empty list response and read by the row click handler.
     */
    protected ResponseRestaurants list;

    private void findRestaurants() {

        // This filter is never configured and is not sent with the request; it is only handed to
        // the adapter.
        RestaurantFilter filter = new RestaurantFilter();
        potocolRestaurants.fetch(1, new BaseProtocol.RequestCallBack<ResponseRestaurants>() {

            @Override
            public void onRequestSuccess(ResponseRestaurants formData,
                                         String successMessage) {
                MyLoading.getDialog(mContainer).dismiss();
                if (formData.getData().getList().size() > 0) {
                    list = formData;
                    lv.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);
                    lv.setDivider(null);
                    // The fourth argument is true exactly when is_end equals "0"; calling equals
                    // on the literal makes a null is_end give false instead of throwing.
                    adapterRestaurants = new AdapterLoadingRestaurantsHots(mContainer, formData.getData(), filter, "0".equals(formData.getData().getIs_end()), true);
                    lv.setAdapter(adapterRestaurants);
                } else {
                    // The empty case leaves list and any earlier adapter in place and only swaps
                    // which view is visible.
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
                // On error the server message is shown and the list and placeholder keep their
                // current visibility.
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

        // The title bar shows a left arrow first, then a text action with weight 1.
        return new Action[]{new ActionLeftArrow(), text};
    }

    @Override
    public boolean getSlidable() {
        return false;
    }

}
