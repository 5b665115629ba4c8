/*
 * Shows a list of rooms that the user narrows with three dropdown panels: area, number of people,
 * and sort order. A single RoomFilter is shared by every panel. Each choice writes into it and
 * calls findRooms, which sends the filter, rebuilds the list adapter and collapses the panels. The
 * city region tree and the people/sort options are each requested once and kept in fields, so each
 * panel is built from cached data. Scroll gestures on the room list hide or show the main tab bar.
 */
package cn.fenterel.banquet.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterAllRegions;
import cn.fenterel.banquet.Adapters.AdapterLoadingRooms;
import cn.fenterel.banquet.Adapters.AdapterRegionsNearby;
import cn.fenterel.banquet.MainApplication;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ResponseAllRegions;
import cn.fenterel.banquet.beans.ResponseRegions;
import cn.fenterel.banquet.beans.ResponseRoomConditions;
import cn.fenterel.banquet.beans.ResponseRooms;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolGetAllRegions;
import cn.fenterel.banquet.protocols.ProtocolRoomConditions;
import cn.fenterel.banquet.protocols.ProtocolRooms;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.DisplayUtils;
import cn.fenterel.banquet.utils.Utils;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.MyLoading;
import cn.fenterel.banquet.views.Tabs;

import java.util.List;

public class FragmentCompanyMeeting extends BaseFragment {
    // 包厢筛选条件
    private RoomFilter filter = new RoomFilter();

    /**
     * A new adapter is created for each non-empty result. It is not refilled in place.
     */
    private AdapterLoadingRooms adapterRestaurants;

    /**
     * Holds the latest non-empty result. It keeps the previous result when a query comes back
     * empty, and the item click handler indexes into it.
     */
    ResponseRooms roomsData;
    // 列表选项卡
    @SView(id = R.id.list_tab)
    Tabs tabs;

    // 包厢列表
    @SView(id = R.id.list_restaurants)
    ListView listviewRestaurants;

    // 数据请求
    private ProtocolRooms potocolRestaurants;

    /**
     * Shown in place of the room list when a query returns no rooms.
     */
    private EmptyBackground empty;
    // 人数与排序选项卡
    @SView(id = R.id.tabs_sorts)
    Tabs tabs_sorts;
    /**
     * Despite the layout id, this tab list holds the room-size (people count) choices. It shares
     * popupCuisines with tabs_sorts, and only one of the two is visible at a time.
     */
    @SView(id = R.id.tabs_cuisine)
    Tabs tabsPersonNum;

    //区域菜单
    @SView(id = R.id.layout_menus)
    View layoutMenus;

    // 区域项菜单
    @SView(id = R.id.popup_areas)
    View popupAreas;
    /**
     * The panel that holds both the people-count list and the sort list. Which one shows depends
     * on the flag passed to fetchCuisines.
     */
    @SView(id = R.id.popup_cuisine)
    View popupCuisines;
    /**
     * Loaded once in initViews and played each time the area or cuisine panel opens.
     */
    Animation animationMenuDown;

    // 区域列表选项卡
    @SView(id = R.id.tabs_area)
    Tabs tabsArea;

    /**
     * The right-hand list of the area panel. Its adapter is replaced with either the
     * nearby-distance list or the regions of one district, depending on the selected area tab.
     */
    @SView(id = R.id.listview_regions)
    ListView listviewRegions;

    /**
     * After a successful non-empty query this refers to the same object as roomsData.
     */
    protected ResponseRooms list;
    /**
     * The label inside the first main tab. It is overwritten with the chosen region or distance.
     */
    TextView titleArea;
    /**
     * The label inside the second main tab. It is overwritten with the chosen people-count title.
     */
    TextView titleCuisine;
    /**
     * The label inside the third main tab. It is overwritten with the chosen sort title.
     */
    TextView titleSort;
    // 当前城市
    private ResponseAllRegions.City mCity;

    /**
     * Stays null until getAllRegions succeeds. fetchDistricts treats null as "not loaded yet".
     */
    private ResponseAllRegions mAllRegions;
    private String mCurrentCityName = "上海";
    private String mCurrentCityId = "73";
    private String mCurrentDistrictId = "";
    private String mCurrentRegionId = "";
    private ProtocolGetAllRegions mProtocol;

