/*
 * Lists restaurants loaded through ProtocolRestaurants with a filter whose show_rebate is "2",
 * under a full-width banner image used as the list header. Every exec call fetches again; no
 * adapter is cached for reuse. The banner starts with a bundled drawable and is replaced with the
 * image URL in the response. Each callback checks mContainer.isFinishing() before touching the
 * loading dialog or showing a toast. No item click listener is set, so rows do not open a details
 * page from here.
 */
package cn.fenterel.banquet.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterLoadingRestaurantsRebate;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.ResponseRestaurants;
import cn.fenterel.banquet.beans.RestaurantFilter;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolRestaurants;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.MyLoading;

import com.nostra13.universalimageloader.core.ImageLoader;

public class FragmentRestaurantsRebate extends BaseFragment {
    private ProtocolRestaurants potocolRestaurants;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_restaurant_rebate);
        potocolRestaurants = new ProtocolRestaurants(mContainer);
        return getContentView();
    }

    ListView lv;
    ImageView iv;
    @Override
    void initViews() {

        lv = (ListView) findViewById(R.id.list_restaurants);
        // The banner is built in code rather than inflated, so its height can be derived from the
        // display size.
        iv = new ImageView(mContainer);
        iv.setImageResource(R.drawable.images1_5fan_top1);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        Rect rect = new Rect();
        mContainer.getWindowManager().getDefaultDisplay().getRectSize(rect);
        // Width -1 matches the parent; height is two fifths of the display width, so a
        // 1080-pixel-wide display gives 1080 * 2 / 5 = 432 pixels.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(-1, (int)rect.width()*2 / 5);
        iv.setLayoutParams(lp);
        // The header is added before findRestaurants sets an adapter, as older ListView releases
        // require.
        lv.addHeaderView(iv);

        empty = (EmptyBackground) findViewById(R.id.empty);
        empty.init(R.drawable.ico_2favorite, "暂无返现餐厅");
    }

    @Override
    void initEvents() {
    }


    private AdapterLoadingRestaurantsRebate adapterRestaurants;

    @Override
    public void exec() {
        // Fetching on every exec means each visit rebuilds the adapter from a new response.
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
        return "返现餐厅";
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

    protected ResponseRestaurants list;

    private void findRestaurants() {

        // The same filter is sent with the request and handed to the adapter, so both see
        // show_rebate "2".
        RestaurantFilter filter = new RestaurantFilter();
        filter.setShow_rebate("2");
        potocolRestaurants.fetch(0,filter, new BaseProtocol.RequestCallBack<ResponseRestaurants>() {

            @Override
            public void onRequestSuccess(ResponseRestaurants formData,
                                         String successMessage) {
                // The dialog and toast are skipped once the hosting activity is finishing, since a
                // response can arrive after the user has left.
                if (!mContainer.isFinishing()) {

                    MyLoading.getDialog(mContainer).dismiss();
                }
                // The banner URL is applied outside the guard and before the size check, so the
                // banner updates even when the list is empty.
                ImageLoader.getInstance().displayImage(formData.getData().getRebate_top_img(),iv);
                if (formData.getData().getList().size() > 0) {
                    list = formData;
                    lv.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);
                    lv.setDivider(null);
                    adapterRestaurants = new AdapterLoadingRestaurantsRebate(mContainer, formData.getData(), filter, true);
                    lv.setAdapter(adapterRestaurants);
                } else {
                    // An empty response leaves list and any earlier adapter unchanged and only
                    // swaps which view is visible.
                    empty.setVisibility(View.VISIBLE);
                    lv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRequestStart() {
                if (!mContainer.isFinishing()) {

                    MyLoading.getDialog(mContainer).show();
                }
            }

            @Override
            public void onRequestLoading(long current, long total) {


            }

            @Override
            public void onRequestError(String errorCode,
                                       String errorMessage) {
                if (!mContainer.isFinishing()) {

                    Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
                    MyLoading.getDialog(mContainer).dismiss();
                }
            }

            @Override
            public void onCancel() {
                if (!mContainer.isFinishing()) {

                    MyLoading.getDialog(mContainer).dismiss();
                }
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
