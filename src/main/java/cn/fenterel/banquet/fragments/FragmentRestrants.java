/*
 * Shows a restaurant list that the user narrows with four filter popups (area, cuisine, tags,
 * sort), in one of eight entry modes chosen by the constructor's tagArea. initViews finds the
 * views and reads the arguments, initEvents wires the tab bar and the confirm button, and exec
 * runs the first query for the mode. exec needs titleArea from initEvents, and initEvents needs
 * the views found by initViews, so they must run in that order. The popups edit the shared filter
 * and resubmit it through findRestaurants(null, ...). Each successful request stores mResponse,
 * mResponseFilter and the restaurants adapter, which the map action, row clicks and a later exec
 * reuse.
 */
package cn.fenterel.banquet.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterAllRegions;
import cn.fenterel.banquet.Adapters.AdapterListpageTags;
import cn.fenterel.banquet.Adapters.AdapterLoadingRestaurants;
import cn.fenterel.banquet.Adapters.AdapterRegionsNearby;
import cn.fenterel.banquet.Adapters.AdapterRestaurantsCollected;
import cn.fenterel.banquet.Adapters.AdapterSearchHistory;
import cn.fenterel.banquet.MainApplication;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.ResponseAllRegions;
import cn.fenterel.banquet.beans.ResponseCuisines;
import cn.fenterel.banquet.beans.ResponseRegions;
import cn.fenterel.banquet.beans.ResponseRestaurants;
import cn.fenterel.banquet.beans.ResponseSort;
import cn.fenterel.banquet.beans.ResponseTags;
import cn.fenterel.banquet.beans.RestaurantFilter;
import cn.fenterel.banquet.beans.RestraurantsRecommended;
import cn.fenterel.banquet.beans.Tag;
import cn.fenterel.banquet.log.LogUtils;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolCuisines;
import cn.fenterel.banquet.protocols.ProtocolGetAllRegions;
import cn.fenterel.banquet.protocols.ProtocolKeyWordShop;
import cn.fenterel.banquet.protocols.ProtocolRecommendedKeyword;
import cn.fenterel.banquet.protocols.ProtocolRestaurants;
import cn.fenterel.banquet.protocols.ProtocolSearchTags;
import cn.fenterel.banquet.protocols.ProtocolSortTag;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionMapText;
import cn.fenterel.banquet.titlebar.ActionSearch;
import cn.fenterel.banquet.titlebar.ActionSearchs;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.titlebar.BaseAction;
import cn.fenterel.banquet.utils.DisplayUtils;
import cn.fenterel.banquet.utils.KeyBoardUtils;
import cn.fenterel.banquet.utils.Utils;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.MyLoading;
import cn.fenterel.banquet.views.Tabs;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 餐厅列表(包括搜索结果列表、猜你喜欢)
 */
public class FragmentRestrants extends BaseFragment {

    private static final String LOG_TAG = "FragmentRestrants";

    /**
     * Title-bar search action, created by getActions only outside recommend mode. initViews writes
     * the "search" argument into its text view, so getActions must already have run whenever a
     * keyword is passed.
     */
    private ActionSearch search;

    public static final String BUNDLE_KEY_AREA = "area_kind";

    /**
     * 附近的商圈
     */
    public static final int BUNDLE_KEY_AREA_NEARBY = 0;

    /**
     * 全部商圈
     */
    public static final int BUNDLE_KEY_AREA_ALL = 1;

    /**
     * 搜索结果
     */
    public static final int BUNDLE_KEY_FOR_SEARCH = 2;

    /**
     * 推荐列表
     */
    public static final int BUNDLE_KEY_RECOMMEND = 3;

    /**
     * 热门商户（查看全部）
     */
    public static final int BUNDLE_KEY_HOT_SHOP = 4;

    /**
     * 热门菜系（查看全部）
     */
    public static final int BUNDLE_KEY_HOT_CUISINE = 5;

    /**
     * 热门标签（查看全部）
     */
    public static final int BUNDLE_KEY_HOT_TAG = 6;

    /**
     * 热门列表（查看全部）
     */
    public static final int BUNDLE_KEY_HOT_LIST = 7;

    /**
     * 商圈id
     */
    public static final String BUNDLE_KEY_REGION_ID = "key_region_id";

    /**
     * 区域id
     */
    public static final String BUNDLE_KEY_DISTRICT_ID = "key_district_id";

    /**
     * 菜系id
     */
    public static final String BUNDLE_KEY_CUISINE_ID = "key_cuisine_id";

    /**
     * 标签id
     */
    public static final String BUNDLE_KEY_TAG_ID = "key_tag_id";

    /**
     * 关键字id
     */
    public static final String BUNDLE_KEY_KEYWORD_ID = "key_keyword_id";

    /**
     * When set, tapping a row reports the restaurant back through this callback and goes back
     * instead of opening its details. getActions also shows only the back arrow and the plain
     * search action in that case.
     */
    private OnShopSelectedListener mOnShopSelectedListener;

    /**
     * Cached cuisine response. fetchCuisines requests and builds the cuisine slider only while
     * this is null, so the popup is built once per fragment instance. After a failed request it
     * stays null, and the next opening tries again.
     */
    ResponseCuisines cuisines;
    /**
     * Working copy of the tag choices while the tag popup is open. fetchTags refills it from
     * filter.getTags(), grid taps add or remove entries, and only the confirm button copies it
     * back into the filter. Choices that are never confirmed are dropped on the next fetchTags.
     */
    List<Tag> templeTags = new ArrayList<Tag>();

    /**
     * Title text handed to the title bar through getTitle.
     */
    private String recommendTitle;
    /**
     * Starts at 1 and grows by one on each tag fetch that returns a non-empty list.
     */
    int getTagsTime = 1;

    /**
     * Pixel heights filled at the end of initViews: status bar, container title bar and the
     * default display height.
     */
    int statusHeight;
    int titleHeight;
    int windowHeight;

    /**
     * Placeholder shown in place of the list when a request fails or returns no rows.
     */
    private EmptyBackground empty;

    /**
     * Filter shared by every popup. Area, cuisine, tag and sort choices write into it, and
     * findRestaurants(null, ...) sends it. Each request overwrites its city id with
     * mCurrentCityId.
     */
    RestaurantFilter filter = new RestaurantFilter();

    /**
     * Entry mode, one of the BUNDLE_KEY_* values. exec and getActions branch on it. fetchDistricts
     * uses it once to pick the first area tab and then sets it to -1, so reopening the area popup
     * does not redo that selection.
     */
    private int tagArea = BUNDLE_KEY_AREA_NEARBY;

    /**
     * Last non-empty tag response. Opening the area tab and every onBackward call reset it to
     * null.
     */
    ResponseTags responseTags;
    ResponseRegions regions;
    /**
     * Cached sort-options response. fetchSort builds the sort slider only while this is null, in
     * the same way cuisines is used.
     */
    ResponseSort mSort;

    /**
     * 筛选条件tab
     */
    Tabs tabs;

    /**
     * 餐厅列表
     */
    ListView listviewRestaurants;


