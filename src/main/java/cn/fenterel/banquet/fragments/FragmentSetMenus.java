/*
 * Shows a list of set menus fetched through ProtocolSetMenus, with a three-tab bar for area,
 * people count and sort that opens drop-down panels above the list. onCreateView creates the
 * protocol, initViews wires the list header and tabs, and exec runs the first fetch with an empty
 * filter. Every choice in a panel writes into the one shared SetMenuFilter, updates a tab label
 * and calls findSetMenus again, which reloads page 1. District and condition data are each fetched
 * once and cached in regions and setMenuConditions. A gesture detector on the list shows or hides
 * the tab bar while scrolling.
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenterel.banquet.Adapters.AdapterLoadingSetMenus;
import cn.fenterel.banquet.Adapters.AdapterRegions;
import cn.fenterel.banquet.Adapters.AdapterRegionsNearby;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.District;
import cn.fenterel.banquet.beans.Region;
import cn.fenterel.banquet.beans.ResponseRegions;
import cn.fenterel.banquet.beans.ResponseSetMenuConditions;
import cn.fenterel.banquet.beans.ResponseSetMenus;
import cn.fenterel.banquet.beans.SetMenu;
import cn.fenterel.banquet.protocols.BaseProtocol.BaseRequestCallBack;
import cn.fenterel.banquet.protocols.BaseProtocol.RequestCallBack;
import cn.fenterel.banquet.protocols.ProtocolDistricts;
import cn.fenterel.banquet.protocols.ProtocolSetMenus;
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

public class FragmentSetMenus extends BaseFragment {

	/**
	 * Holds the last response that had at least one item. The item click handler indexes into it,
	 * so an empty result hides the list but leaves this unchanged.
	 */
	protected ResponseSetMenus setmenusData;
	@SView ( id = R.id.list_restaurants ) ListView listviewRestaurants;
 
	/**
	 * The top tab bar. Its three children are created by init in initViews, and their name labels
	 * are kept in titleArea, titleCuisine and titleSort.
	 */
	@SView ( id = R.id.list_tab ) Tabs tabs;
	@SView ( id = R.id.tabs_area ) Tabs tabsArea;
	/**
	 * Bound to the tabs_cuisine view, but fetchCuisines fills it with people-count choices.
	 */
	@SView ( id = R.id.tabs_cuisine ) Tabs tabsPersonNum;
	@SView ( id = R.id.tabs_sorts ) Tabs tabs_sorts;

	@SView ( id = R.id.popup_areas ) View popupAreas;
	/**
	 * Container shown while either popup is open. Its visibility is the state that the
	 * repeat-click handler and onBackward test, and findSetMenus hides it after a successful load.
	 */
	@SView ( id = R.id.layout_menus ) View layoutMenus;

	@SView ( id = R.id.popup_cuisine ) View popupCuisines;

	@SView ( id = R.id.listview_regions ) ListView listviewRegions;

	/**
	 * The single filter instance, shared with every adapter built in findSetMenus and changed in
	 * place by all selection handlers. Its fields start null.
	 */
	private SetMenuFilter filter = new SetMenuFilter();

	private AdapterLoadingSetMenus adapterRestaurants;

	private String recommendTitle;

	private ProtocolSetMenus potocolRestaurants;

	private EmptyBackground empty;

	TextView titleArea;

	TextView titleCuisine;

	TextView titleSort;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fragment_listpage_setmenu);
		// Created here and used by every findSetMenus call, so exec depends on onCreateView having
		// run first.
		potocolRestaurants = new ProtocolSetMenus(mContainer);
		return getContentView();
	}

	@Override
	void initViews() {
		
		
		// The detector is captured by the touch listener below. Every handler in onGestureListener
		// returns false, so touches are not consumed and the list still scrolls normally.
		GestureDetector mGestureDetector = new GestureDetector(mContainer, onGestureListener);
		listviewRestaurants.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector != null && mGestureDetector.onTouchEvent(event);
			}
		});

		empty = (EmptyBackground) findViewById(R.id.empty);

		empty.init(R.drawable.ico_3list, "未找到套餐");
		// An empty 50dp header that is not selectable reserves room under the tab bar. It shifts
		// adapter positions by one, which the item click handler corrects for.
		View lv_head = new View(mContainer);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				DisplayUtils.dip2px(mContainer, 50));// width,height
		lv_head.setLayoutParams(lp);
		listviewRestaurants.addHeaderView(lv_head, null, false);
		animationMenuDown = AnimationUtils.loadAnimation(mContainer, R.anim.animation_menu_down);
		layoutMenus.setVisibility(View.GONE);
		// Both arrays are indexed by tab position in OnInit and must stay the same length as the
		// tab count. There are three entries, matching the three getChildAt calls below.
		final int icons[] = { R.drawable.ico1_1list1_1loc, R.drawable.ico1_6tc1_2per, R.drawable.ico1_6tc1_3sort, };
		final String titles[] = { "区域", "人数", "排序", };
		tabs.setOnTabSelectedListenner(selecteListenner);
		tabs.setOrientationCustom(LinearLayout.HORIZONTAL);
		// On this callback the panel container is toggled, and the tab's arrow image is set to
		// match the new visibility.
		tabs.setMulticlickListenner(new OnMulticlickListenner() {

			@Override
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
			public void OnInit(View itemView, int index) {
				TextView tv = (TextView) itemView.findViewById(R.id.condition_name);
				ImageView iv = (ImageView) itemView.findViewById(R.id.iv_icon);
				iv.setImageResource(icons[index]);
				tv.setText(titles[index]);
				((ImageView) itemView.findViewById(R.id.condition_tag)).setImageResource(R.drawable.arrow1_1list1_p1);
			}
		});
		tabs.init(titles, R.layout.layout_restaurant_listpage_tabitem);
		// Read after tabs.init, because init creates the child views. Selection handlers later
		// overwrite these labels with the chosen area, people count and sort title.
		titleArea = (TextView) tabs.getChildAt(0).findViewById(R.id.condition_name);
		titleCuisine = (TextView) tabs.getChildAt(1).findViewById(R.id.condition_name);
		titleSort = (TextView) tabs.getChildAt(2).findViewById(R.id.condition_name);
		statusHeight = Utils.getStatusBarHeight(mContainer);
		titleHeight = mContainer.getTitleHeight();

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager manager = mContainer.getWindowManager();
		manager.getDefaultDisplay().getMetrics(metrics);
		windowHeight = metrics.heightPixels;
	}

	int statusHeight;
	int titleHeight;
	int windowHeight;

	@Override
	void initEvents() {

	}

	@Override
	public void exec() {
		// Initial load. The filter has no fields set yet, and passing false closes any open panel
		// once data arrives.
		findSetMenus(false);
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

	/**
	 * Query parameters passed to ProtocolSetMenus.fetch and to the list adapter. All values are
	 * strings, and null means the field was never set or was cleared. The area handlers keep
	 * region_id and distance exclusive: a region clears distance, and a nearby distance clears
	 * region_id.
	 */
	public static class SetMenuFilter {
		String region_id;
		String people_num;
		String distance;
		String sort_code;
		String district_id;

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

		public String getDistance() {
			return distance;
		}

		public void setDistance(String distance) {
			this.distance = distance;
		}

		public String getSort_code() {
			return sort_code;
		}

		public void setSort_code(String sort_code) {
			this.sort_code = sort_code;
		}

		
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
		return "尊享套餐";
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public android.view.View.OnClickListener getActionButtonOnclickListener() {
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
	 * Consumes the back press only to close an open panel. Returning false lets the back press
	 * pass on when no panel is showing.
	 */
	@Override
	public boolean onBackward() {
		boolean intercept = false;
		if (layoutMenus.getVisibility() == View.VISIBLE) {
			layoutMenus.setVisibility(View.GONE);
			intercept = true;
		}
		return intercept;
	}

	@Override
	public Action[] getActions() {
		ActionText text = new ActionText();
		text.setWeight(1);
		return new Action[] { new ActionLeftArrow(), text };
	}

	@Override
	public boolean getSlidable() {

		return false;
	}

	/**
	 * Cached districts. A non-null value makes fetchDistricts do nothing, so the district tabs are
	 * built only once. A failed request leaves it null, so the next time the area panel opens the
	 * fetch is retried.
	 */
	ResponseRegions regions;

	private void fetchDistricts() {
		if (regions == null) {
			ProtocolDistricts protocolDistricts = new ProtocolDistricts(getActivity());
			protocolDistricts.fetch(new RequestCallBack<ResponseRegions>() {

				@Override
				public void onRequestLoading(long count, long current) {
				}

				@Override
				public void onRequestError(String errorCode, String errorMessage) {

				}

				@Override
				public void onRequestSuccess(final ResponseRegions formData, String successMessage) {
					regions = formData;
					int size = formData.getData().size();
					// Slot 0 is reserved for the fixed nearby entry, and districts fill slots
					// 1..size. With three districts the array has four titles, and selecting tab 2
					// calls showRegions(1), the second district.
					final String titlesArea[] = new String[size + 1];
					for (int i = 1; i < size + 1; i++) {
						titlesArea[i] = formData.getData().get(i - 1).getName();
					}
					titlesArea[0] = "附近";
					tabsArea.setOnTabSelectedListenner(new OnTabSelectedListenner() {
						@Override
						public void OnTabSelect(int tabSelected) {
							switch (tabSelected) {
							case 0:
								showNearByAreas();
								break;
							default:
								showRegions(tabSelected - 1);
								break;
							}
						}
					});
					tabsArea.setOrientationCustom(LinearLayout.VERTICAL);
					tabsArea.setItemSize(DisplayUtils.dip2px(mContainer, 50));
					tabsArea.setOnItemListenner(new OnItemSwithedListenner() {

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
							// Alternates two translucent backgrounds by index parity to stripe the
							// district list.
							if (index % 2 == 0) {
								itemView.setBackgroundColor(Color.parseColor("#d0434343"));
							} else {
								itemView.setBackgroundColor(Color.parseColor("#d0363636"));
							}
						}
					});
					tabsArea.init(titlesArea, R.layout.layout_tab_item_areas);
					// Picks index 1, the first real district, rather than the nearby entry at
					// index 0.
					tabsArea.select(1);
				}

				@Override
				public void onCancel() {
				}

				@Override
				public void onRequestStart() {

				}
			});
		}
	}

	private void showNearByAreas() {
		// Receives the last chosen nearby position, -1 before any choice, so that a reopened list
		// can reflect the earlier pick.
		final AdapterRegionsNearby nearbyAdapter = new AdapterRegionsNearby(mContainer, viewAreasLastSelectedNearByPosition);
		listviewRegions.setAdapter(nearbyAdapter);
		listviewRegions.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clears the highlight on the previously chosen row before marking the clicked
				// one, so only one row appears selected.
				if (viewAreasLastSelectedNearBy != null)
					viewAreasLastSelectedNearBy.findViewById(R.id.item_name).setSelected(false);
				nearbyAdapter.unselectOrientView();
				view.findViewById(R.id.item_name).setSelected(true);
				viewAreasLastSelectedNearBy = view;
				viewAreasLastSelectedNearByPosition = position;
				titleArea.setText(((Region) nearbyAdapter.getList().get(position)).getName());
				// Area names carry a trailing "m", and every "m" is stripped to get the distance
				// value, so a name like "500m" sends "500". Selecting a distance clears an earlier
				// region_id, and selecting a region clears the distance, so one filter applies.
				filter.setRegion_id(null);
				filter.setDistance(((Region) nearbyAdapter.getList().get(position)).getName().replace("m", ""));
				findSetMenus(false);
			}
		});
	}

	/**
	 * Row views last marked selected in the region list and in the nearby list, kept so the next
	 * click can clear their highlight.
	 */
	View viewAreasLastSelected;
	View viewAreasLastSelectedNearBy;

	private void showRegions(int districtPosition) {
		if (regions != null && regions.getData() != null) {
			final District district = regions.getData().get(districtPosition);
			if (district != null) {
				listviewRegions.setAdapter(new AdapterRegions(mContainer, district.getRegions()));
				listviewRegions.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Mirrors the nearby handler: it sets region_id from the chosen region of
						// the captured district and clears distance before reloading.
						if (viewAreasLastSelected != null)
							viewAreasLastSelected.findViewById(R.id.item_name).setSelected(false);
						view.findViewById(R.id.item_name).setSelected(true);
						viewAreasLastSelected = view;
						filter.setRegion_id(district.getRegions().get(position).getId());
						filter.setDistance(null);
						titleArea.setText(district.getRegions().get(position).getName());
						findSetMenus(false);
					}
				});
			}
		}
	}

	Animation animationMenuDown;

	/**
	 * Always requests page 1 with 10 items using the current filter. Before the request it shows
	 * the tab bar, hides the keyboard and closes the people/sort popup. The loading dialog is
	 * shown in onRequestStart and dismissed in the error, success and cancel callbacks. Every call
	 * in this class passes false for showMenu.
	 */
	public void findSetMenus(final boolean showMenu) {
		tabs.setVisibility(View.VISIBLE);
		KeyBoardUtils.hideKeyboard();
		popupCuisines.setVisibility(View.GONE);

		potocolRestaurants.fetch(1, 10, filter, new RequestCallBack<ResponseSetMenus>() {
			@Override
			public void onRequestLoading(long count, long current) {
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				MyLoading.getDialog(mContainer).dismiss();
				// On error the list is replaced by the empty background. Panels are left as they
				// were, because only the success path closes them.
				listviewRestaurants.setVisibility(View.GONE);
				empty.setVisibility(View.VISIBLE);
			}

			@Override
			public void onRequestSuccess(ResponseSetMenus formData, String successMessage) {
				MyLoading.getDialog(mContainer).dismiss();
				// An empty page shows the empty background and keeps the previous setmenusData and
				// adapter.
				if (formData.getData().getList().size() < 1) {
					empty.setVisibility(View.VISIBLE);
					listviewRestaurants.setVisibility(View.GONE);
				} else {
					setmenusData = formData;
					listviewRestaurants.setVisibility(View.VISIBLE);
					empty.setVisibility(View.GONE);
					listviewRestaurants.setDivider(null);
					// The adapter's flag is true only when is_end equals the string "0". A null or
					// any other value gives false.
					adapterRestaurants = new AdapterLoadingSetMenus(mContainer, setmenusData, filter, "0".equals(formData.getData().getIs_end()));
					listviewRestaurants.setAdapter(adapterRestaurants);
					listviewRestaurants.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long lid) {
							// the list has one header view, so item positions are shifted by one
							SetMenu shop = setmenusData.getData().getList().get(position - 1);

							String id = shop.getId();
							FragmentSetMenuDetail f = new FragmentSetMenuDetail(id);

							addFragment(f);
						}
					});
				}
				// Clears the top-tab selection and closes both panel layers, so the list is
				// visible after a filter change.
				if(!showMenu){
					tabs.unSelectCurrent();
					popupAreas.setVisibility(View.GONE);
					layoutMenus.setVisibility(View.GONE);
				}
			}

			@Override
			public void onCancel() {
				MyLoading.getDialog(mContainer).dismiss();
			}

			@Override
			public void onRequestStart() {
				MyLoading.getDialog(mContainer).show();

			}
		});

	}

	/**
	 * Opens the people/sort popup. When showNum is true it shows the people tabs, and when false
	 * the sort tabs. Both lists come from one conditions request cached in setMenuConditions, so
	 * the first open of either tab builds both. Until that request succeeds the popup shows
	 * without options. An error leaves the cache null, so the request runs again on the next open.
	 */
	private void fetchCuisines(final boolean showNum) {

		popupAreas.setVisibility(View.GONE);
		popupCuisines.startAnimation(animationMenuDown);
		popupCuisines.setVisibility(View.VISIBLE);
		layoutMenus.setVisibility(View.VISIBLE);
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
					final String titlesCuisine[] = new String[size];
					final String titlesSort[] = new String[sizeSort];
					for (int i = 0; i < size; i++) {
						// The three leading spaces only indent the visible label. The filter uses
						// the condition's own fields, and the tab labels use the untrimmed title.
						titlesCuisine[i] = "   " + formData.getData().getPeople().get(i).getTitle();
					}
					for (int i = 0; i < sizeSort; i++) {
						titlesSort[i] = "   " + formData.getData().getSort().get(i).getTitle();
					}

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
					tabs_sorts.setOnTabSelectedListenner(new OnTabSelectedListenner() {
						@Override
						public void OnTabSelect(int tabSelected) {
							// The sort code sent to the server is the chosen condition's
							// show_order value, and the tab label is its title.
							filter.setSort_code(setMenuConditions.getData().getSort().get(tabSelected).getShow_order());
							titleSort.setText(setMenuConditions.getData().getSort().get(tabSelected).getTitle());
							findSetMenus(false);
						}
					});
					tabs_sorts.init(titlesSort, R.layout.layout_tab_item_settings);
					// Marks the first sort option. The people tabs get no such initial mark.
					tabs_sorts.selectTagOnly(0);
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
					tabsPersonNum.setOnTabSelectedListenner(new OnTabSelectedListenner() {
						@Override
						public void OnTabSelect(int tabSelected) {
							// Sets people_num from the chosen condition, relabels the middle top
							// tab and reloads.
							filter.setPeople_num(setMenuConditions.getData().getPeople().get(tabSelected).getPeople_num());
							titleCuisine.setText(setMenuConditions.getData().getPeople().get(tabSelected).getTitle());
							findSetMenus(false);
						}
					});
					tabsPersonNum.init(titlesCuisine, R.layout.layout_tab_item_settings);

				}
			});
		}
	}

	private ResponseSetMenuConditions setMenuConditions;
	/**
	 * Position of the last nearby-distance choice, or -1 while none has been made.
	 */
	int viewAreasLastSelectedNearByPosition = -1;
	/**
	 * Handles the top tab bar. Tab 0 toggles the area popup: it hides the people/sort panels
	 * first, and when opening it animates the popup and calls fetchDistricts, which does nothing
	 * once the districts are cached. Tabs 1 and 2 always open the people/sort popup instead of
	 * toggling it.
	 */
	Tabs.OnTabSelectedListenner selecteListenner = new OnTabSelectedListenner() {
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

	/**
	 * Listener for the list's gesture detector. Only onScroll has any effect, and it returns false
	 * like every other handler here.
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
			if (e1 != null) {
				 e1.getY();
			 }
			 if (e2 != null) {
				 e2.getY();
			 }
			 // keep the tab bar visible at the top of the list, otherwise show or hide it by scroll direction
			 if (listviewRestaurants.getFirstVisiblePosition() == 0) {
				 if (tabs.getVisibility() != View.VISIBLE)
					 tabs.setVisibility(View.VISIBLE);
			 } else {
				 if (distanceY < -30) {
					 if (tabs.getVisibility() != View.VISIBLE)
						 tabs.setVisibility(View.VISIBLE);
				 } else if (distanceY > 30) {
					 if (tabs.getVisibility() != View.GONE)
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

}
