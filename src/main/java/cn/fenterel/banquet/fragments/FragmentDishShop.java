/*
 * Shows a list of dish shops fetched from the server and lets the user narrow it by area, people
 * count and sort order through a three-item tab bar that opens drop-down panels. One shared
 * DishShopFilter holds the choices: the area panel sets the region and district ids, the people
 * list sets people_num and the sort list sets show_order. After each choice, findDishShop requests
 * page 1 again and replaces the list adapter. The district list and the people and sort options
 * are each requested the first time their panel opens, then kept in regions and setMenuConditions
 * and not requested again. A gesture detector on the result list hides or shows the tab bar as the
 * user scrolls, and tapping a shop opens FragmentDishHelper for that shop.
 */
package cn.fenterel.banquet.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenterel.banquet.Adapters.AdapterLoadingDishShop;
import cn.fenterel.banquet.Adapters.AdapterRegions;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.DishShop;
import cn.fenterel.banquet.beans.District;
import cn.fenterel.banquet.beans.Region;
import cn.fenterel.banquet.beans.ResponseDishShop;
import cn.fenterel.banquet.beans.ResponseRegions;
import cn.fenterel.banquet.beans.ResponseSetMenuConditions;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.protocols.BaseProtocol.BaseRequestCallBack;
import cn.fenterel.banquet.protocols.BaseProtocol.RequestCallBack;
import cn.fenterel.banquet.protocols.ProtocolDishShop;
import cn.fenterel.banquet.protocols.ProtocolDistricts;
import cn.fenterel.banquet.protocols.ProtocolSetmenuConditions;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.DisplayUtils;
import cn.fenterel.banquet.utils.KeyBoardUtils;
import cn.fenterel.banquet.utils.Utils;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.MyLoading;
import cn.fenterel.banquet.views.Tabs;
import cn.fenterel.banquet.views.Tabs.OnItemSwithedListenner;
import cn.fenterel.banquet.views.Tabs.OnMulticlickListenner;
import cn.fenterel.banquet.views.Tabs.OnTabSelectedListenner;

/**
 * Holds the views, cached responses and filter state for the dish shop screen; the constructor's
 * desc is handed on to every FragmentDishHelper it opens.
 */
public class FragmentDishShop extends BaseFragment {

    private static final String LOG_TAG = "FragmentDishShop";

    /**
     * Container for the drop-down panels; its visibility decides whether a menu counts as open,
     * both for the tab bar arrows and for onBackward.
     */
    @SView(id = R.id.layout_menus)
    View layoutMenus;

    /**
     * Panel with the district and region lists, opened and closed by tab 0.
     */
    @SView(id = R.id.popup_areas)
    View popupAreas;

    /**
     * Panel that holds both the people list and the sort list; tabs 1 and 2 open it and show one
     * of the two lists.
     */
    @SView(id = R.id.popup_cuisine)
    View popupCuisines;

    /**
     * Vertical list of districts inside the area panel, built once the district response arrives.
     */
    @SView(id = R.id.tabs_area)
    Tabs tabsArea;

    /**
     * Regions of the district chosen in tabsArea; tapping one sets the filter and reloads the
     * shops.
     */
    @SView(id = R.id.listview_regions)
    ListView listviewRegions;

    /**
     * Result list; it gets a 50dp header that cannot be selected, so item click positions are one
     * higher than indexes into the response list.
     */
    @SView(id = R.id.list_restaurants)
    ListView listviewRestaurants;

    /**
     * Vertical list of people count options; its labels and values come from the people part of
     * the conditions response.
     */
    @SView(id = R.id.tabs_cuisine)
    Tabs tabsPersonNum;

    /**
     * Vertical list of sort options, built from the sort part of the conditions response.
     */
    @SView(id = R.id.tabs_sorts)
    Tabs tabs_sorts;

    /**
     * Top bar with three items at positions 0, 1 and 2, matching the titles array and the cases
     * handled by selecteListenner.
     */
    @SView(id = R.id.list_tab)
    Tabs tabs;

    /**
     * Label views inside the three tab bar items; after a choice they show the chosen option's
     * name in place of the default title.
     */
    TextView titleArea;
    TextView titleCuisine;
    TextView titleSort;