    /**
     * List of past search terms, filled by showSearchHistory.
     */
    ListView listviewSearchHistory;

    /**
     * 商圈弹出菜单
     */
    View popupAreas;

    /**
     * Sort popup, opened and closed by tab 3 of the filter bar.
     */
    View popupSort;

    /**
     * 商圈slider
     */
    Tabs tabsArea;

    /**
     * Label views inside tabs 0 and 1. They are replaced with the chosen distance, region or
     * cuisine name, so the bar shows the current choice.
     */
    TextView titleArea;
    TextView titleCuisine;

    /**
     * 菜系弹出菜单
     */
    View popupCuisines;

    /**
     * 标签弹出菜单
     */
    View popupTags;
    /**
     * 热门标签grid
     */
    GridView gridViewTags;

    /**
     * 搜索历史列表
     */
    View layoutSearchHistory;

    /**
     * 搜索结果列表
     */
    View layoutSearchResults;

    /**
     * 地区列表
     */
    ListView listviewRegions;

    /**
     * 菜系slider
     */
    Tabs tabsCuisine;

    /**
     * 排序slider
     */
    Tabs tabsSort;

    /**
     * 标签确定按钮
     */
    View btnTags;

    /**
     * 菜单层
     */
    View layoutMenus;

    /**
     * Drop-down animation played on a popup each time it opens from the filter bar.
     */
    Animation animationMenuDown;

    /**
     * All cities with their districts and regions. It is filled asynchronously by getAllRegions,
     * and fetchDistricts cannot build the area slider until it is present.
     */
    private ResponseAllRegions mAllRegions;

    /**
     * Entry of mAllRegions for the current city, set by fetchDistricts. showRegions reads district
     * regions from it, so it is valid only after fetchDistricts has found the city.
     */
    private ResponseAllRegions.City mCity;

    /**
     * Empty 50dp header that keeps the first row clear of the overlaid filter tabs. Because of it,
     * list positions are one higher than data indexes. Recommend mode removes it.
     */
    private View lv_head;

    /**
     * Search text taken from the "search" argument. The search-mode filters use it as the
     * restaurant name.
     */
    private String keyword;

    /**
     * Id from the "recommend" argument, sent by recommends. Bundle.getInt gives 0 when the key is
     * absent.
     */
    private int recommendId;

    /**
     * Last successful response of findRestaurants or getKeyWordShop. The map action checks its row
     * count, and openRestaurant reads sid and name from it. A failed request leaves the previous
     * value in place.
     */
    private ResponseRestaurants mResponse;

    /**
     * Filter that produced mResponse, handed to the map fragment. It starts as the shared filter
     * and is replaced on each successful request.
     */
    private RestaurantFilter mResponseFilter = filter;

    /**
     * Map action in the title bar. initEvents sets its listener, and getActions shows it only when
     * no shop-selected listener is set.
     */
    private ActionMapText mMapText = new ActionMapText();
    /**
     * Current city id. initViews replaces this initial value with the stored choice from
     * getCurrentCityId.
     */
    private String mCurrentCityId = "73";

    /**
     * Adapter built from the last successful list request. When it is non-null, exec reattaches it
     * to the list instead of requesting again, so a recreated view keeps the earlier results.
     */
    private AdapterLoadingRestaurants restaurants = null;

    LinearLayout ll_rt_main;
    /**
     * 构造
     *
     * @param tagArea      列表项的点击来源为0：表示附近商圈。1：表示全部商圈，2：表示搜索结果
     * @param title        标题
     */
    public FragmentRestrants(int tagArea, String title) {
        // Plain mode-and-title constructor. No shop-selected listener is set, so tapping a row
        // opens the restaurant details.
        super();
        this.tagArea = tagArea;
        this.recommendTitle = title;
    }

    /**
     * @param tagArea   列表项的点击来源
     * @param title     标题
     * @param listenner 选中餐厅后的回调
     */
    public FragmentRestrants(int tagArea, String title, OnShopSelectedListener listenner) {
        // Used when a caller wants the chosen restaurant back. openRestaurant passes the
        // restaurant's sid and name to the listener and then goes back.
        super();
        this.tagArea = tagArea;
        this.recommendTitle = title;
        this.mOnShopSelectedListener = listenner;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates and keeps the layout, and the view it returns is the one
        // attached to the container.
        this.setContentView(R.layout.fragment_restaurant_listpage);
        return this.getContentView();
    }

    /**
     * Reads "select_city_id" from the "select_city_first" preferences. An absent or empty value
     * falls back to "73", so the result is never empty. Example: nothing stored gives "" and then
     * "73"; a stored "12" is returned as is.
     */
    private String getCurrentCityId() {
        SharedPreferences sp = MainApplication.getMainContext()
                .getSharedPreferences("select_city_first", Context.MODE_PRIVATE);
        String city_id = sp.getString("select_city_id", "");
        if (city_id.equals("")) {
            city_id = "73";
        }
        return city_id;
    }

    private void getAllRegions() {
        // Fetches every region. Only success stores the data; errors and cancels are ignored, so
        // mAllRegions stays null and fetchDistricts asks again the next time the area popup opens.
        ProtocolGetAllRegions mProtocol = new ProtocolGetAllRegions(mContainer);
        mProtocol.fetch(new BaseProtocol.RequestCallBack<ResponseAllRegions>() {

            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestLoading(long total, long current) {

            }

            @Override
            public void onRequestSuccess(ResponseAllRegions formData, String successmMssage) {
                mAllRegions = formData;
            }

            @Override
            public void onRequestError(String errCode, String errMessage) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    void initViews() {
    	// Reads the city first so the shared filter carries it before any request. findRestaurants
    	// also sets it again on each call.
    	mCurrentCityId = getCurrentCityId();
        filter.setCity_id(mCurrentCityId);
        //获取所有地区
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                // The Handler is created on the thread running initViews, so the request starts
                // after the current message finishes rather than during view setup.
                getAllRegions();
            }
        });

        empty = (EmptyBackground) findViewById(R.id.empty);
        // Sets the icon and the "no restaurant found" message used whenever a request yields
        // nothing.
        empty.init(cn.fenterel.banquet.R.drawable.ico_3list, "没有找到您搜索的餐厅");

        layoutSearchHistory = findViewById(R.id.layout_search_history);
        listviewSearchHistory = (ListView) findViewById(R.id.listview_search_history);
        ll_rt_main = (LinearLayout) findViewById(R.id.ll_rt_main);
        layoutSearchResults = findViewById(R.id.layout_search_results);

        layoutMenus = findViewById(R.id.layout_menus);
        popupAreas = findViewById(R.id.popup_areas);

        /**菜系主层*/
        popupCuisines = findViewById(R.id.popup_cuisine);
        /**标签主层*/
        popupTags = findViewById(R.id.popup_tags);
        /**排序主层*/
        popupSort = findViewById(R.id.popup_sort_tag);

        tabsArea = (Tabs) findViewById(R.id.tabs_area);
        tabsCuisine = (Tabs) findViewById(R.id.tabs_cuisine);
        tabsSort = (Tabs) findViewById(R.id.tabs_sort_tag);

        gridViewTags = (GridView) findViewById(R.id.filter_tags);

        listviewRegions = (ListView) findViewById(R.id.listview_regions);

        listviewRestaurants = (ListView) findViewById(R.id.list_restaurants);
        // Placeholder header with the same 50dp height as the filter tab bar that overlays the top
        // of the list.
        lv_head = new View(mContainer);
        // 列表头部占位，高度与筛选tab相同
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT,
                DisplayUtils.dip2px(mContainer, 50));
        lv_head.setLayoutParams(lp);
        // Added as a non-selectable header with no data, so it takes position 0 and real rows
        // start at position 1.
        listviewRestaurants.addHeaderView(lv_head, null, false);
        btnTags = findViewById(R.id.btn_confirm_tags);