    ResponseRegions regions;
    // 屏幕高度
    int windowHeight;
    // 标题栏高度
    int titleHeight;
    // 状态栏高度
    int statusHeight;

    /**
     * A cache of the people and sort options. While it is null, fetchCuisines requests them. Once
     * it is set, the two tab lists are never rebuilt.
     */
    ResponseRoomConditions setMenuConditions;

    /**
     * The type is stored in the filter and later sent to ProtocolRoomConditions. The city id kept
     * here is replaced in initViews by the value read from preferences.
     */
    public FragmentCompanyMeeting(int type, String id) {
        filter.setType(type);
        mCurrentCityId = id;
    }

    /**
     * Takes the caller's filter object itself, so the panel choices made here change that same
     * object.
     */
    public FragmentCompanyMeeting(RoomFilter filter, String id) {
        this.filter = filter;
        mCurrentCityId = id;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Both protocols are created here with the host container, so they exist before initViews or
     * exec issue any request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_listpage_setmenu);
        potocolRestaurants = new ProtocolRooms(mContainer);
        mProtocol = new ProtocolGetAllRegions(mContainer);
        return getContentView();
    }

    /**
     * Only a successful response is kept. Start, error, progress and cancel are ignored, so after
     * a failure mAllRegions stays null and fetchDistricts requests again on the next area tap.
     */
    private void getAllRegions() {
            mProtocol.fetch(new BaseProtocol.RequestCallBack<ResponseAllRegions>() {
                @Override
                public void onRequestStart() {

                }

                @Override
                public void onRequestError(String errorCode, String errorMessage) {

                }

                @Override
                public void onRequestSuccess(ResponseAllRegions formData, String successMessage) {
                    mAllRegions = formData;
                }

                @Override
                public void onRequestLoading(long current, long total) {

                }

                @Override
                public void onCancel() {

                }
            });
    }


    /**
     * Reads the city chosen earlier from the "select_city_first" preferences file.
     */
    private String getCurrentCityId() {
        String city_id = MainApplication.getMainContext().getSharedPreferences("select_city_first", Context.MODE_PRIVATE)
                .getString("select_city_id", "");
        // An empty or absent stored id falls back to the same default as the field initializer.
        if (city_id.equals("")) {
            city_id = "73";
        }

        return city_id;
    }

    @Override
    void initViews() {
        // Overrides whatever id the constructor received, so the stored preference decides the
        // city used by fetchDistricts.
        mCurrentCityId = getCurrentCityId();
        // Starts loading the region tree early, so it is usually cached before the user opens the
        // area panel.
        getAllRegions();
        // Raw touches on the room list are fed to this detector so onScroll can react to the
        // scroll direction.
        final GestureDetector mGestureDetector = new GestureDetector(mContainer, onGestureListener);
        listviewRestaurants.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (mGestureDetector != null) {
                    // The callbacks of onGestureListener all return false, so this branch does not
                    // consume events and the list still scrolls normally.
                    if (mGestureDetector.onTouchEvent(event)) {
                        return true;
                    }
                }
                return false;
            }

        });

        empty = (EmptyBackground) findViewById(R.id.empty);
        // Sets the icon and the "no room found" text used when a query returns an empty list.
        empty.init(R.drawable.ico_3list, "未找到相应包间");
        // A blank 50dp row is added as the list header. Because it is not selectable, every
        // adapter position is shifted by one, which the item click handler in findRooms corrects.
        View lv_head = new View(mContainer);
        AbsListView.LayoutParams lp =
                new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(mContainer,
                        50));
        lv_head.setLayoutParams(lp);

        listviewRestaurants.addHeaderView(lv_head, null, false);
        statusHeight = Utils.getStatusBarHeight(mContainer);
        titleHeight = mContainer.getTitleHeight();
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = mContainer.getWindowManager();
        manager.getDefaultDisplay().getMetrics(metrics);

        windowHeight = metrics.heightPixels;

        animationMenuDown =
                AnimationUtils.loadAnimation(mContainer, R.anim.animation_menu_down);

        // The dropdown container starts hidden. Selecting a main tab or calling fetchCuisines
        // shows it.
        layoutMenus.setVisibility(View.GONE);

        // Indexed by tab position together with titles, so both arrays must have one entry for
        // each of the three main tabs.
        final int[] icons =
                new int[]{R.drawable.ico1_1list1_1loc, R.drawable.ico1_6tc1_2per,
                        R.drawable.ico1_6tc1_3sort};

        final String[] titles = new String[]{"区域", "人数", "排序"};
        tabs.setOnTabSelectedListenner(selecteListenner);
        // 0：横向排列
        tabs.setOrientationCustom(0);
        // Toggles the dropdown container and flips the arrow of the tapped tab between its open
        // and closed images.
        tabs.setMulticlickListenner(new Tabs.OnMulticlickListenner() {

            public void OnClick(View viewSelected, int position) {

                ImageView arrow = (ImageView) viewSelected.findViewById(R.id.condition_tag);
                if (layoutMenus.getVisibility() == View.VISIBLE) {
                    layoutMenus.setVisibility(View.GONE);
                    arrow.setImageResource(R.drawable.arrow1_1list1_p1);

                } else {

                    arrow.setImageResource(R.drawable.arrow1_1list1_p2);
                    layoutMenus.setVisibility(View.VISIBLE);
                }
            }
        });
        // Keeps the arrow images in step with selection: the newly selected tab gets the open
        // arrow and the old one gets the closed arrow.
        tabs.setOnItemListenner(new Tabs.OnItemSwithedListenner() {

            public void OnUnswitch(View viewUnselected) {
                ImageView arrow = (ImageView) viewUnselected.findViewById(R.id.condition_tag);
                arrow.setImageResource(R.drawable.arrow1_1list1_p1);

            }

            public void OnSwitch(View viewSelected) {
                ImageView arrow = (ImageView) viewSelected.findViewById(R.id.condition_tag);
                arrow.setImageResource(R.drawable.arrow1_1list1_p2);
            }

            // Fills each tab from icons and titles by index. It starts with the closed arrow.
            public void OnInit(View itemView, int index) {
                TextView tv = (TextView) itemView.findViewById(R.id.condition_name);
                ImageView iv = (ImageView) itemView.findViewById(R.id.iv_icon);
                iv.setImageResource(icons[index]);
                iv.setVisibility(View.VISIBLE);
                tv.setText(titles[index]);
                ImageView arrow = (ImageView) itemView.findViewById(R.id.condition_tag);
                arrow.setImageResource(R.drawable.arrow1_1list1_p1);
            }
        });
        tabs.init(titles, R.layout.layout_restaurant_listpage_tabitem);

        // The main tab bar is expected to hold exactly three children in the order of titles.
        // Their labels are kept so that panel choices can rename them.
        titleArea = (TextView) tabs.getChildAt(0).findViewById(R.id.condition_name);
        titleCuisine = (TextView) tabs.getChildAt(1).findViewById(R.id.condition_name);
        titleSort = (TextView) tabs.getChildAt(2).findViewById(R.id.condition_name);

    }

    @Override
    void initEvents() {
    }

    @Override
    public void exec() {
        // Runs the first query with the filter as built by the constructor.
        findRooms();
    }

    @Override
    public void onFragmentResume() {
        // Forwards to the fragment's own onResume.
        super.onResume();
    }

    @Override
    public String getTitle() {
        return "全部";
    }

    @Override
    public boolean showTitle() {
        return true;
    }

    /**
     * Returns true only when an open dropdown was closed, so the host treats that back press as
     * consumed. Otherwise it returns false and the host handles back itself.
     */
    @Override
    public boolean onBackward() {
        boolean isCloseMenu = false;
        if (layoutMenus.getVisibility() == View.VISIBLE) {
            layoutMenus.setVisibility(View.GONE);
            isCloseMenu = true;
        }
        return isCloseMenu;
    }

    /**
     * Query conditions sent by ProtocolRooms and handed to AdapterLoadingRooms. A null field means
     * that condition is not set. region_id and distance are kept mutually exclusive by the area
     * handlers below.
     */
    public static class RoomFilter {
        String cuisine_id, district_id, region_id, distance;
        String min_avg, max_avg, min_room_num, max_room_num;
        String show_order, is_need_compartment;
        /**
         * Set from the constructor and also used to fetch the people and sort options for this
         * kind of listing.
         */
        int type;

        public String getMin_avg() {
            return min_avg;
        }

        public void setMin_avg(String min_avg) {
            this.min_avg = min_avg;
        }

        public String getMax_avg() {
            return max_avg;
        }

        public void setMax_avg(String max_avg) {
            this.max_avg = max_avg;
        }

        public String getCuisine_id() {
            return cuisine_id;
        }

        public void setCuisine_id(String cuisine_id) {
            this.cuisine_id = cuisine_id;
        }

        public String getIs_need_compartment() {
            return is_need_compartment;
        }

        public void setIs_need_compartment(String is_need_compartment) {
            this.is_need_compartment = is_need_compartment;
        }

        public String getDistrict_id() {
            return district_id;
        }

        public void setDistrict_id(String district_id) {
            this.district_id = district_id;
        }

        public String getRegion_id() {
            return region_id;
        }

        public void setRegion_id(String region_id) {
            this.region_id = region_id;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getMin_room_num() {
            return min_room_num;
        }

        public void setMin_room_num(String min_room_num) {
            this.min_room_num = min_room_num;
        }

        public String getMax_room_num() {
            return max_room_num;
        }

        public void setMax_room_num(String max_room_num) {
            this.max_room_num = max_room_num;
        }

        public String getShow_order() {
            return show_order;
        }

        public void setShow_order(String show_order) {
            this.show_order = show_order;
        }

    }

    /**
     * 根据条件查找包厢
     */
    private void findRooms() {
        // Sends the shared filter as it is at call time, with a fixed second argument of 1. Every
        // panel choice funnels through here.
        potocolRestaurants.fetch(filter, 1, new BaseProtocol.RequestCallBack<ResponseRooms>() {
            @Override
            public void onRequestSuccess(ResponseRooms formData, String successMessage) {
                // Dismisses the shared loading dialog for this container before the result is
                // shown.
                MyLoading.getDialog(mContainer).dismiss();
                // An empty list only swaps in the empty view. roomsData and the previous adapter
                // are left unchanged.
                if (formData.getData().getList().size() < 1) {
                    empty.setVisibility(View.VISIBLE);
                    listviewRestaurants.setVisibility(View.GONE);
                } else {
                    roomsData = formData;
                    list = formData;
                    listviewRestaurants.setVisibility(View.VISIBLE);

                    empty.setVisibility(View.GONE);
                    listviewRestaurants.setDivider(null);
                    // The last argument is true only when is_end is exactly "0". Putting the
                    // constant first keeps a null is_end from throwing here.
                    adapterRestaurants =
                            new AdapterLoadingRooms(mContainer, roomsData, filter, "0".equals(formData.getData()
                                    .getIs_end()));
                    listviewRestaurants.setAdapter(adapterRestaurants);
                    listviewRestaurants.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // 列表有一个头部视图，位置需减一
                            addFragment(new FragmentRoomList(roomsData.getData().getList()
                                    .get(position - 1).getSid(), 1));
                        }
                    });
                }
                // Every successful query, empty or not, deselects the main tab and closes both the
                // area panel and the dropdown container, so the menus collapse after a choice.
                tabs.unSelectCurrent();
                popupAreas.setVisibility(View.GONE);
                layoutMenus.setVisibility(View.GONE);
            }

            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestLoading(long current, long total) {

            }

            @Override
            public void onRequestError(String errorCode, String errorMessage) {
                // On error only a toast is shown. The panels and the current list are left as they
                // are.
                Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public Action[] getActions() {
        // The title bar gets a back arrow plus a text action with weight 1.
        ActionText text = new ActionText();
        text.setWeight(1);
        return new Action[]{new ActionLeftArrow(), text};
    }

    /**
     * Only onScroll does any work. Every callback returns false, so no gesture is ever consumed.
     */
    GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {

        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        public void onShowPress(MotionEvent e) {
        }

        // distanceY is the old Y minus the new Y, so it is positive when the finger moves up. For
        // example, a 40px upward move gives 40 > 30 and hides the tabs, and a 40px downward move
        // gives -40 < -30 and shows them. Moves within 30px change nothing.
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float y1 = 0;
            float y2 = 0;
            if (e1 != null) {
                y1 = e1.getY();
            }
            if (e2 != null) {
                y2 = e2.getY();
            }
            // While the first visible position is 0 (the spacer header), the tabs are always
            // shown, whatever the scroll direction.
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
            return false;
        }

        public void onLongPress(MotionEvent e) {

        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        public boolean onDown(MotionEvent e) {
            return false;
        }
    };

    /**
     * Tab 0 toggles the area panel. Tabs 1 and 2 open the shared cuisine panel in people-count or
     * sort mode.
     */
    Tabs.OnTabSelectedListenner selecteListenner = new Tabs.OnTabSelectedListenner() {

        public void OnTabSelect(int tabSelected) {
            switch (tabSelected) {
                case 0:
                    // Hides the people-count and sort panels first, so only the area panel can be
                    // open.
                    tabsPersonNum.setVisibility(View.GONE);
                    tabs_sorts.setVisibility(View.GONE);
                    popupCuisines.setVisibility(View.GONE);

                    // Selecting the area tab while its panel is open closes it. Otherwise the
                    // panel opens and the district tabs are rebuilt.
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
                case 1:
                    fetchCuisines(true);
                    break;
                case 2:
                    fetchCuisines(false);
                    break;
                default:
                    break;
            }

        }
    };

    // 显示临近区域
    View viewAreasLastSelectedNearBy;
    /**
     * -1 means no nearby distance has been chosen yet. The value is passed to each new
     * AdapterRegionsNearby so it can mark the last choice.
     */
    int viewAreasLastSelectedNearByPosition = -1;

    /**
     * Builds a fresh nearby adapter each time the 附近 tab is shown, using the remembered position.
     */
    private void showNearByAreas() {
        final AdapterRegionsNearby nearbyAdapter =
                new AdapterRegionsNearby(mContainer, viewAreasLastSelectedNearByPosition);
        listviewRegions.setAdapter(nearbyAdapter);
        listviewRegions.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the highlight on the last clicked row and any highlight the adapter set
                // itself, so only the new row shows as selected.
                if (viewAreasLastSelectedNearBy != null) {
                    viewAreasLastSelectedNearBy.findViewById(R.id.item_name).setSelected(false);
                }
                nearbyAdapter.unselectOrientView();
                view.findViewById(R.id.item_name).setSelected(true);
                viewAreasLastSelectedNearBy = view;
                viewAreasLastSelectedNearByPosition = position;
                titleArea.setText(nearbyAdapter.getList().get(position).getName());
                // Choosing a distance clears region_id. The distance is the item name with "m"
                // removed, so a name like "500m" is sent as "500".
                filter.setRegion_id(null);
                filter.setDistance(String.valueOf(nearbyAdapter.getList().get(position).getName()
                        .replace("m", "")));
                findRooms();
            }
        });
    }

    /**
     * The last clicked region row. It is shared across districts, so switching districts can leave
     * it pointing at a row of an earlier adapter.
     */
    View viewAreasLastSelected;

    /**
     * districtPosition is the area tab index minus one, because tab 0 is 附近.
     */
    private void showRegions(final int districtPosition) {
        final List<ResponseAllRegions.City.Districts.Regions> list =
                mCity.getDistricts().get(districtPosition).getRegions();
        // If the district has no region list, the previous adapter and click handler are left in
        // place.
        if (list != null) {
            listviewRegions.setAdapter(new AdapterAllRegions(mContainer, list));
            listviewRegions.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (viewAreasLastSelected != null) {
                        viewAreasLastSelected.findViewById(R.id.item_name).setSelected(false);
                    }
                    view.findViewById(R.id.item_name).setSelected(true);
                    viewAreasLastSelected = view;
                    // 改变选择条件
                    filter.setRegion_id(list.get(position).getRegion_id());
                    filter.setDistance(null);
                    titleArea.setText(list.get(position).getRegion_name());
                    findRooms();
                }
            });
        }
    }

    /**
     * Builds the vertical district tabs for the current city from the cached region tree. If that
     * tree is not loaded yet, it starts loading it and returns, leaving the panel as it was.
     */
    private void fetchDistricts() {

        if (mAllRegions == null) {
            getAllRegions();
            return;
        }
        int finalposition = -1;
        // Scans every city without breaking, so if the id appears more than once the last match is
        // used.
        for (int i = 0; i < mAllRegions.getData().size(); i++) {
            if (mCurrentCityId.equals(mAllRegions.getData().get(i).getCity_id())) {
                finalposition = i;

            }
        }

        int districtCounts = mAllRegions.getData().get(finalposition).getDistricts().size();

        mCity = mAllRegions.getData().get(finalposition);
        // One slot more than the district count, because slot 0 is 附近. For example, 3 districts
        // give ["附近", d0, d1, d2], and tab 2 calls showRegions(1).
        final String[] titlesArea = new String[districtCounts + 1];
        for (int i = 1; i < districtCounts + 1; i++) {
            titlesArea[i] = mCity.getDistricts().get(i - 1).getDistrict_name();
        }
        titlesArea[0] = "附近";
        tabsArea.setOnTabSelectedListenner(new Tabs.OnTabSelectedListenner() {

            @Override
            public void OnTabSelect(int position) {
                switch (position) {
                    case 0:
                        showNearByAreas();
                        break;
                    default:
                        showRegions(position - 1);
                        break;
                }
            }
        });
        // 1：纵向排列
        tabsArea.setOrientationCustom(1);
        // Each vertical area tab is 50dp tall.
        tabsArea.setItemSize(DisplayUtils.dip2px(mContainer, 50));
        tabsArea.setOnItemListenner(new Tabs.OnItemSwithedListenner() {

            @Override
            public void OnUnswitch(View viewUnselected) {
                viewUnselected.findViewById(R.id.rl_item).setBackgroundDrawable(null);
                TextView tv = (TextView) viewUnselected.findViewById(R.id.item_name);
                tv.setTextColor(Color.parseColor("#FFFFFF"));
            }

            @Override
            public void OnSwitch(View viewSelected) {
                viewSelected.findViewById(R.id.rl_item).setBackgroundResource(R.drawable.demo02);
                TextView tv = (TextView) viewSelected.findViewById(R.id.item_name);
                tv.setTextColor(Color.parseColor("#FF0017"));
            }

            @Override
            public void OnInit(View itemView, int index) {
                TextView tv = (TextView) itemView.findViewById(R.id.item_name);
                tv.setText(titlesArea[index]);
                tv.setTextColor(Color.parseColor("#FFFFFF"));
                // Alternates between two dark backgrounds by even and odd index so neighbouring
                // rows stand apart.
                if ((index) % 2 == 0) {
                    itemView.setBackgroundColor(Color.parseColor("#d0434343"));
                } else {
                    itemView.setBackgroundColor(Color.parseColor("#d0363636"));
                }
            }
        });
        tabsArea.init(titlesArea, R.layout.layout_tab_item_areas);
        // Preselects index 1, the first district, rather than 附近.
        tabsArea.select(1);
    }

    /**
     * Opens the shared cuisine panel in people-count mode (true) or sort mode (false). On the
     * first call it also requests the option lists and builds both tab lists from them.
     */
    private void fetchCuisines(boolean isPersonNum) {

        // Closes the area panel so only one dropdown shows inside the container.
        popupAreas.setVisibility(View.GONE);
        popupCuisines.startAnimation(animationMenuDown);
        popupCuisines.setVisibility(View.VISIBLE);
        layoutMenus.setVisibility(View.VISIBLE);


        if (isPersonNum) {
            tabsPersonNum.setVisibility(View.VISIBLE);
            tabs_sorts.setVisibility(View.GONE);
        } else {
            tabsPersonNum.setVisibility(View.GONE);
            tabs_sorts.setVisibility(View.VISIBLE);
        }

        // Once the options are cached, later calls only switch visibility. The tab lists built the
        // first time keep their selection.
        if (setMenuConditions == null) {
            ProtocolRoomConditions pSetMenus = new ProtocolRoomConditions(mContainer);
            pSetMenus.fetch(filter.getType(), new BaseProtocol.BaseRequestCallBack<ResponseRoomConditions>() {
                @Override
                public void onRequestError(String errorCode, String errorMessage) {
                    super.onRequestError(errorCode, errorMessage);
                }

                @Override
                public void onRequestSuccess(ResponseRoomConditions formData, String successMessage) {
                    super.onRequestSuccess(formData, successMessage);
                    setMenuConditions = formData;
                    // The titles are taken in response order, so a tab index maps directly back to
                    // the same entry in setMenuConditions. Three leading spaces indent each label.
                    int size = formData.getData().getRoom_num().size();
                    int sizeSort = formData.getData().getOrder().size();
                    final String[] titlesCuisine = new String[size];
                    final String[] titlesSort = new String[sizeSort];
                    for (int i = 0; i < size; i++) {
                        titlesCuisine[i] = "   " + formData.getData().getRoom_num().get(i).getTitle();
                    }
                    for (int i = 0; i < sizeSort; i++) {
                        titlesSort[i] = "   " + formData.getData().getOrder().get(i).getTitle();
                    }

                    // The sort list is laid out vertically with 50dp items, like the area tabs.
                    tabs_sorts.setOrientationCustom(1);
                    tabs_sorts.setItemSize(DisplayUtils.dip2px(getActivity(), 50));
                    tabs_sorts.setOnItemListenner(new Tabs.OnItemSwithedListenner() {

                        @Override
                        public void OnUnswitch(View viewUnselected) {
                            viewUnselected.setSelected(false);
                            viewUnselected.findViewById(R.id.rl_item).setBackgroundDrawable(null);

                        }

                        @Override
                        public void OnSwitch(View viewSelected) {
                            viewSelected.setSelected(true);
                            viewSelected.findViewById(R.id.rl_item).setBackgroundResource(R.drawable.demo02);
                        }

                        @Override
                        public void OnInit(View itemView, int index) {
                            TextView tv = (TextView) itemView.findViewById(R.id.item_name);
                            tv.setText(titlesSort[index]);
                            if ((index) % 2 == 0) {
                                itemView.setBackgroundColor(Color.parseColor("#a0E5E5E5"));
                            } else {
                                itemView.setBackgroundColor(Color.parseColor("#a0DADADA"));
                            }
                        }
                    });
                    tabs_sorts.setOnTabSelectedListenner(new Tabs.OnTabSelectedListenner() {
                        @Override
                        public void OnTabSelect(int i) {
                            // Index i of the sort tab maps to the same entry of the cached order
                            // list. Its show_order goes into the filter and its title replaces the
                            // third main tab label.
                            filter.setShow_order(setMenuConditions.getData().getOrder().get(i).getShow_order());
                            titleSort.setText(setMenuConditions.getData().getOrder().get(i).getTitle());
                            findRooms();
                        }
                    });
                    tabs_sorts.init(titlesSort, R.layout.layout_tab_item_settings);
                    // Marks the first sort entry as the initial selection.
                    tabs_sorts.selectTagOnly(0);

                    // The people-count list is set up the same way as the sort list, only using
                    // the room_num options.
                    tabsPersonNum.setOrientationCustom(1);
                    tabsPersonNum.setItemSize(DisplayUtils.dip2px(getActivity(), 50));
                    tabsPersonNum.setOnItemListenner(new Tabs.OnItemSwithedListenner() {

                        @Override
                        public void OnUnswitch(View viewUnselected) {
                            viewUnselected.setSelected(false);
                            viewUnselected.findViewById(R.id.rl_item).setBackgroundDrawable(null);

                        }

                        @Override
                        public void OnSwitch(View viewSelected) {
                            viewSelected.setSelected(true);
                            viewSelected.findViewById(R.id.rl_item).setBackgroundResource(R.drawable.demo02);
                        }

                        @Override
                        public void OnInit(View itemView, int index) {
                            TextView tv = (TextView) itemView.findViewById(R.id.item_name);
                            tv.setText(titlesCuisine[index]);
                            if ((index) % 2 == 0) {
                                itemView.setBackgroundColor(Color.parseColor("#a0E5E5E5"));
                            } else {
                                itemView.setBackgroundColor(Color.parseColor("#a0DADADA"));
                            }
                        }
                    });
                    tabsPersonNum.setOnTabSelectedListenner(new Tabs.OnTabSelectedListenner() {
                        @Override
                        public void OnTabSelect(int i) {
                            // Both bounds come from the same room_num entry, so each choice sets a
                            // min/max pair at once.
                            filter.setMax_room_num(setMenuConditions.getData().getRoom_num().get(i).getRoom_max_num());
                            filter.setMin_room_num(setMenuConditions.getData().getRoom_num().get(i).getRoom_min_num());
                            titleCuisine.setText(setMenuConditions.getData().getRoom_num().get(i).getTitle());
                            findRooms();
                        }
                    });
                    tabsPersonNum.init(titlesCuisine, R.layout.layout_tab_item_settings);
                    // Marks the first people-count entry as the initial selection.
                    tabsPersonNum.selectTagOnly(0);
                }
            });
        }

    }
}