    /**
     * Query state shared by every request; its fields stay null until the user picks a value, and
     * the same instance is passed to both the protocol and the adapter.
     */
    private DishShopFilter filter = new DishShopFilter();

    /**
     * Shown in place of the result list when a request fails or returns no shops.
     */
    private EmptyBackground empty;

    /**
     * Last response that had at least one shop; an empty response leaves it unchanged, and the
     * item click handler indexes into it.
     */
    protected ResponseDishShop setmenusData;
    private AdapterLoadingDishShop adapterRestaurants;
    private String mDesc;

    /**
     * Region row tapped last, kept so its name view can be deselected when another row is tapped.
     */
    View viewAreasLastSelected;
    View viewAreasLastSelectedNearBy;
    int viewAreasLastSelectedNearByPosition = -1;
    /**
     * Cached conditions response; null means the people and sort lists have not been built yet, so
     * fetchCuisines requests it.
     */
    private ResponseSetMenuConditions setMenuConditions;

    /**
     * Slide-down animation played on a panel just before it is made visible.
     */
    Animation animationMenuDown;
    /**
     * Cached district response; while it is null, each opening of the area panel sends a new
     * request.
     */
    ResponseRegions regions;
    public FragmentDishShop(String desc) {
        this.mDesc = desc;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Inflates the layout through the base class's setContentView and returns the resulting view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_dish_shop);
        return getContentView();
    }