        tabs = (Tabs) findViewById(R.id.list_tab);

        /**
         * 下拉动画
         */
        animationMenuDown = AnimationUtils.loadAnimation(mContainer, R.anim.animation_menu_down);

        // Optional arguments: "search" keyword and "recommend" id. A non-empty keyword is shown in
        // the title-bar search field.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            keyword = bundle.getString("search");
            recommendId = bundle.getInt("recommend");
            if (!TextUtils.isEmpty(keyword)) {
                search.getView().setText(keyword);
            }
        }

        statusHeight = Utils.getStatusBarHeight(mContainer);
        titleHeight = mContainer.getTitleHeight();
        // The default display's metrics give the window height in pixels.
        DisplayMetrics m = new DisplayMetrics();
        WindowManager wm = mContainer.getWindowManager();
        wm.getDefaultDisplay().getMetrics(m);
        windowHeight = m.heightPixels;
    }

    private void showSearchHistory() {
        // History is one comma-separated string stored under "search_history" in the activity's
        // private preferences. When nothing is stored, "".split(",") returns a single empty entry,
        // so the list shows one blank row.
        SharedPreferences sp = mContainer.getPreferences(Context.MODE_PRIVATE);
        final String[] histories = sp.getString("search_history", "").split(",");

        final List<String> historiesList = Arrays.asList(histories);

        AdapterSearchHistory adapterHistory = new AdapterSearchHistory(mContainer,
                historiesList);
        listviewSearchHistory.setAdapter(adapterHistory);
        listviewSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A fresh filter holding only the picked term, not the shared one. Popup choices
                // therefore do not apply to a history search, and findRestaurants still adds the
                // city id.
                RestaurantFilter filter = new RestaurantFilter();
                filter.setName(historiesList.get(position));
                // Mirrors the picked term into the activity's search field so the box matches the
                // results shown.
                EditText editText = (EditText) mContainer.findViewById(R.id.et_search);
                editText.setText(historiesList.get(position));
                findRestaurants(filter, false);
            }
        });
    }

    @Override
    void initEvents() {
        // The map opens with the filter of the last response, and only when that response had at
        // least one row. With no response yet, or an empty one, a toast is shown instead.
        mMapText.setActionListenner(new BaseAction.OnActionListenner() {
            @Override
            public void onAction() {
                if (mResponse != null) {
                    if (mResponse.getData().getList().size() > 0) {
                        addFragment(new FragmentMapNearby(mResponseFilter));
                    } else {
                        Toast.makeText(mContainer, "当前搜索结果无法进入地图模式", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContainer, "当前搜索结果无法进入地图模式", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Watches the list's touches only for vertical drags, which show or hide the tab bar. Each
        // callback of onGestureListener returns false, so the list still scrolls on its own.
        final GestureDetector mGestureDetector = new GestureDetector(mContainer, onGestureListener);

        listviewRestaurants.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return mGestureDetector != null && mGestureDetector.onTouchEvent(event);
            }
        });

        // The menu layer starts hidden. Popups show it only while one of them is open.
        layoutMenus.setVisibility(View.GONE);

        // Labels of the four filter tabs: area, cuisine, tags, sort. exec replaces the first label
        // with the title of the entry mode.
        final String[] titles = {"1000m", "菜系", "标签", "排序"};

        tabs.setOnTabSelectedListenner(selecteListenner);

        tabs.setOrientationCustom(0);

        // Tapping the selected tab again toggles the menu layer and its arrow. When it closes on
        // the tag tab (position 2), fetchTags rebuilds the grid and resets templeTags from the
        // confirmed filter tags, which drops unconfirmed picks.
        tabs.setMulticlickListenner(new Tabs.OnMulticlickListenner() {
            @Override
            public void OnClick(View viewSelected, int position) {
                ImageView arrow = (ImageView) viewSelected.findViewById(R.id.condition_tag);
                if (layoutMenus.getVisibility() == View.VISIBLE) {
                    layoutMenus.setVisibility(View.GONE);
                    arrow.setImageResource(R.drawable.arrow1_1list1_p1);
                    if (position == 2) {
                        fetchTags();
                    }
                } else {
                    arrow.setImageResource(R.drawable.arrow1_1list1_p2);
                    layoutMenus.setVisibility(View.VISIBLE);
                }
            }
        });

        // Keeps the arrow icons in step with selection: the switched-to tab gets the open arrow
        // and the one left gets the closed arrow.
        tabs.setOnItemListenner(new Tabs.OnItemSwithedListenner() {
            @Override
            public void OnUnswitch(View viewUnselected) {
                ImageView arrow = (ImageView) viewUnselected.findViewById(R.id.condition_tag);
                arrow.setImageResource(R.drawable.arrow1_1list1_p1);
            }

            @Override
            public void OnSwitch(View viewSelected) {
                ImageView arrow = (ImageView) viewSelected.findViewById(R.id.condition_tag);
                arrow.setImageResource(R.drawable.arrow1_1list1_p2);
            }

            @Override
            public void OnInit(View itemView, int index) {
                TextView tv = (TextView) itemView.findViewById(R.id.condition_name);
                tv.setText(titles[index]);
                ImageView arrow = (ImageView) itemView.findViewById(R.id.condition_tag);
                arrow.setImageResource(R.drawable.arrow1_1list1_p1);
            }
        });

        // Listeners are set before init so OnInit labels each created item. The getChildAt calls
        // that follow depend on init having created the four children.
        tabs.init(titles, R.layout.layout_restaurant_listpage_tabitem);

        // 商圈  菜系  排序
        titleArea = (TextView) tabs.getChildAt(0).findViewById(R.id.condition_name);
        // Tab 1 label, replaced by the chosen cuisine name.
        titleCuisine = (TextView) tabs.getChildAt(1).findViewById(R.id.condition_name);

        // 标签确定
        btnTags.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm copies the working tag set into the shared filter's tag list and then
                // requests with the shared filter.
                if (filter != null && filter.getTags() != null) {
                    filter.getTags().clear();
                    filter.getTags().addAll(templeTags);
                }
                findRestaurants(null, false);
            }
        });

        // Tab 3 label, replaced by the chosen sort name.
        titleSort = (TextView) tabs.getChildAt(3).findViewById(R.id.condition_name);
    }

    @Override
    public void exec() {
        // Sets the area label and runs the first query for the mode. Every branch except recommend
        // reattaches the saved adapter when one exists, so returning to the fragment does not
        // reload.
        switch (tagArea) {
            case BUNDLE_KEY_AREA_NEARBY:
                titleArea.setText("附近");
                // Nearby mode searches by location: lbs "1" with the current coordinates and
                // show_order "1004".
                filter.setLbs("1");
                filter.setLatitude(MainApplication.getLoctionHelper().getLatitude());
                filter.setLongitude(MainApplication.getLoctionHelper().getLongitude());
                filter.setShow_order("1004");
                tabsArea.selectTagOnly(0);
                // Preselects row 1 of the nearby list when the area popup first opens.
                viewAreasLastSelectedNearByPosition = 1;

                if (restaurants != null) {
                    listviewRestaurants.setAdapter(restaurants);
                } else {
                    findRestaurants(null, false);
                }
                break;
            case BUNDLE_KEY_AREA_ALL:
                titleArea.setText("商圈");
                // -1 marks no nearby row as chosen, so the nearby list opens without a highlight.
                viewAreasLastSelectedNearByPosition = -1;

                if (restaurants != null) {
                    listviewRestaurants.setAdapter(restaurants);
                } else {
                    findRestaurants(null, false);
                }
                break;
            case BUNDLE_KEY_FOR_SEARCH:
                titleArea.setText("商圈");
                viewAreasLastSelectedNearByPosition = -1;

                layoutSearchHistory.setVisibility(View.GONE);
                KeyBoardUtils.hideKeyboard();

                // The keyword goes into a separate filter that holds only the name. Later popup
                // choices submit the shared filter, which does not carry this name.
                RestaurantFilter keyFilter = new RestaurantFilter();
                keyFilter.setName(keyword);

                if (restaurants != null) {
                    listviewRestaurants.setAdapter(restaurants);
                } else {
                    findRestaurants(keyFilter, false);
                }
                break;
            case BUNDLE_KEY_RECOMMEND:
                titleArea.setText("商圈");
                viewAreasLastSelectedNearByPosition = -1;

                layoutSearchHistory.setVisibility(View.GONE);
                KeyBoardUtils.hideKeyboard();
                // Recommend mode shows its own list. The filter bar is squeezed to zero size and
                // the placeholder header is removed, because no tabs overlay the list.
                recommends();
                tabs.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                listviewRestaurants.removeHeaderView(lv_head);
                break;
            case BUNDLE_KEY_HOT_SHOP:
                titleArea.setText("商圈");
                viewAreasLastSelectedNearByPosition = -1;

                layoutSearchHistory.setVisibility(View.GONE);
                KeyBoardUtils.hideKeyboard();

                RestaurantFilter kFilter = new RestaurantFilter();
                kFilter.setName(keyword);

                // The region and district ids default to "" when the arguments lack them.
                Bundle bundle = this.getArguments();
                if (bundle != null) {
                    String region_id = bundle.getString(BUNDLE_KEY_REGION_ID, "");
                    String district_id = bundle.getString(BUNDLE_KEY_DISTRICT_ID, "");
                    kFilter.setRegion_id(region_id);
                    kFilter.setDistrict_id(district_id);
                }

                if (restaurants != null) {
                    listviewRestaurants.setAdapter(restaurants);
                } else {
                    findRestaurants(kFilter, false);
                }
                break;
            case BUNDLE_KEY_HOT_CUISINE:
                titleArea.setText("商圈");
                viewAreasLastSelectedNearByPosition = -1;

                layoutSearchHistory.setVisibility(View.GONE);
                KeyBoardUtils.hideKeyboard();

                RestaurantFilter rFilter = new RestaurantFilter();
                rFilter.setName(keyword);

                Bundle bundle_cuisine = this.getArguments();
                if (bundle_cuisine != null) {
                    // Cuisine id from the arguments, "" when absent.
                    String cuisine_id = bundle_cuisine.getString(BUNDLE_KEY_CUISINE_ID, "");
                    rFilter.setCuisine_id(cuisine_id);
                }

                if (restaurants != null) {
                    listviewRestaurants.setAdapter(restaurants);
                } else {
                    findRestaurants(rFilter, false);
                }
                break;
            case BUNDLE_KEY_HOT_TAG:
                titleArea.setText("商圈");
                viewAreasLastSelectedNearByPosition = -1;

                layoutSearchHistory.setVisibility(View.GONE);
                KeyBoardUtils.hideKeyboard();

                RestaurantFilter reFilter = new RestaurantFilter();
                reFilter.setName(keyword);

                // The single tag id becomes a one-element tag list for the request.
                Bundle bundle_tag = this.getArguments();
                if (bundle_tag != null) {
                    String tag_id = bundle_tag.getString(BUNDLE_KEY_TAG_ID, "");
                    Tag newtag = new Tag();
                    newtag.setTag_id(tag_id);
                    List<Tag> tags = new ArrayList<Tag>();
                    tags.add(newtag);
                    reFilter.setTags(tags);
                }

                if (restaurants != null) {
                    listviewRestaurants.setAdapter(restaurants);
                } else {
                    findRestaurants(reFilter, false);
                }
                break;
            case BUNDLE_KEY_HOT_LIST:
                titleArea.setText("商圈");
                viewAreasLastSelectedNearByPosition = -1;

                layoutSearchHistory.setVisibility(View.GONE);
                KeyBoardUtils.hideKeyboard();

                RestaurantFilter resFilter = new RestaurantFilter();
                resFilter.setName(keyword);
                Bundle bundle_list = this.getArguments();
                // Keyword id defaults to "-1" when there are no arguments or the key is missing.
                String keyword_id = "-1";
                if (bundle_list != null) {
                    keyword_id = bundle_list.getString(BUNDLE_KEY_KEYWORD_ID, "-1");
                }

                if (restaurants != null) {
                    listviewRestaurants.setAdapter(restaurants);
                } else {
                    getKeyWordShop(keyword_id, resFilter, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same display flow as findRestaurants, but the request is sent by keyword id only. The filter
     * is not sent: it is stored with the response and handed to the adapter and the map.
     */
    private void getKeyWordShop(String keyword_id, RestaurantFilter filterNew, final boolean showMenu) {
        tabs.setVisibility(View.VISIBLE);
        KeyBoardUtils.hideKeyboard();

        final RestaurantFilter filter1 = filterNew != null ? filterNew : filter;

        filter1.setCity_id(mCurrentCityId);

        popupCuisines.setVisibility(View.GONE);
        popupTags.setVisibility(View.GONE);
        popupSort.setVisibility(View.GONE);

        ProtocolKeyWordShop protocol = new ProtocolKeyWordShop(mContainer);
        protocol.fetch(keyword_id, new BaseProtocol.RequestCallBack<ResponseRestaurants>() {
            @Override
            public void onRequestStart() {
                MyLoading.getDialog(mContainer).show();
            }

            @Override
            public void onRequestError(String errCode, String errMessage) {
                MyLoading.getDialog(mContainer).dismiss();
                listviewRestaurants.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRequestSuccess(ResponseRestaurants formData, String successmMssage) {
                mResponse = formData;
                mResponseFilter = filter1;
                MyLoading.getDialog(mContainer).dismiss();

                // An empty list shows the placeholder and hides the list view.
                if (formData.getData().getList().size() < 1) {
                    empty.setVisibility(View.VISIBLE);
                    listviewRestaurants.setVisibility(View.GONE);
                } else {
                    listviewRestaurants.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);
                    listviewRestaurants.setDivider(null);
                    // The last argument is true only when is_end equals "0".
                    restaurants = new AdapterLoadingRestaurants(mContainer, formData.getData(),
                            filter1, "0".equals(formData.getData().getIs_end()));
                    listviewRestaurants.setAdapter(restaurants);
                    listviewRestaurants.setOnItemClickListener(openRestaurant);
                }
                layoutSearchHistory.setVisibility(View.GONE);
                layoutSearchResults.setVisibility(View.VISIBLE);

                // Unless showMenu is true, the selected tab is cleared and the menus are closed
                // once results arrive.
                if (!showMenu) {
                    tabs.unSelectCurrent();
                    popupAreas.setVisibility(View.GONE);
                    layoutMenus.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRequestLoading(long total, long current) {
            }

            @Override
            public void onCancel() {
                MyLoading.getDialog(mContainer).dismiss();
            }
        });
    }

    @Override
    public void onFragmentResume() {
        super.onResume();
    }

    @Override
    public String getTitle() {
        // Text for the title bar. In recommend mode it is the only title content beside the back
        // arrow.
        return recommendTitle;
    }

    @Override
    public boolean showTitle() {
        return true;
    }

    /** 上次选中的商圈项 */
    View viewAreasLastSelected;

    /** 上次选中的附近范围位置 */
    int viewAreasLastSelectedNearByPosition = 1;

    /**
     * Row view of the last nearby pick, whose name is unselected when another nearby row is
     * tapped.
     */
    View viewAreasLastSelectedNearBy;

    /**
     * Builds the area slider: index 0 is nearby, and indexes 1..n are the current city's
     * districts. Example: a city with 3 districts gives titlesArea of length 4, ["附近", d0, d1,
     * d2].
     */
    private void fetchDistricts() {
        int position = -1;
        // mAllRegions is loaded by the request started in initViews. While it is missing, the
        // request is started again.
        if (mAllRegions == null) {
            getAllRegions();
            return;
        }
        // The loop keeps the last entry whose city id matches the current city.
        for (int i = 0; i < mAllRegions.getData().size(); i++) {
            if (mCurrentCityId.equals(mAllRegions.getData().get(i).getCity_id())) {
                position = i;
            }
        }
        // A city id not found in the data leaves the slider unbuilt and is only logged.
        if (-1 != position) {
            int size = mAllRegions.getData().get(position).getDistricts().size();
            mCity = mAllRegions.getData().get(position);
            final String[] titlesArea = new String[size + 1];

            // Shifted by one so slot 0 stays free for the nearby entry. Example: j = 1 takes
            // district 0.
            for (int j = 1; j < size + 1; j++) {
                titlesArea[j] = mCity.getDistricts().get(j - 1).getDistrict_name();
            }
            titlesArea[0] = "附近";

            tabsArea.setOnTabSelectedListenner(new Tabs.OnTabSelectedListenner() {
                @Override
                public void OnTabSelect(int tabSelected) {
                    // Tab 0 switches to location search and clears any region or district choice.
                    // Any other tab turns location off, clears the distance and lists that
                    // district's regions. Example: tab 2 shows district index 1.
                    switch (tabSelected) {
                        case 0:
                            filter.setLbs("1");
                            filter.setLongitude(MainApplication.getLoctionHelper().getLongitude());
                            filter.setLatitude(MainApplication.getLoctionHelper().getLatitude());
                            filter.setRegion_id(null);
                            filter.setDistrict_id(null);
                            showNearByAreas();
                            break;
                        default:
                            filter.setLbs("0");
                            viewAreasLastSelectedNearByPosition = -1;
                            filter.setDistance(null);
                            showRegions(tabSelected - 1);
                            break;
                    }
                }
            });
            tabsArea.setOrientationCustom(1);
            tabsArea.setItemSize(DisplayUtils.dip2px(mContainer, 50));
            tabsArea.setOnItemListenner(new Tabs.OnItemSwithedListenner() {
                @Override
                public void OnUnswitch(View viewUnselected) {
                    View rlItem = viewUnselected.findViewById(R.id.rl_item);
                    rlItem.setBackgroundDrawable(null);
                    TextView tv = (TextView) viewUnselected.findViewById(R.id.item_name);
                    tv.setTextColor(Color.parseColor("#FFFFFF"));
                }

                @Override
                public void OnSwitch(View viewSelected) {
                    View rlItem = viewSelected.findViewById(R.id.rl_item);
                    rlItem.setBackgroundResource(R.drawable.demo02);
                    TextView tv = (TextView) viewSelected.findViewById(R.id.item_name);
                    tv.setTextColor(Color.parseColor("#FF0017"));
                }

                @Override
                public void OnInit(View itemView, int index) {
                    TextView tv = (TextView) itemView.findViewById(R.id.item_name);
                    tv.setText(titlesArea[index]);
                    tv.setTextColor(Color.parseColor("#FFFFFF"));
                    // Rows alternate between two background colors by index parity.
                    if (index % 2 == 0) {
                        itemView.setBackgroundColor(Color.parseColor("#d0434343"));
                    } else {
                        itemView.setBackgroundColor(Color.parseColor("#d0363636"));
                    }
                }
            });
            tabsArea.init(titlesArea, R.layout.layout_tab_item_areas);

            // The first selection depends on the entry mode: all-areas opens district 1, nearby
            // highlights tab 0 and shows the nearby list, and the hot modes select tab 0.
            switch (tagArea) {
                case BUNDLE_KEY_AREA_ALL:
                    tabsArea.select(1);
                    break;
                case BUNDLE_KEY_AREA_NEARBY:
                    tabsArea.selectTagOnly(0);
                    showNearByAreas();
                    break;
                case BUNDLE_KEY_HOT_SHOP:
                case BUNDLE_KEY_HOT_CUISINE:
                case BUNDLE_KEY_HOT_TAG:
                case BUNDLE_KEY_HOT_LIST:
                    tabsArea.select(0);
                    break;
            }

            // Done once. Later openings keep whatever selection the slider already has.
            tagArea = -1;
        } else {
            LogUtils.d(LOG_TAG, "position = -1, the current city id is invalid !");
        }
    }

    /**
     * 显示附近商圈
     */
    private void showNearByAreas() {

        // The adapter receives the last chosen position so that row can be marked. -1 marks none.
        final AdapterRegionsNearby nearbyAdapter = new AdapterRegionsNearby(mContainer,
                viewAreasLastSelectedNearByPosition);
        listviewRegions.setAdapter(nearbyAdapter);
        listviewRegions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the highlight on the previous pick before marking the new row.
                if (viewAreasLastSelectedNearBy != null)
                    viewAreasLastSelectedNearBy.findViewById(R.id.item_name).setSelected(false);
                nearbyAdapter.unselectOrientView();
                view.findViewById(R.id.item_name).setSelected(true);

                viewAreasLastSelectedNearBy = view;
                viewAreasLastSelectedNearByPosition = position;
                // The picked row's name becomes the area tab label.
                titleArea.setText(nearbyAdapter.getList().get(position).getName());

                // The distance is the row name without "m". Example: "1000m" sends distance
                // "1000".
                filter.setDistance(nearbyAdapter.getList().get(position).getName().replace("m", ""));

                findRestaurants(null, false);
            }
        });
    }

    /**
     * 按照区域显示商圈
     */
    private void showRegions(int districtPosition) {
        // districtPosition is the slider index minus one. A district with no region list leaves
        // the previous adapter and click handler in place.
        final List<ResponseAllRegions.City.Districts.Regions> list = mCity.getDistricts().get(districtPosition)
                .getRegions();
        if (list != null) {
            listviewRegions.setAdapter(new AdapterAllRegions(mContainer, list));
            listviewRegions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (viewAreasLastSelected != null)
                        viewAreasLastSelected.findViewById(R.id.item_name).setSelected(false);
                    view.findViewById(R.id.item_name).setSelected(true);
                    viewAreasLastSelected = view;

                    // Only region_id is set. district_id is left as it was.
                    filter.setRegion_id(list.get(position).getRegion_id());

                    titleArea.setText(list.get(position).getRegion_name());

                    findRestaurants(null, false);
                }
            });
        }
    }

    /**
     * 获取菜系
     */
    private void fetchCuisines() {
        // The slider is built only on the first successful response. The three-space prefix is for
        // display only, and the tab label later gets the bare name.
        if (cuisines == null) {
            ProtocolCuisines protocolCuisines = new ProtocolCuisines(mContainer);
            protocolCuisines.fetch(new BaseProtocol.RequestCallBack<ResponseCuisines>() {

                @Override
                public void onRequestStart() {
                }

                @Override
                public void onRequestLoading(long total, long current) {
                }

                @Override
                public void onRequestSuccess(ResponseCuisines formData, String successmMssage) {
                    cuisines = formData;
                    int size = formData.getData().size();

                    final String[] titlesCuisine = new String[size];

                    for (int i = 0; i < size; i++) {
                        titlesCuisine[i] = "   " + formData.getData().get(i).getName();
                    }

                    tabsCuisine.setOrientationCustom(1);
                    tabsCuisine.setItemSize(DisplayUtils.dip2px(getActivity(), 50));

                    tabsCuisine.setOnItemListenner(new Tabs.OnItemSwithedListenner() {
                        @Override
                        public void OnUnswitch(View viewUnselected) {
                            viewUnselected.setSelected(false);
                            View rlItem = viewUnselected.findViewById(R.id.rl_item);
                            rlItem.setBackgroundDrawable(null);
                        }

                        @Override
                        public void OnSwitch(View viewSelected) {
                            viewSelected.setSelected(true);
                            View rlItem = viewSelected.findViewById(R.id.rl_item);
                            rlItem.setBackgroundResource(R.drawable.demo02);
                        }

                        @Override
                        public void OnInit(View itemView, int index) {
                            TextView tv = (TextView) itemView.findViewById(R.id.item_name);
                            tv.setText(titlesCuisine[index]);

                            if (index % 2 == 0) {
                                itemView.setBackgroundColor(Color.parseColor("#a0E5E5E5"));
                            } else {
                                itemView.setBackgroundColor(Color.parseColor("#a0DADADA"));
                            }
                        }
                    });

                    tabsCuisine.setOnTabSelectedListenner(new Tabs.OnTabSelectedListenner() {
                        @Override
                        public void OnTabSelect(int tabSelected) {
                            // The slider index equals the index into cuisines.getData(), because
                            // the titles were built in the same order.
                            filter.setCuisine_id(cuisines.getData().get(tabSelected)
                                    .getCuisine_id());

                            titleCuisine.setText(cuisines.getData().get(tabSelected).getName());

                            findRestaurants(null, false);
                        }
                    });
                    tabsCuisine.init(titlesCuisine, R.layout.layout_tab_item_settings);
                }

                @Override
                public void onRequestError(String errCode, String errMessage) {
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * 获取标签
     */
    private void fetchTags() {
        // Requests the tags on every call, so the grid is rebuilt each time the tag popup opens,
        // or closes by a second tap. An empty or null list returns early and keeps the old grid
        // and working set.
        ProtocolSearchTags protocolSearchTags = new ProtocolSearchTags(mContainer);

        protocolSearchTags.fetch(new BaseProtocol.RequestCallBack<ResponseTags>() {
            @Override
            public void onRequestStart() {
            }

            @Override
            public void onRequestLoading(long total, long current) {
            }

            @Override
            public void onRequestSuccess(final ResponseTags formData, String successmMssage) {
                final List<Tag> list = formData.getData();
                if (list == null || list.size() <= 0) {
                    return;
                }
                getTagsTime++;
                responseTags = formData;
                // The working set restarts from the confirmed tags, so the grid opens showing the
                // last confirmed selection.
                templeTags.clear();
                templeTags.addAll(filter.getTags());
                // The adapter receives the confirmed tags so it can show their check marks.
                gridViewTags.setAdapter(new AdapterListpageTags(mContainer, list,
                        filter.getTags()));
                gridViewTags.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        View viewTag = view.findViewById(R.id.tag_checked);
                        Tag tagClicked = formData.getData().get(position);
                        Tag tagTemp = null;
                        // Finds the working copy by tag_id, because the stored copy may be a
                        // different object from the clicked one.
                        for (Tag tag : templeTags) {
                            if (tag.getTag_id().equals(tagClicked.getTag_id())) {
                                tagTemp = tag;
                            }
                        }
                        // The check mark's visibility is the toggle state: a visible mark removes
                        // the tag, a hidden one adds it.
                        if (viewTag.getVisibility() == View.VISIBLE) {
                            viewTag.setVisibility(View.GONE);
                            if (tagTemp != null) {
                                templeTags.remove(tagTemp);
                            }
                        } else {
                            viewTag.setVisibility(View.VISIBLE);
                            if (tagClicked != null) {
                                templeTags.add(tagClicked);
                            }
                        }
                    }
                });
            }

            @Override
            public void onRequestError(String errCode, String errMessage) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    TextView titleSort;

    /**
     * 获取排序方式
     */
    private void fetchSort() {
        // Built once, like the cuisine slider. Choosing an option sets show_order, shows the
        // option name on tab 3 and requests again.
        if (mSort == null) {
            ProtocolSortTag pSort = new ProtocolSortTag(mContainer);
            pSort.fetch(new BaseProtocol.RequestCallBack<ResponseSort>() {

                @Override
                public void onRequestStart() {
                }

                @Override
                public void onRequestLoading(long total, long current) {
                }

                @Override
                public void onRequestSuccess(ResponseSort formData, String successmMssage) {
                    mSort = formData;
                    int size = formData.getData().size();
                    final String[] titlesSort = new String[size];
                    for (int i = 0; i < size; i++) {
                        titlesSort[i] = "   " + formData.getData().get(i).getOrder_name();
                    }
                    tabsSort.setOrientationCustom(1);
                    tabsSort.setItemSize(DisplayUtils.dip2px(getActivity(), 50));
                    tabsSort.setOnItemListenner(new Tabs.OnItemSwithedListenner() {
                        @Override
                        public void OnSwitch(View viewSelected) {
                            viewSelected.setSelected(true);
                            View rlItem = viewSelected.findViewById(R.id.rl_item);
                            rlItem.setBackgroundResource(R.drawable.demo02);
                        }

                        @Override
                        public void OnUnswitch(View viewUnselected) {
                            viewUnselected.setSelected(false);
                            View rlItem = viewUnselected.findViewById(R.id.rl_item);
                            rlItem.setBackgroundDrawable(null);
                        }

                        @Override
                        public void OnInit(View itemView, int index) {
                            TextView tv = (TextView) itemView.findViewById(R.id.item_name);
                            tv.setText(titlesSort[index]);

                            if (index % 2 == 0) {
                                itemView.setBackgroundColor(Color.parseColor("#a0E5E5E5"));
                            } else {
                                itemView.setBackgroundColor(Color.parseColor("#a0DADADA"));
                            }
                        }
                    });
                    tabsSort.setOnTabSelectedListenner(new Tabs.OnTabSelectedListenner() {
                        @Override
                        public void OnTabSelect(int tabSelected) {
                            // The slider index maps directly to the same entry in mSort.getData().
                            filter.setShow_order(mSort.getData().get(tabSelected).getShow_order());
                            titleSort.setText(mSort.getData().get(tabSelected).getOrder_name());
                            findRestaurants(null, false);
                        }
                    });
                    tabsSort.init(titlesSort, R.layout.layout_tab_item_settings);
                }

                @Override
                public void onRequestError(String errCode, String errMessage) {
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    // The rows of the search and tag lists open their restaurant. Item positions count the
    // header placeholder as 0, so data index = position - 1. Example: tapping the first
    // restaurant gives position 1 and reads item 0.
    private final AdapterView.OnItemClickListener openRestaurant = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // position 0 为列表头部占位
            String sid = mResponse.getData().getList()
                    .get(position - 1).getSid();
            // Both values come from mResponse, so the rows must still belong to the last list
            // response.
            String name = mResponse.getData().getList()
                    .get(position - 1).getName();
            // With no listener, an analytics event is logged and the details fragment opens for
            // the sid. Otherwise the caller gets sid, name and type "1", and the fragment goes
            // back.
            if (mOnShopSelectedListener == null) {
                MobclickAgent.onEvent(mContainer, "list_restaurant");
                FragmentRestrants.this
                        .addFragment(new FragmentRestaurantDetails(sid));
            } else {
                mOnShopSelectedListener.OnShopSelected(sid, name,
                        "1");
                backward();
            }
        }
    };

    /**
     * 查询餐厅
     */
    public void findRestaurants(RestaurantFilter filterNew, final boolean showMenu) {
        // The tab bar may have been hidden by scrolling, so a new query shows it again.
        tabs.setVisibility(View.VISIBLE);
        KeyBoardUtils.hideKeyboard();

        // filterNew, when given, replaces the shared filter for this request only. The city id is
        // forced onto whichever one is used.
        final RestaurantFilter filter1 = filterNew != null ? filterNew : filter;

        filter1.setCity_id(mCurrentCityId);

        popupCuisines.setVisibility(View.GONE);
        popupTags.setVisibility(View.GONE);
        popupSort.setVisibility(View.GONE);

        ProtocolRestaurants potocolRestaurants = new ProtocolRestaurants(mContainer);

        // The same object as filter1, so the request and the stored mResponseFilter always match.
        potocolRestaurants.fetch(1, filterNew != null ? filterNew : filter,
                new BaseProtocol.RequestCallBack<ResponseRestaurants>() {

                    @Override
                    public void onRequestStart() {
                        MyLoading.getDialog(mContainer).show();
                    }

                    @Override
                    public void onRequestLoading(long total, long current) {
                    }

                    @Override
                    public void onRequestSuccess(ResponseRestaurants formData,
                                                 String successmMssage) {
                        // These are stored before the views are updated, so the map action and row
                        // clicks read this result.
                        mResponse = formData;
                        mResponseFilter = filter1;
                        MyLoading.getDialog(mContainer).dismiss();
                        if (formData.getData().getList().size() < 1) {
                            empty.setVisibility(View.VISIBLE);
                            listviewRestaurants.setVisibility(View.GONE);
                        } else {
                            listviewRestaurants.setVisibility(View.VISIBLE);
                            empty.setVisibility(View.GONE);

                            listviewRestaurants.setDivider(null);
                            // A new adapter on each success. exec reattaches it when the view
                            // comes back.
                            restaurants = new AdapterLoadingRestaurants(mContainer,
                                    formData.getData(), filter1,
                                    "0".equals(formData.getData().getIs_end()));
                            listviewRestaurants.setAdapter(restaurants);
                            listviewRestaurants.setOnItemClickListener(openRestaurant);
                        }

                        layoutSearchHistory.setVisibility(View.GONE);
                        layoutSearchResults.setVisibility(View.VISIBLE);

                        // showMenu false clears the tab selection and hides the area popup and the
                        // menu layer. Cuisine, tag and sort popups were already hidden when the
                        // request was sent.
                        if (!showMenu) {
                            tabs.unSelectCurrent();
                            popupAreas.setVisibility(View.GONE);
                            layoutMenus.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onRequestError(String errCode, String errMessage) {
                        // On error the list is hidden. mResponse and the adapter keep the previous
                        // result.
                        MyLoading.getDialog(mContainer).dismiss();
                        listviewRestaurants.setVisibility(View.GONE);
                        empty.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCancel() {
                        MyLoading.getDialog(mContainer).dismiss();
                    }
                });
    }

    /**
     * Each tab hides the other three popups and toggles its own. Opening plays the drop-down
     * animation, shows the menu layer and loads the popup's data: districts, cuisines, tags or
     * sort.
     */
    Tabs.OnTabSelectedListenner selecteListenner = new Tabs.OnTabSelectedListenner() {

        @Override
        public void OnTabSelect(int tabSelected) {
            switch (tabSelected) {
                case 0:// 商圈
                    // Tabs 0 to 2 log an analytics event when pressed. The sort tab logs none.
                    MobclickAgent.onEvent(mContainer, "list_area"); // 记录用户的选项
                    responseTags = null;
                    popupCuisines.setVisibility(View.GONE);
                    popupTags.setVisibility(View.GONE);
                    popupSort.setVisibility(View.GONE);
                    if (popupAreas.getVisibility() == View.VISIBLE) {
                        popupAreas.setVisibility(View.GONE);
                        layoutMenus.setVisibility(View.GONE);
                    } else {
                        popupAreas.startAnimation(animationMenuDown);
                        popupAreas.setVisibility(View.VISIBLE);
                        layoutMenus.setVisibility(View.VISIBLE);
                        fetchDistricts();
                    }
                    break;
                case 1:// 菜系
                    MobclickAgent.onEvent(mContainer, "list_cook"); // 记录用户的选项
                    popupAreas.setVisibility(View.GONE);
                    popupTags.setVisibility(View.GONE);
                    popupSort.setVisibility(View.GONE);
                    if (popupCuisines.getVisibility() == View.VISIBLE) {
                        popupCuisines.setVisibility(View.GONE);
                        layoutMenus.setVisibility(View.GONE);
                    } else {
                        popupCuisines.startAnimation(animationMenuDown);
                        popupCuisines.setVisibility(View.VISIBLE);
                        layoutMenus.setVisibility(View.VISIBLE);
                        fetchCuisines();
                    }
                    break;
                case 2:// 标签
                    MobclickAgent.onEvent(mContainer, "list_labels"); // 记录用户的选项
                    popupAreas.setVisibility(View.GONE);
                    popupCuisines.setVisibility(View.GONE);
                    popupSort.setVisibility(View.GONE);
                    if (popupTags.getVisibility() == View.VISIBLE) {
                        popupTags.setVisibility(View.GONE);
                        layoutMenus.setVisibility(View.GONE);
                    } else {
                        popupTags.startAnimation(animationMenuDown);
                        popupTags.setVisibility(View.VISIBLE);
                        layoutMenus.setVisibility(View.VISIBLE);
                        fetchTags();
                    }
                    break;
                case 3:// 排序
                    popupAreas.setVisibility(View.GONE);
                    popupCuisines.setVisibility(View.GONE);
                    popupTags.setVisibility(View.GONE);
                    if (popupSort.getVisibility() == View.VISIBLE) {
                        popupSort.setVisibility(View.GONE);
                        layoutMenus.setVisibility(View.GONE);
                    } else {
                        popupSort.startAnimation(animationMenuDown);
                        popupSort.setVisibility(View.VISIBLE);
                        layoutMenus.setVisibility(View.VISIBLE);
                        fetchSort();
                    }
                    break;
            }
        }
    };

    /**
     * 猜你喜欢餐厅列表
     */
    public void recommends() {
        // Loads the recommended list by recommendId into a separate adapter. No row click handler
        // is attached here, and the list has no header offset in this mode.
        ProtocolRecommendedKeyword p = new ProtocolRecommendedKeyword(mContainer);
        p.fetch(recommendId, new BaseProtocol.RequestCallBack<RestraurantsRecommended>() {

            @Override
            public void onRequestStart() {
            }

            @Override
            public void onRequestLoading(long total, long current) {
            }

            @Override
            public void onRequestSuccess(RestraurantsRecommended formData, String successmMssage) {
                layoutMenus.setVisibility(View.GONE);
                // An empty result shows the placeholder, as in findRestaurants.
                if (formData.getData().size() < 1) {
                    empty.setVisibility(View.VISIBLE);
                    listviewRestaurants.setVisibility(View.GONE);
                } else {
                    listviewRestaurants.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);
                    listviewRestaurants.setDivider(null);
                    listviewRestaurants.setAdapter(new AdapterRestaurantsCollected(mContainer,
                            formData.getData()));
                }
                layoutSearchHistory.setVisibility(View.GONE);
                layoutSearchResults.setVisibility(View.VISIBLE);
                tabs.unSelectCurrent();
            }

            @Override
            public void onRequestError(String errCode, String errMessage) {
                // On error only the placeholder is shown. There is no loading dialog to dismiss
                // here.
                empty.setVisibility(View.VISIBLE);
                listviewRestaurants.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * The entry mode, or -1 once fetchDistricts has run its first selection.
     */
    public int getTagArea() {
        return tagArea;
    }

    @Override
    public Action[] getActions() {
        // Recommend mode gets a back arrow and a text action. Other modes create the search action
        // bound to the shared filter and store it in search, for initViews. Without a
        // shop-selected listener the bar shows arrow, ActionSearchs and the map action; with one
        // it shows arrow and search.
        Action[] actions;
        if (tagArea == BUNDLE_KEY_RECOMMEND) {
            ActionText text = new ActionText();
            text.setWeight(1);

            actions = new Action[]{new ActionLeftArrow(), text};
        } else {
            ActionLeftArrow arrow = new ActionLeftArrow();
            search = new ActionSearch(mContainer, filter, this);
            search.setWeight(1);
            if (mOnShopSelectedListener == null) {
                ActionSearchs searchs = new ActionSearchs(mContainer, filter,this);
                searchs.setWeight(1);
                actions = new Action[]{arrow, searchs,mMapText};
            } else {
                actions = new Action[]{arrow, search};
            }
        }
        return actions;
    }

    /**
     * sid and name identify the picked restaurant. openRestaurant always sends type "1".
     */
    public interface OnShopSelectedListener {
        public void OnShopSelected(String sid, String name, String type);
    }

    /**
     * Only onScroll does anything. Every callback returns false, so the list keeps handling the
     * touch.
     */
    GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float y = 0;
            float y2 = 0;
            if (e1 != null) {
                y = e1.getY();
            }
            if (e2 != null) {
                y2 = e2.getY();
            }
            // 滑到顶部或向下拖动时显示筛选tab，向上拖动时隐藏
            if (listviewRestaurants.getFirstVisiblePosition() == 0) {
                if (tabs.getVisibility() != View.VISIBLE) {
                    tabs.setVisibility(View.VISIBLE);
                }
            } else if (distanceY < -30) {
                if (tabs.getVisibility() != View.VISIBLE) {
                    tabs.setVisibility(View.VISIBLE);
                }
            } else if (distanceY > 30) {
                if (tabs.getVisibility() != View.GONE) {
                    tabs.setVisibility(View.GONE);
                }
            }
            // Returning false leaves the scroll to the list.
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    @Override
    public boolean onBackward() {
        // Every back press clears the confirmed tags and the cached tag response, whether or not a
        // menu is open.
        filter.getTags().clear();
        responseTags = null;
        boolean hasPopup = false;
        // Returns true only when the menu layer was visible. In that case each open popup is
        // closed by clicking its tab, and then the layer is hidden.
        if (layoutMenus.getVisibility() == View.VISIBLE) {
            hasPopup = true;
            if (popupAreas.getVisibility() == View.VISIBLE) {
                // Clicks tab 0 in code, as a user tap would, so the tab's own handling closes the
                // area popup.
                tabs.getChildAt(0).callOnClick();
            }
            if (popupCuisines.getVisibility() == View.VISIBLE) {
                tabs.getChildAt(1).callOnClick();
            }
            if (popupTags.getVisibility() == View.VISIBLE) {
                tabs.getChildAt(2).callOnClick();
            }
            if (popupSort.getVisibility() == View.VISIBLE) {
                tabs.getChildAt(3).callOnClick();
            }

            layoutMenus.setVisibility(View.GONE);
        }
        return hasPopup;
    }
}
