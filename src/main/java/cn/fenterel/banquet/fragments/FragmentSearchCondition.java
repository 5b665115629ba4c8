/*
 * Builds a search landing screen with four sections that load separately: hot shop areas, hot
 * cuisines, hot tags and a recommended keyword list. exec starts four protocol fetches, and each
 * success callback stores the full response in a field, copies a short prefix into a new adapter,
 * sizes the grid or list through CommonHelper and shows its section. A null or empty response
 * hides the section instead. The click listeners from initEvents read those stored responses by
 * position and push a restaurant listing fragment, whose arguments carry an area_kind code and the
 * matching id. The expand rows later replace a prefix adapter with one over the full response.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenterel.banquet.Adapters.AdapterHotCuisine;
import cn.fenterel.banquet.Adapters.AdapterHotShop;
import cn.fenterel.banquet.Adapters.AdapterHotTag;
import cn.fenterel.banquet.Adapters.AdapterRecommendKeyWord;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.Cuisine;
import cn.fenterel.banquet.beans.HotShop;
import cn.fenterel.banquet.beans.HotShopDetail;
import cn.fenterel.banquet.beans.RecommendKeyWord;
import cn.fenterel.banquet.beans.ResponseCuisines;
import cn.fenterel.banquet.beans.ResponseTags;
import cn.fenterel.banquet.beans.RestaurantFilter;
import cn.fenterel.banquet.beans.Tag;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolCuisines;
import cn.fenterel.banquet.protocols.ProtocolHotShop;
import cn.fenterel.banquet.protocols.ProtocolKeyWord;
import cn.fenterel.banquet.protocols.ProtocolSearchTags;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionSearchCondition;
import cn.fenterel.banquet.utils.CommonHelper;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FragmentSearchCondition extends BaseFragment {

    @SuppressWarnings("unused")
    private static final String LOG_TAG = "FragmentSearchCondition";
    @SView(id = R.id.layout_search_hot_shop)
    private View layout_search_hot_shop;
    @SView(id = R.id.gv_hot_shop)
    private GridView gv_hot_shop;
    @SView(id = R.id.layout_search_hot_cuisine)
    private View layout_search_hot_cuisine;
    @SView(id = R.id.gv_hot_cuisine)
    private GridView gv_hot_cuisine;
    @SView(id = R.id.layout_search_hot_tag)
    private View layout_search_hot_tag;
    @SView(id = R.id.gv_hot_tag)
    private GridView gv_hot_tag;
    @SView(id = R.id.layout_search_hot_list)
    private View layout_search_hot_list;
    @SView(id = R.id.lv_hot_list)
    private ListView lv_hot_list;
    @SView(id = R.id.more_hot_shop)
    private TextView more_hot_shop;
    /**
     * Adapters are rebuilt on each successful load rather than updated, so each field holds
     * whichever adapter is currently attached to its view.
     */
    private AdapterHotShop mAdapterHotShop;
    private AdapterHotCuisine mAdapterHotCuisine;
    private AdapterHotTag mAdapterHotTag;
    private AdapterRecommendKeyWord mAdapterRecommendKeyWord;
    /**
     * Full server responses are kept so click handlers and the expand rows can index past the
     * shown prefix. Each stays null until its request succeeds with at least one item.
     */
    private HotShop mHotShop;
    private ResponseCuisines mResponseCuisines;
    private ResponseTags mResponseTags;
    private RecommendKeyWord mRecommendKeyWord;
    /**
     * Backing list of the hot shop grid. Index 0 is a synthetic entry carrying only a region name,
     * and indices 1 onward are server entries, so grid position and list index line up.
     */
    private List<HotShopDetail> mHotShopList = new ArrayList<HotShopDetail>();
    @SView(id = R.id.ll_hot_cuisine)
    private View ll_hot_cuisine;
    @SView(id = R.id.ll_hot_tag)
    private View ll_hot_tag;
    /**
     * Filter shared with the title bar search action built in getActions.
     */
    private RestaurantFilter mFilter = new RestaurantFilter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation goes through BaseFragment's setContentView, so the returned view is whatever
        // that call stored.
        setContentView(R.layout.fragment_search_condition);
        return getContentView();
    }

    /**
     * The title bar shows a back arrow followed by the search condition action, which gets weight
     * 1 and the shared mFilter.
     */
    @Override
    public Action[] getActions() {
        ActionLeftArrow arrow = new ActionLeftArrow();
        ActionSearchCondition search = new ActionSearchCondition(mContainer, mFilter);
        search.setWeight(1);
        return new Action[]{arrow, search};
    }

    @Override
    public String getTitle() {
        return "";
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
    }

    /**
     * The handlers read the response fields at click time, not when they are installed, so each
     * relies on its fetch having succeeded before its grid or list has items to click.
     */
    @Override
    void initEvents() {
        gv_hot_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = new Bundle();

                // Position 0 is the synthetic first entry added in getHotShop. It opens the list
                // with area kind 0 and no region ids, and turns off the automatic keyboard through
                // CommonHelper.
                if (position == 0) {
                    FragmentRestrants listpage = new FragmentRestrants(0, null);
                    bundle.putInt("area_kind", 0);
                    CommonHelper.setAutoKeyBoard(false);
                    listpage.setArguments(bundle);
                    addFragment(listpage);
                } else {
                    FragmentRestrants listpage = new FragmentRestrants(4, null);
                    bundle.putInt("area_kind", 4);
                    // mHotShopList is indexed rather than mHotShop because of the extra first
                    // entry. For example, position 3 maps to server entry 2.
                    bundle.putString("key_region_id", mHotShopList.get(position).getRegion_id());
                    bundle.putString("key_district_id", mHotShopList.get(position).getDistrict_id());
                    listpage.setArguments(bundle);
                    addFragment(listpage);
                }
            }
        });
        gv_hot_cuisine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragmentRestrants listpage = new FragmentRestrants(5, null);
                Bundle bundle = new Bundle();
                bundle.putInt("area_kind", 5);
                // The grid shows a prefix of mResponseCuisines' data, so a position in either the
                // short grid or the expanded grid is a valid index into the full list.
                bundle.putString("key_cuisine_id", mResponseCuisines.getData().get(position).getCuisine_id());
                listpage.setArguments(bundle);
                addFragment(listpage);
            }
        });
        gv_hot_tag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragmentRestrants listpage = new FragmentRestrants(6, null);
                Bundle bundle = new Bundle();
                bundle.putInt("area_kind", 6);
                // Same prefix relation as the cuisine grid: a grid position equals an index into
                // mResponseTags' data.
                bundle.putString("key_tag_id", mResponseTags.getData().get(position).getTag_id());
                listpage.setArguments(bundle);
                addFragment(listpage);
            }
        });
        lv_hot_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // for umeng
                if(position == 0){
                    MobclickAgent.onEvent(mContainer, "search_hotlist1");
                }else if(1 == position){
                    MobclickAgent.onEvent(mContainer, "search_hotlist2");
                }else if(2 == position){
                    MobclickAgent.onEvent(mContainer, "search_hotlist3");
                }else if(3 == position){
                    MobclickAgent.onEvent(mContainer, "search_hotlist4");
                }

                // The list adapter holds at most the first eight keywords, copied in order, so
                // position indexes the stored response directly. Only the first four positions
                // also fire an analytics event.
                String title = mRecommendKeyWord.getData().get(position).getKeyword();
                String key_id = mRecommendKeyWord.getData().get(position).getId();
                addFragment(new FragmentRestaurantList(title, key_id));
            }
        });
        more_hot_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full shop screen without passing along any of this fragment's state.
                addFragment(new FragmentMoreShop());

            }
        });
        ll_hot_cuisine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Replaces the eight-item cuisine adapter with one over every cuisine, then hides
                // the expand row so it cannot be clicked again. If the cuisine request has not
                // succeeded, the click does nothing. With 12 cuisines, for instance, the grid
                // grows from 8 to 12 cells.
                if (mResponseCuisines != null) {
                    mAdapterHotCuisine = new AdapterHotCuisine(mContainer, mResponseCuisines.getData());
                    gv_hot_cuisine.setAdapter(mAdapterHotCuisine);
                    CommonHelper.setGridViewHeight(gv_hot_cuisine, 4);
                    ll_hot_cuisine.setVisibility(View.GONE);
                }
            }
        });
        ll_hot_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Gated on the tag adapter existing, which getHotTag creates only together with
                // mResponseTags, so mResponseTags is set whenever this branch runs. The new
                // adapter covers every tag, and the expand row is then hidden.
                if (mAdapterHotTag != null) {
                    mAdapterHotTag = new AdapterHotTag(mContainer, mResponseTags.getData());
                    gv_hot_tag.setAdapter(mAdapterHotTag);
                    CommonHelper.setGridViewHeight(gv_hot_tag, 4);
                    ll_hot_tag.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The four requests are independent and nothing orders their callbacks, so each section
     * appears as its own response arrives.
     */
    @Override
    public void exec() {
        getHotShop();
        getHotCuisine();
        getHotTag();
        getHotList();
    }

    /**
     * Loads hot shop areas and fills the area grid with the synthetic first entry plus at most
     * seven server entries.
     */
    private void getHotShop() {
        ProtocolHotShop protocol = new ProtocolHotShop(mContainer);
        protocol.fetch(new BaseProtocol.RequestCallBack<HotShop>() {
            @Override
            public void onRequestStart() {
            }

            @Override
            public void onRequestError(String errorCode, String errorMessage) {
            }

            @Override
            public void onRequestSuccess(HotShop formData, String successMessage) {

                if (formData != null && formData.getData().size() > 0) {
                    mHotShop = formData;
                    // Clearing first keeps a repeated load from appending a second copy of the
                    // entries to the shared list.
                    mHotShopList.clear();

                    HotShopDetail detail = new HotShopDetail();
                    detail.setRegion_name("附近");
                    mHotShopList.add(detail);

                    // Caps the copied server entries at seven, so the grid holds at most eight
                    // cells. With ten entries it gets the synthetic one plus entries 0 to 6.
                    int msize = formData.getData().size();
                    if (7 < msize) {
                        msize = 7;
                    }

                    for (int i = 0; i < msize; i++) {
                        mHotShopList.add(formData.getData().get(i));
                    }

                    mAdapterHotShop = new AdapterHotShop(mContainer, mHotShopList);
                    gv_hot_shop.setAdapter(mAdapterHotShop);
                    CommonHelper.setGridViewHeight(gv_hot_shop, 4);
                    layout_search_hot_shop.setVisibility(View.VISIBLE);

                } else {
                    // Hides the whole section when the response is null or empty. The error
                    // callback leaves visibility unchanged.
                    layout_search_hot_shop.setVisibility(View.GONE);
                }

            }

            @Override
            public void onRequestLoading(long num1, long num2) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Loads cuisines, keeps the whole response for click handling and expansion, and shows only
     * the first eight.
     */
    private void getHotCuisine() {
        ProtocolCuisines protocolCuisines = new ProtocolCuisines(mContainer);
        protocolCuisines.fetch(new BaseProtocol.RequestCallBack<ResponseCuisines>() {
            @Override
            public void onRequestStart() {
            }

            @Override
            public void onRequestError(String errorCode, String errorMessage) {
            }

            @Override
            public void onRequestSuccess(ResponseCuisines formData, String successMessage) {
                if (formData != null && formData.getData().size() > 0 ) {
                    mResponseCuisines = formData;
                    List<Cuisine> list = new ArrayList<Cuisine>();
                    list.clear();
                    // Caps at eight. With five cuisines all five are shown; with twenty, only
                    // indices 0 to 7.
                    int msize = formData.getData().size();
                    if (8 < msize) {
                        msize = 8;
                    }
                    for (int i = 0; i < msize; i++) {
                        list.add(formData.getData().get(i));
                    }
                    mAdapterHotCuisine = new AdapterHotCuisine(mContainer, list);
                    gv_hot_cuisine.setAdapter(mAdapterHotCuisine);
                    CommonHelper.setGridViewHeight(gv_hot_cuisine, 4);
                    layout_search_hot_cuisine.setVisibility(View.VISIBLE);
                } else {
                    layout_search_hot_cuisine.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRequestLoading(long num1, long num2) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Loads tags with the same pattern as getHotCuisine: keep the whole response, show the first
     * eight and hide the section when the response is empty.
     */
    private void getHotTag() {
        ProtocolSearchTags protocolSearchTags = new ProtocolSearchTags(mContainer);
        protocolSearchTags.fetch(new BaseProtocol.RequestCallBack<ResponseTags>() {
            @Override
            public void onRequestStart() {
            }

            @Override
            public void onRequestError(String errorCode, String errorMessage) {
            }

            @Override
            public void onRequestSuccess(ResponseTags formData, String successMessage) {
                if (formData != null && formData.getData().size() > 0 ) {
                    mResponseTags = formData;
                    List<Tag> list = new ArrayList<Tag>();
                    list.clear();
                    int msize = formData.getData().size();
                    if (8 < msize) {
                        msize = 8;
                    }
                    for (int i = 0; i < msize; i++) {
                        list.add(formData.getData().get(i));
                    }
                    mAdapterHotTag = new AdapterHotTag(mContainer, list);
                    gv_hot_tag.setAdapter(mAdapterHotTag);
                    CommonHelper.setGridViewHeight(gv_hot_tag, 4);
                    layout_search_hot_tag.setVisibility(View.VISIBLE);
                } else {
                    layout_search_hot_tag.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRequestLoading(long num1, long num2) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Loads recommended keywords into the list view, showing at most the first eight in response
     * order.
     */
    private void getHotList() {
        ProtocolKeyWord protocol = new ProtocolKeyWord(mContainer);
        protocol.fetch(new BaseProtocol.RequestCallBack<RecommendKeyWord>() {
            @Override
            public void onRequestStart() {
            }

            @Override
            public void onRequestError(String errorCode, String errorMessage) {
            }

            @Override
            public void onRequestSuccess(RecommendKeyWord formData, String successMessage) {
                if (formData != null && formData.getData().size() > 0) {
                    mRecommendKeyWord = formData;
                    List<RecommendKeyWord.KeyWordDetail> list = new ArrayList<RecommendKeyWord.KeyWordDetail>();
                    list.clear();
                    int msize = formData.getData().size();
                    if (8 < msize) {
                        msize = 8;
                    }
                    for (int i = 0; i < msize; i++) {
                        list.add(formData.getData().get(i));
                    }
                    mAdapterRecommendKeyWord = new AdapterRecommendKeyWord(mContainer, list);
                    lv_hot_list.setAdapter(mAdapterRecommendKeyWord);
                    // The list is sized after its adapter is attached, using the list view helper
                    // rather than the grid one.
                    CommonHelper.setListViewHeightBasedOnChildren(lv_hot_list);
                    layout_search_hot_list.setVisibility(View.VISIBLE);
                } else {
                    layout_search_hot_list.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRequestLoading(long num1, long num2) {
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