    /**
     * Wires the result list and the tab bar, then records the status bar, title bar and window
     * heights in fields.
     */
    @Override
    void initViews() {
        // Touches on the result list go through this detector. The listener below returns false
        // from every callback, so the list keeps handling its own scrolling and clicks, and only
        // the tab bar visibility changes.
        final GestureDetector mGestureDetector = new GestureDetector(mContainer, onGestureListener);
        this.listviewRestaurants.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector != null && mGestureDetector.onTouchEvent(event);
            }
        });
        // 为空时
        empty = (EmptyBackground) findViewById(R.id.empty);
        // Sets the empty view's icon and the "no set menu found" text.
        empty.init(R.drawable.ico_3list, "未找到套餐");

        // 添加头部的View
        View lv_head = new View(mContainer);
        // Header height is 50dp converted to pixels. Passing false as the last argument makes the
        // header unselectable, which is why the click handler subtracts one.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(mContainer, 50));
        lv_head.setLayoutParams(lp);
        listviewRestaurants.addHeaderView(lv_head, null, false);

        animationMenuDown = AnimationUtils.loadAnimation(mContainer, R.anim.animation_menu_down);

        // 弹出菜单
        layoutMenus.setVisibility(View.GONE);

        // 设置Tab
        int[] icons = new int[] {R.drawable.ico1_1list1_1loc, R.drawable.ico1_6tc1_2per, R.drawable.ico1_6tc1_3sort};
        // Titles mean business area, people count and default sort; they are also the labels the
        // bar falls back to before a choice is made.
        final String[] titles = new String[] {"商圈", "人数", "默认排序"};
        tabs.setOnTabSelectedListenner(selecteListenner);
        tabs.setOrientationCustom(LinearLayout.HORIZONTAL);
        // When Tabs reports this click event, the drop-down container is toggled and the arrow
        // icon updated: p2 while the menu is open, p1 once it closes.
        tabs.setMulticlickListenner(new OnMulticlickListenner() {

            @Override
            public void OnClick(View viewSelected, int position) {
                ImageView arrow = ((ImageView) viewSelected.findViewById(R.id.condition_tag));
                if (layoutMenus.getVisibility() == View.VISIBLE) {
                    layoutMenus.setVisibility(View.GONE);
                    arrow.setImageResource(R.drawable.arrow1_1list1_p1);
                } else {
                    arrow.setImageResource(R.drawable.arrow1_1list1_p2);
                    layoutMenus.setVisibility(View.VISIBLE);
                }
            }
        });
        // Keeps the arrow icons in step with selection: the item losing selection gets p1, the
        // newly selected item gets p2, and each item starts with p1 and its title from titles.
        tabs.setOnItemListenner(new OnItemSwithedListenner() {

            @Override
            public void OnUnswitch(View viewUnselected) {
                ((ImageView) viewUnselected.findViewById(R.id.condition_tag)).setImageResource(R.drawable.arrow1_1list1_p1);
            }

            @Override
            public void OnSwitch(View viewSelected) {
                ((ImageView) viewSelected.findViewById(R.id.condition_tag)).setImageResource(R.drawable.arrow1_1list1_p2);
            }

            @Override
            public void OnInit(View itemViewSelected, int position) {
                TextView tv = (TextView) itemViewSelected.findViewById(R.id.condition_name);
                tv.setText(titles[position]);
                ((ImageView) itemViewSelected.findViewById(R.id.condition_tag)).setImageResource(R.drawable.arrow1_1list1_p1);
            }
        });
        // The getChildAt calls below rely on init having created one child per title, three in
        // all, in the same order as titles.
        tabs.init(titles, R.layout.layout_restaurant_listpage_tabitem);
        titleArea = (TextView) tabs.getChildAt(0).findViewById(R.id.condition_name);
        titleCuisine = (TextView) tabs.getChildAt(1).findViewById(R.id.condition_name);
        titleSort = (TextView) tabs.getChildAt(2).findViewById(R.id.condition_name);

        this.statusHeight = Utils.getStatusBarHeight(mContainer);
        this.titleHeight = mContainer.getTitleHeight();

        // Reads the default display's metrics to get the screen height in pixels.
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (mContainer).getWindowManager();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        windowHeight = outMetrics.heightPixels;
    }

    /**
     * Only onScroll does any work here; every callback returns false so the list still receives
     * the events.
     */
    GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // While the first visible row is the header at position 0, the bar is always shown.
            // Otherwise distanceY is the previous y minus the current y. For example, a finger
            // moving from y=500 to y=460 gives 40, which is above 30, so the bar hides. Moving
            // from 460 to 500 gives -40, so the bar shows. Any step of 30 pixels or less leaves it
            // as it is.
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

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }
    };

    @Override
    void initEvents() {

    }

    /**
     * First load runs with the filter still all null.
     */
    @Override
    public void exec() {
        findDishShop(false);
    }

    /**
     * Requests page 1 with 10 items for the current filter and replaces the adapter on success.
     * Every caller shown passes showMenu as false, so a successful load also clears the tab
     * selection and closes the panels.
     */
    public void findDishShop(final boolean showMenu) {
        // Before the request, the tab bar is shown again in case scrolling hid it, the keyboard is
        // closed and the people/sort panel is hidden.
        tabs.setVisibility(View.VISIBLE);
        KeyBoardUtils.hideKeyboard();
        popupCuisines.setVisibility(View.GONE);
        ProtocolDishShop potocolRestaurants = new ProtocolDishShop(mContainer);
        potocolRestaurants.fetch(1, 10, filter, new RequestCallBack<ResponseDishShop>() {

            @Override
            public void onRequestSuccess(ResponseDishShop formData, String successMessage) {
                MyLoading.getDialog(mContainer).dismiss();
                // With no shops, the empty view replaces the list, and both the adapter and
                // setmenusData are left as they were.
                if (formData.getData().getList().size() < 1) {
                    empty.setVisibility(View.VISIBLE);
                    listviewRestaurants.setVisibility(View.GONE);
                } else {
                    setmenusData = formData;
                    listviewRestaurants.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);
                    listviewRestaurants.setDivider(null);
                    // The last argument is true only when is_end equals "0"; any other value,
                    // including "1", gives false.
                    adapterRestaurants = new AdapterLoadingDishShop(mContainer, setmenusData, filter,
                            formData.getData().getIs_end().equals("0") ? true : false);
                    listviewRestaurants.setAdapter(adapterRestaurants);
                    listviewRestaurants.setOnItemClickListener(new OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long lid) {
                            // Subtracts one for the header row. For example, a tap on the first
                            // shop arrives as position 1 and reads index 0.
                            DishShop shop = setmenusData.getData().getList().get(position - 1);
                            String id = shop.getSid();
                            // Ordering is blocked when no user is logged in.
                            boolean cannotOrder = UserInfoDetail.getInstance().isLogin() ? false : true;
                            FragmentDishShop.this.addFragment(new FragmentDishHelper(id, "", mDesc, cannotOrder));
                        }
                    });
                }
                // Runs after both the empty and non-empty branches, so menus close no matter how
                // many shops were returned.
                if (!showMenu) {
                    tabs.unSelectCurrent();
                    popupAreas.setVisibility(View.GONE);
                    layoutMenus.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRequestStart() {
                MyLoading.getDialog(mContainer).show();
            }

            @Override
            public void onRequestLoading(long current, long total) {

            }

            // A failed request hides the list and shows the empty view, whatever was listed
            // before.
            @Override
            public void onRequestError(String errorCode, String errorMessage) {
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

    @Override
    public void onFragmentResume() {
        // Delegates to the base onResume.
        super.onResume();
    }

    @Override
    public String getTitle() {
        return "点菜助手";
    }

    @Override
    public boolean showTitle() {
        return true;
    }

    /**
     * Back closes an open drop-down menu and consumes the event. Otherwise it returns false so the
     * caller can handle back itself.
     */
    @Override
    public boolean onBackward() {
        if (layoutMenus.getVisibility() == View.VISIBLE) {
            layoutMenus.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Title bar gets a left arrow action and a text action with weight 1.
     */
    @Override
    public Action[] getActions() {
        ActionText text = new ActionText();
        text.setWeight(1);
        return new Action[] {new ActionLeftArrow(), text};
    }

    /**
     * Query parameters sent with each shop request. All four are strings, default to null and have
     * plain getters and setters.
     */
    public static class DishShopFilter {
        String district_id;
        String region_id;
        String people_num;
        String show_order;

        public String getShow_order() {
            return show_order;
        }

        public void setShow_order(String show_order) {
            this.show_order = show_order;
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

        public String getPeople_num() {
            return people_num;
        }

        public void setPeople_num(String people_num) {
            this.people_num = people_num;
        }
    }

    /**
     * Requests the district list only while regions is null. On success it caches the response and
     * builds tabsArea from the district names. The error and cancel callbacks do nothing, so
     * regions stays null and the next opening of the area panel tries again.
     */
    private void fetchDistricts() {
        if (regions == null) {
            ProtocolDistricts protocolDistricts = new ProtocolDistricts(getActivity());
            protocolDistricts.fetch(new RequestCallBack<ResponseRegions>() {

                @Override
                public void onRequestStart() {

                }

                @Override
                public void onRequestSuccess(ResponseRegions formData, String successMessage) {
                    regions = formData;
                    int size = formData.getData().size();
                    final String[] titlesArea = new String[size];
                    for (int i = 0; i < size; i++) {
                        titlesArea[i] = formData.getData().get(i).getName();
                    }
                    // Both branches call showRegions with the selected index, so any district
                    // tapped lists its own regions.
                    tabsArea.setOnTabSelectedListenner(new OnTabSelectedListenner() {

                        @Override
                        public void OnTabSelect(int tabSelected) {
                            switch (tabSelected) {
                                case 0:
                                    showRegions(tabSelected);
                                    return;
                                default:
                                    showRegions(tabSelected);
                                    return;
                            }
                        }
                    });
                    tabsArea.setOrientationCustom(LinearLayout.VERTICAL);
                    // Each district row is 50dp high. The selected row gets the demo02 background
                    // and red text, and unselected rows go back to no background and white text.
                    tabsArea.setItemSize(DisplayUtils.dip2px(mContainer, 50));
                    tabsArea.setOnItemListenner(new OnItemSwithedListenner() {

                        @Override
                        public void OnUnswitch(View viewUnselected) {
                            viewUnselected.findViewById(R.id.rl_item).setBackgroundDrawable(null);
                            TextView tv = ((TextView) viewUnselected.findViewById(R.id.item_name));
                            tv.setTextColor(Color.parseColor("#FFFFFF"));
                        }

                        @Override
                        public void OnSwitch(View viewSelected) {
                            viewSelected.findViewById(R.id.rl_item).setBackgroundResource(R.drawable.demo02);
                            TextView tv = ((TextView) viewSelected.findViewById(R.id.item_name));
                            tv.setTextColor(Color.parseColor("#FF0017"));
                        }

                        @Override
                        public void OnInit(View viewSelected, int index) {
                            TextView tv = ((TextView) viewSelected.findViewById(R.id.item_name));
                            tv.setText(titlesArea[index]);
                            tv.setTextColor(Color.parseColor("#FFFFFF"));
                            // Even and odd rows alternate between two translucent dark greys. For
                            // example, index 0 gets d0434343 and index 1 gets d0363636.
                            if (index % 2 == 0) {
                                viewSelected.setBackgroundColor(Color.parseColor("#d0434343"));
                            } else {
                                viewSelected.setBackgroundColor(Color.parseColor("#d0363636"));
                            }
                        }
                    });
                    tabsArea.init(titlesArea, R.layout.layout_tab_item_areas);
                    // Asks the area tabs to select index 1 once they are built.
                    tabsArea.select(1);
                }

                @Override
                public void onRequestLoading(long current, long total) {

                }

                @Override
                public void onRequestError(String errorCode, String errorMessage) {

                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * 显示商圈
     * 
     * @param districtPosition 大商圈的位置
     */
    private void showRegions(int districtPosition) {
        // Does nothing before the district response is cached. districtPosition must be a valid
        // index into the response's district list, or get throws.
        if (regions != null && regions.getData() != null) {
            final District district = regions.getData().get(districtPosition);
            if (district != null) {
                listviewRegions.setAdapter(new AdapterRegions(mContainer, district.getRegions()));
                listviewRegions.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // 已选中的清除背景
                        if (viewAreasLastSelected != null) {
                            viewAreasLastSelected.findViewById(R.id.item_name).setSelected(false);
                        }
                        // Marks the tapped row's name as selected and remembers the row, so the
                        // next tap can clear it. The region list has no header, so position
                        // indexes the district's regions directly.
                        view.findViewById(R.id.item_name).setSelected(true);
                        viewAreasLastSelected = view;

                        // Both ids go into the shared filter before the reload, so the request
                        // carries the region and its parent district. The area tab then shows the
                        // region name.
                        filter.setRegion_id(district.getRegions().get(position).getId());
                        filter.setDistrict_id(district.getId());
                        titleArea.setText(district.getRegions().get(position).getName());
                        findDishShop(false);
                    }
                });
            }
        }
    }

    int statusHeight;
    int titleHeight;
    int windowHeight;
    /**
     * Handles taps on the top bar. Tab 0 hides the people and sort panels, then toggles the area
     * panel together with the menu container; opening it also calls fetchDistricts, which only
     * sends a request while regions is null. Tabs 1 and 2 open the people and sort panel, showing
     * the people list or the sort list. Any other index does nothing.
     */
    OnTabSelectedListenner selecteListenner = new OnTabSelectedListenner() {

        @Override
        public void OnTabSelect(int tabSelected) {
            switch (tabSelected) {
                case 0:
                    tabsPersonNum.setVisibility(View.GONE);
                    tabs_sorts.setVisibility(View.GONE);
                    popupCuisines.setVisibility(View.GONE);
                    if (popupAreas.getVisibility() == View.VISIBLE) {
                        popupAreas.setVisibility(View.GONE);
                        layoutMenus.setVisibility(View.GONE);
                    } else {
                        // The animation starts before the panel becomes visible, so it plays from
                        // the first frame.
                        popupAreas.startAnimation(animationMenuDown);
                        popupAreas.setVisibility(View.VISIBLE);
                        layoutMenus.setVisibility(View.VISIBLE);
                        fetchDistricts();
                    }
                    return;
                case 1:
                    fetchCuisines(true);
                    return;
                case 2:
                    fetchCuisines(false);
                    return;
            }
        }
    };

    /**
     * Closes the area panel and shows the people and sort panel with only one of its two lists
     * visible. The first call requests the conditions and builds both lists. Later calls only
     * switch visibility, because setMenuConditions is already set. Errors are passed to the base
     * callback, and the cache stays null, so the next call retries.
     */
    private void fetchCuisines(final boolean showNum) {
        popupAreas.setVisibility(View.GONE);

        popupCuisines.startAnimation(animationMenuDown);
        popupCuisines.setVisibility(View.VISIBLE);
        layoutMenus.setVisibility(View.VISIBLE);
        // 显示人数列表或排序列表
        if (showNum) {
            tabsPersonNum.setVisibility(View.VISIBLE);
            tabs_sorts.setVisibility(View.GONE);
        } else {
            tabsPersonNum.setVisibility(View.GONE);
            tabs_sorts.setVisibility(View.VISIBLE);
        }

        if (setMenuConditions == null) {
            ProtocolSetmenuConditions pSetMenus = new ProtocolSetmenuConditions(mContainer);
            pSetMenus.fetch(new BaseRequestCallBack<ResponseSetMenuConditions>() {

                @Override
                public void onRequestError(String errorCode, String errorMessage) {
                    super.onRequestError(errorCode, errorMessage);
                }

                @Override
                public void onRequestSuccess(ResponseSetMenuConditions formData, String successMessage) {
                    super.onRequestSuccess(formData, successMessage);
                    setMenuConditions = formData;
                    int size = formData.getData().getPeople().size();
                    int sizeSort = formData.getData().getSort().size();
                    final String[] titlesCuisine = new String[size];
                    final String[] titlesSort = new String[sizeSort];
                    for (int i = 0; i < size; i++) {
                        // Each label gets three leading spaces before it is shown, in both the
                        // people list and the sort list.
                        titlesCuisine[i] = "   " + formData.getData().getPeople().get(i).getTitle();
                    }
                    for (int i = 0; i < sizeSort; i++) {
                        titlesSort[i] = "   " + formData.getData().getSort().get(i).getTitle();
                    }
                    // Sort rows are 50dp high with alternating light grey backgrounds. The
                    // selected row is marked selected and given the demo02 background.
                    tabs_sorts.setOrientationCustom(LinearLayout.VERTICAL);
                    tabs_sorts.setItemSize(DisplayUtils.dip2px(getActivity(), 50));
                    tabs_sorts.setOnItemListenner(new OnItemSwithedListenner() {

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
                        public void OnInit(View viewSelected, int index) {
                            TextView tv = ((TextView) viewSelected.findViewById(R.id.item_name));
                            tv.setText(titlesSort[index]);
                            if (index % 2 == 0) {
                                viewSelected.setBackgroundColor(Color.parseColor("#a0E5E5E5"));
                            } else {
                                viewSelected.setBackgroundColor(Color.parseColor("#a0DADADA"));
                            }
                        }
                    });
                    tabs_sorts.setOnTabSelectedListenner(new OnTabSelectedListenner() {

                        @Override
                        public void OnTabSelect(int tabSelected) {
                            // Puts the chosen option's show_order into the filter, shows its title
                            // on the sort tab and reloads the shops.
                            String showOrder = setMenuConditions.getData().getSort().get(tabSelected).getShow_order();
                            filter.setShow_order(showOrder);
                            titleSort.setText(setMenuConditions.getData().getSort().get(tabSelected).getTitle());
                            findDishShop(false);
                        }
                    });
                    tabs_sorts.init(titlesSort, R.layout.layout_tab_item_settings);
                    // After building the sort list, index 0 is passed to selectTagOnly; the people
                    // list gets no such call.
                    tabs_sorts.selectTagOnly(0);

                    // The people list is set up the same way as the sort list, but from the people
                    // part of the response.
                    tabsPersonNum.setOrientationCustom(LinearLayout.VERTICAL);
                    tabsPersonNum.setItemSize(DisplayUtils.dip2px(getActivity(), 50));
                    tabsPersonNum.setOnItemListenner(new OnItemSwithedListenner() {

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
                        public void OnInit(View viewSelected, int index) {
                            TextView tv = ((TextView) viewSelected.findViewById(R.id.item_name));
                            tv.setText(titlesCuisine[index]);
                            if (index % 2 == 0) {
                                viewSelected.setBackgroundColor(Color.parseColor("#a0E5E5E5"));
                            } else {
                                viewSelected.setBackgroundColor(Color.parseColor("#a0DADADA"));
                            }
                        }
                    });
                    tabsPersonNum.setOnTabSelectedListenner(new OnTabSelectedListenner() {

                        @Override
                        public void OnTabSelect(int tabSelected) {
                            // Puts the chosen option's people_num into the filter, shows its title
                            // on the people tab and reloads the shops.
                            filter.setPeople_num(setMenuConditions.getData().getPeople().get(tabSelected).getPeople_num());
                            titleCuisine.setText(setMenuConditions.getData().getPeople().get(tabSelected).getTitle());
                            findDishShop(false);
                        }
                    });
                    tabsPersonNum.init(titlesCuisine, R.layout.layout_tab_item_settings);
                }
            });
        }
    }
}
