/*
 * Builds a banquet ordering screen with two modes, chosen from a horizontal tab bar: single dishes
 * grouped by dish type, or set packs. exec fetches the dish types and pack names for the sid, and
 * each success fills a title array and builds a vertical tab list. Selecting a type in that list
 * loads its dishes, and selecting a pack loads its detail. Dish choices go into the shared
 * bookedDishes list, while pack counts live in each PackName's booked value. updateNotice
 * recomputes the item counts and the total price from both after a change, and the book button
 * passes the booked items on to FragmentConfirmMenu.
 */
package cn.fenterel.banquet.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterMenuDishes;
import cn.fenterel.banquet.Adapters.AdapterPackContent;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.Dish;
import cn.fenterel.banquet.beans.DishType;
import cn.fenterel.banquet.beans.PackName;
import cn.fenterel.banquet.beans.ParkDetail;
import cn.fenterel.banquet.protocols.BaseProtocol.RequestCallBack;
import cn.fenterel.banquet.protocols.ProtocolDishTypes;
import cn.fenterel.banquet.protocols.ProtocolDishes;
import cn.fenterel.banquet.protocols.ProtocolPackDetail;
import cn.fenterel.banquet.protocols.ProtocolPackNames;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.utils.CommonHelper.TwoButtonDialogListenner;
import cn.fenterel.banquet.utils.DisplayUtils;
import cn.fenterel.banquet.utils.Utils;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.MenuTabScrollView;
import cn.fenterel.banquet.views.Tabs;
import cn.fenterel.banquet.views.Tabs.OnTabSelectedListenner;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FragmentMenu extends BaseFragment {
	/**
	 * Colors for the two horizontal mode tabs: the selected tab gets the darker background with
	 * white text, and the unselected tab gets the lighter grey pair.
	 */
	public int TAB_HOR_SEL = Color.parseColor("#2A2A2A");
	public int TAB_HOR_UNSEL = Color.parseColor("#363636");
	public int TAB_HOR_SEL_TEXT = Color.parseColor("#ffffff");
	public int TAB_HOR_UNSEL_TEXT = Color.parseColor("#7B7B7B");

	/**
	 * Colors for the vertical dish-type and pack tabs; both listeners built in initEvents share
	 * this one set.
	 */
	public int TAB_DISH_TYPE_SEL = Color.parseColor("#C2C2C2");
	public int TAB_DISH_TYPE_UNSEL = Color.parseColor("#D4D4D4");
	public int TAB_DISH_TYPE_SEL_TEXT = Color.parseColor("#323232");
	public int TAB_DISH_TYPE_UNSEL_TEXT = Color.parseColor("#616161");

	/**
	 * Written by each vertical tab listener's OnInit as the horizontal tab bar height plus 48dp
	 * plus the status bar height.
	 */
	protected int extraHeight;

	@SView(id = R.id.tabs_hor)
	private Tabs tabs_hor;

	@SView(id = R.id.sv_pack_tab)
	private MenuTabScrollView sv_pack_tab; // 套餐左侧tab容器

	@SView(id = R.id.sv_pack_right)
	private ScrollView sv_pack_right; // 套餐 右侧 容器

	@SView(id = R.id.tabs_pack)
	private Tabs tabs_pack; // 套餐 左侧tab

	@SView(id = R.id.iv_minus)
	private View iv_minus;

	@SView(id = R.id.iv_plus)
	private View iv_plus;

	@SView(id = R.id.rl_pack_tri)
	private RelativeLayout rl_pack_tri; // 套餐 三角形 位置

	@SView(id = R.id.empty_pack)
	private EmptyBackground empty_pack;

	@SView(id = R.id.empty_menu)
	private EmptyBackground empty_menu;

	@SView(id = R.id.lv_content)
	private ListView lv_content; // 套餐 内容list

	@SView(id = R.id.btn_choose_pack)
	private View btn_choose_pack;

	@SView(id = R.id.ll_pack_edit)
	private View ll_pack_edit;

	@SView(id = R.id.sv_menu_tab)
	private MenuTabScrollView sv_menu_tab;

	@SView(id = R.id.sv_menu_right)
	private ScrollView sv_menu_right;

	@SView(id = R.id.tabs_menu)
	private Tabs tabs_menu;

	@SView(id = R.id.lv_menu)
	private ListView lv_menu;

	@SView(id = R.id.btn_book)
	private View btn_book;

	@SView(id = R.id.tv_no_food)
	private TextView tv_no_food;

	@SView(id = R.id.tv_total_price)
	private TextView tv_total_price;

	@SView(id = R.id.tv_pack_price)
	private TextView tv_pack_price;

	@SView(id = R.id.tv_pack_content_num)
	private TextView tv_pack_content_num;

	@SView(id = R.id.tv_pack_num)
	private TextView tv_pack_num;

	@SView(id = R.id.ll_notice)
	private View ll_notice;

	@SView(id = R.id.tv_book_detail)
	private TextView tv_book_detail;

	@SView(id = R.id.fl_menu)
	private View fl_menu;

	@SView(id = R.id.fl_pack)
	private View fl_pack;

	/**
	 * Parallel arrays built from the fetch results: titlesDishTypes[i] names dish type i and slot
	 * i of allDishList, while titlesPackName[i] and packids[i] describe allPacks.get(i).
	 */
	private String[] titlesDishTypes, titlesPackName, titlesHor, packids;

	/**
	 * Created in onCreateView; exec and the display methods call fetch on them, so those calls
	 * depend on onCreateView having run first.
	 */
	private ProtocolDishTypes pDishTypes;
	private ProtocolDishes pDishes;
	private ProtocolPackNames pPackNames;
	private ProtocolPackDetail pPackDetail;

	private String sid;
	private String reserveId;
	private int from;

	/**
	 * The same list object is handed to every AdapterMenuDishes and to FragmentConfirmMenu;
	 * updateNotice sums each dish's booked count and price from it.
	 */
	private ArrayList<Dish> bookedDishes = new ArrayList<Dish>();
	/**
	 * Pack list as returned by the server, or null until the pack names arrive. Each PackName
	 * carries its own booked count and, once its detail loads, the ParkDetail used for pricing.
	 */
	private ArrayList<PackName> allPacks;
	/**
	 * One slot per dish type, in the same order as titlesDishTypes; a null or empty slot makes
	 * displayMenuDishes fetch that type.
	 */
	private ArrayList<List<Dish>> allDishList;
	/**
	 * Pack of the selected pack tab; the choose, minus and plus buttons all change its booked
	 * count, so they need a pack tab to have been selected first.
	 */
	private PackName currentPack;
	/**
	 * Index of the most recently selected dish type, compared against in the dish callback to
	 * ignore responses for a type the user has already left.
	 */
	private int currentDishType;

	private Tabs.OnItemSwithedListenner packTabClick, menuTabClick;

	/**
	 * sid keys every fetch made here; reserveId and from are only passed on to
	 * FragmentConfirmMenu.
	 */
	public FragmentMenu(String reserveId, String sid, int from) {
		this.sid = sid;
		this.reserveId = reserveId;
		this.from = from;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_menu);
		// Index 0 is the dish-type mode and index 1 the pack mode, matching the cases in
		// initTabHor's selection listener.
		titlesHor = new String[] { "按菜单", "按套餐" };

		pDishTypes = new ProtocolDishTypes(mContainer);
		pDishes = new ProtocolDishes(mContainer);
		pPackNames = new ProtocolPackNames(mContainer);
		pPackDetail = new ProtocolPackDetail(mContainer);
		return getContentView();
	}

	@Override
	void initViews() {
		empty_menu.init(R.drawable.ico_3list, "没有找到菜单");
		empty_pack.init(R.drawable.ico_3list, "没有找到套餐");
		tabs_hor.setOrientationCustom(LinearLayout.HORIZONTAL);

		tabs_menu.setOrientationCustom(LinearLayout.VERTICAL);
		tabs_pack.setOrientationCustom(LinearLayout.VERTICAL);
	}

	@Override
	void initEvents() {
		// Styles dish-type tabs: OnInit marks index 0 as selected and the rest as unselected, each
		// with 15dp of left padding. OnSwitch additionally centers the text, and OnUnswitch does
		// not reset that gravity.
		menuTabClick = new Tabs.OnItemSwithedListenner() {

			private float tri_y;

			@Override
			public void OnUnswitch(View viewUnselected) {
				viewUnselected.setBackgroundColor(TAB_DISH_TYPE_UNSEL);
				((TextView) viewUnselected.findViewById(R.id.tv_name))
						.setTextColor(TAB_DISH_TYPE_UNSEL_TEXT);
			}

			@Override
			public void OnSwitch(View viewSelected) {
				// A measure spec of 0 is MeasureSpec.UNSPECIFIED, so the item measures at its
				// natural size.
				viewSelected.measure(0, 0);
				viewSelected.setBackgroundColor(TAB_DISH_TYPE_SEL);
				TextView tv = (TextView) viewSelected.findViewById(R.id.tv_name);
				tv.setTextColor(TAB_DISH_TYPE_SEL_TEXT);
				tv.setGravity(Gravity.CENTER);
			}

			@Override
			public void OnInit(View itemView, int index) {
				itemView.measure(0, 0);
				if (index == 0) {
					itemView.setBackgroundColor(TAB_DISH_TYPE_SEL);
					TextView tv = (TextView) itemView.findViewById(R.id.tv_name);
					tv.setPadding(DisplayUtils.dip2px(mContainer, 15), 0, 0, 0);
					tv.setTextColor(TAB_DISH_TYPE_SEL_TEXT);
					tv.setText(titlesDishTypes[index]);
				} else {
					itemView.setBackgroundColor(TAB_DISH_TYPE_UNSEL);
					TextView tv = (TextView) itemView.findViewById(R.id.tv_name);
					tv.setPadding(DisplayUtils.dip2px(mContainer, 15), 0, 0, 0);
					tv.setText(titlesDishTypes[index]);
					tv.setTextColor(TAB_DISH_TYPE_UNSEL_TEXT);
				}
				// For example, a 40px tab bar, 48dp at density 2 (96px) and a 50px status bar give
				// 186px.
				extraHeight = tabs_hor.getMeasuredHeight()
						+ DisplayUtils.dip2px(mContainer, 48)
						+ Utils.getStatusBarHeight(mContainer);
			}
		};

		// Same styling as menuTabClick, except OnInit takes titles from titlesPackName and sets no
		// left padding.
		packTabClick = new Tabs.OnItemSwithedListenner() {

			private float tri_y;

			@Override
			public void OnUnswitch(View viewUnselected) {
				viewUnselected.setBackgroundColor(TAB_DISH_TYPE_UNSEL);
				((TextView) viewUnselected.findViewById(R.id.tv_name))
						.setTextColor(TAB_DISH_TYPE_UNSEL_TEXT);
			}

			@Override
			public void OnSwitch(View viewSelected) {
				viewSelected.measure(0, 0);
				viewSelected.setBackgroundColor(TAB_DISH_TYPE_SEL);
				TextView tv = (TextView) viewSelected.findViewById(R.id.tv_name);
				tv.setTextColor(TAB_DISH_TYPE_SEL_TEXT);
				tv.setGravity(Gravity.CENTER);

			}

			@Override
			public void OnInit(View itemView, int index) {
				itemView.measure(0, 0);
				if (index == 0) {
					itemView.setBackgroundColor(TAB_DISH_TYPE_SEL);
					TextView tv = (TextView) itemView.findViewById(R.id.tv_name);
					tv.setTextColor(TAB_DISH_TYPE_SEL_TEXT);
					tv.setText(titlesPackName[index]);
				} else {
					itemView.setBackgroundColor(TAB_DISH_TYPE_UNSEL);
					TextView tv = (TextView) itemView.findViewById(R.id.tv_name);
					tv.setText(titlesPackName[index]);
					tv.setTextColor(TAB_DISH_TYPE_UNSEL_TEXT);
				}
				extraHeight = tabs_hor.getMeasuredHeight()
						+ DisplayUtils.dip2px(mContainer, 48)
						+ Utils.getStatusBarHeight(mContainer);
			}
		};

		initTabHor();

		// Booking a pack starts its count at 1 and swaps the choose button for the minus/plus
		// editor.
		btn_choose_pack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				currentPack.setBooked(1); // 说明点了
				btn_choose_pack.setVisibility(View.GONE);
				ll_pack_edit.setVisibility(View.VISIBLE);
				tv_pack_num.setText(String.valueOf(1));
				updateNotice();
			}
		});

		iv_minus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A count above 1 just decreases, for example 3 becomes 2 and the editor stays. A
				// count of 1 goes to 0 and brings back the choose button, so the editor never
				// shows 0.
				if (currentPack.getBooked() > 1) {
					currentPack.setBooked(currentPack.getBooked() - 1);
					tv_pack_num.setText(String.valueOf(currentPack.getBooked()));
				} else {
					currentPack.setBooked(0);
					btn_choose_pack.setVisibility(View.VISIBLE);
					ll_pack_edit.setVisibility(View.GONE);
				}
				updateNotice();
			}
		});

		iv_plus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// There is no upper bound on the count here.
				currentPack.setBooked(currentPack.getBooked() + 1);
				tv_pack_num.setText(String.valueOf(currentPack.getBooked()));
				updateNotice();
			}
		});

	}

	/**
	 * Sets up the mode tab bar: a styling listener, then a selection listener that shows fl_menu
	 * for tab 0 or fl_pack for tab 1, then the tabs themselves.
	 */
	private void initTabHor() {
		tabs_hor.setOnItemListenner(new Tabs.OnItemSwithedListenner() {

			@Override
			public void OnUnswitch(View viewUnselected) {
				viewUnselected.setBackgroundColor(TAB_HOR_UNSEL);
				((TextView) viewUnselected.findViewById(R.id.tv_name))
						.setTextColor(TAB_HOR_UNSEL_TEXT);
			}

			@Override
			public void OnSwitch(View viewSelected) {
				viewSelected.setBackgroundColor(TAB_HOR_SEL);
				((TextView) viewSelected.findViewById(R.id.tv_name))
						.setTextColor(TAB_HOR_SEL_TEXT);
			}

			@Override
			public void OnInit(View itemView, int index) {
				// There are only two tabs, so any index other than 0 takes the second label.
				if (index == 0) {
					itemView.setBackgroundColor(TAB_HOR_SEL);
					TextView tv = (TextView) itemView.findViewById(R.id.tv_name);
					tv.setText(titlesHor[0]);
					tv.setTextColor(TAB_HOR_SEL_TEXT);
				} else {
					itemView.setBackgroundColor(TAB_HOR_UNSEL);
					TextView tv = (TextView) itemView.findViewById(R.id.tv_name);
					tv.setText(titlesHor[1]);
					tv.setTextColor(TAB_HOR_UNSEL_TEXT);
				}
			}
		});

		tabs_hor.setOnTabSelectedListenner(new OnTabSelectedListenner() {
			@Override
			public void OnTabSelect(int tabSelected) {
				switch (tabSelected) {
				case 0: // 选择按菜单
					fl_pack.setVisibility(View.GONE);
					fl_menu.setVisibility(View.VISIBLE);
					break;
				case 1: // 选择按套餐
					fl_pack.setVisibility(View.VISIBLE);
					fl_menu.setVisibility(View.GONE);
					break;
				}
			}
		});
		// Both listeners are attached before init and select(0), so they are already in place when
		// the first tab is built and chosen.
		tabs_hor.init(titlesHor, R.layout.tab_book_hor);
		tabs_hor.select(0);

		btn_book.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only packs with a positive count are sent, while bookedDishes is passed as a
				// whole. When neither has anything, a toast is shown instead of opening the
				// confirm screen.
				ArrayList<PackName> bookedPacks = new ArrayList<PackName>();
				// allPacks is still null if the pack names have not arrived.
				if (allPacks != null)
					for (PackName item : allPacks) {
						if (item.getBooked() > 0)
							bookedPacks.add(item);
					}
				if ((bookedPacks.size() + bookedDishes.size()) > 0)
					addFragment(new FragmentConfirmMenu(reserveId, bookedDishes,
							bookedPacks, sid, from));
				else
					Toast.makeText(mContainer, "您还未点任何菜", Toast.LENGTH_LONG)
							.show();
			}
		});
	}

	@Override
	public void exec() {

		// The dish-type and pack-name requests are independent and may complete in either order;
		// each success builds only its own tab list.
		pDishTypes.fetch(sid, new RequestCallBack<List<DishType>>() {

			@Override
			public void onRequestSuccess(List<DishType> list,
					String successMessage) {
				// One empty slot per type, so the slot indices line up with titlesDishTypes; a
				// null list leaves allDishList empty.
				allDishList = new ArrayList<List<Dish>>();
				for (int i = 0; list != null && i < list.size(); i++) {
					allDishList.add(new ArrayList<Dish>());
				}
				if (list == null || list.size() == 0) {
					empty_menu.setVisibility(View.VISIBLE);
				} else {
					empty_menu.setVisibility(View.GONE);
					titlesDishTypes = new String[list.size()];
					for (int i = 0; i < list.size(); i++)
						titlesDishTypes[i] = list.get(i).getType_name();
					initDishTypeTab();
				}
			}

			public void onRequestStart() {
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
			}

			@Override
			public void onRequestLoading(long current, long total) {
			}

			@Override
			public void onCancel() {
			}
		});

		pPackNames.fetch(sid, new RequestCallBack<List<PackName>>() {

			@Override
			public void onRequestSuccess(List<PackName> list,
					String successMessage) {
				// Stored before the empty check, so allPacks may be an empty list; the loops in
				// updateNotice and the book button then add nothing.
				allPacks = (ArrayList<PackName>) list;
				if (list == null || list.size() == 0) {
					empty_pack.setVisibility(View.VISIBLE);
				} else {
					empty_pack.setVisibility(View.GONE);
					titlesPackName = new String[list.size()];
					packids = new String[list.size()];
					// Names and ids are filled at the same index as in allPacks, so a tab index
					// can look up all three.
					for (int i = 0; i < list.size(); i++) {
						titlesPackName[i] = list.get(i).getName();
						packids[i] = list.get(i).getId();
					}
					initPackNameTab();
				}
			}

			public void onRequestStart() {
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
			}

			@Override
			public void onRequestLoading(long current, long total) {
			}

			@Override
			public void onCancel() {
			}
		});
	}

	protected void initPackNameTab() { // 初始化左侧 套餐名名字
		// Each pack tab is 65dp tall.
		tabs_pack.setItemSize(DisplayUtils.dip2px(mContainer, 65));
		tabs_pack.setOnItemListenner(packTabClick);

		tabs_pack.setOnTabSelectedListenner(new OnTabSelectedListenner() {
			@Override
			public void OnTabSelect(final int tabSelected) {

				currentPack = allPacks.get(tabSelected);
				int booked = currentPack.getBooked();

				// A count set earlier stays on the PackName, so returning to a booked pack shows
				// the editor with that count rather than the choose button.
				if (booked == 0) {
					btn_choose_pack.setVisibility(View.VISIBLE);
					ll_pack_edit.setVisibility(View.GONE);
				} else {
					ll_pack_edit.setVisibility(View.VISIBLE);
					tv_pack_num.setText(String.valueOf(booked));
					btn_choose_pack.setVisibility(View.GONE);
				}
				displayPackDishes(tabSelected);
			}
		});
		tabs_pack.init(titlesPackName, R.layout.tab_dish_type);
		tabs_pack.select(0);
	}

	/**
	 * Requests the detail for packids[tabSelected] each time that pack is selected; an earlier
	 * loaded detail is overwritten when the new one arrives.
	 */
	protected void displayPackDishes(final int tabSelected) {
		pPackDetail.fetch(sid, packids[tabSelected],
				new RequestCallBack<ParkDetail>() {
					@Override
					public void onRequestSuccess(ParkDetail pack,
							String successMessage) {
						// The detail is stored on its pack even if the user has moved on, so
						// updateNotice can still price it; only the screen update is skipped when
						// currentPack no longer matches.
						allPacks.get(tabSelected).setPack(pack);
						if (currentPack != allPacks.get(tabSelected))
							return;
						// The span starts at 4, the length of the label before the yen sign, so
						// the sign and the amount are orange. For a price of 888, the text is 8
						// characters long and indices 4 to 8 are colored.
						SpannableString price = new SpannableString("套餐金额￥"
								+ pack.getPrice());
						price.setSpan(new ForegroundColorSpan(Color
								.parseColor("#FF9000")), 4, price.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						tv_pack_price.setText(price);
						tv_pack_content_num.setText("共 "
								+ pack.getContent().size() + " 例");
						lv_content.setVisibility(View.VISIBLE);
						lv_content.setDivider(null);
						lv_content.setAdapter(new AdapterPackContent(
								mContainer, sid, pack.getContent(), true));
						CommonHelper.setListViewHeightBasedOnChildren(lv_content);
						// Scrolls back to the top so a new pack's content is not shown at the
						// previous pack's offset.
						sv_pack_right.scrollTo(0, 0);
					}

					public void onRequestStart() {
					}

					@Override
					public void onRequestError(String errorCode,
							String errorMessage) {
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
	 * Caches dishes per type in allDishList: a null or empty slot triggers a fetch by the type's
	 * name, and a filled slot is shown without a request.
	 */
	@SuppressWarnings("unchecked")
	private void displayMenuDishes(final int tabSelected) {
		// Set before the request, so the callback can tell whether this type is still the selected
		// one.
		currentDishType = tabSelected;
		if (allDishList.get(tabSelected) == null
				|| allDishList.get(tabSelected).size() == 0) {
			pDishes.fetch(titlesDishTypes[tabSelected], sid,
					new RequestCallBack<List<Dish>>() {
						@Override
						public void onRequestStart() {
						}

						@Override
						public void onRequestError(String errorCode,
								String errorMessage) {
						}

						@Override
						public void onRequestSuccess(List<Dish> list,
								String successMessage) {
							// Cached before the currentDishType check. For example, tapping type 1
							// and then type 2 before type 1 returns stores type 1's list, but type
							// 2 stays on screen.
							allDishList.set(tabSelected, list);
							if (tabSelected != currentDishType)
								return;
							// An empty result shows the no-food text; because an empty slot also
							// looks unloaded, that type is fetched again on its next selection.
							if (list == null || list.size() == 0) {
								tv_no_food.setVisibility(View.VISIBLE);
								lv_menu.setVisibility(View.GONE);
							} else {
								tv_no_food.setVisibility(View.GONE);
								lv_menu.setVisibility(View.VISIBLE);
								lv_menu.setDivider(null);
								// The adapter receives the shared bookedDishes and this fragment,
								// so it works on the same selection that updateNotice and the book
								// button read.
								lv_menu.setAdapter(new AdapterMenuDishes(
										mContainer, list,
										titlesDishTypes[tabSelected], sid,
										bookedDishes, FragmentMenu.this));
								CommonHelper
										.setListViewHeightBasedOnChildren(lv_menu);
								sv_menu_right.scrollTo(0, 0);
							}
						}

						@Override
						public void onRequestLoading(long current, long total) {
						}

						@Override
						public void onCancel() {
						}
					});
		} else {
			List<Dish> currentDishList = allDishList.get(tabSelected);
			if (currentDishList == null || currentDishList.size() == 0) {
				tv_no_food.setVisibility(View.VISIBLE);
				lv_menu.setVisibility(View.GONE);
			} else {
				tv_no_food.setVisibility(View.GONE);
				lv_menu.setVisibility(View.VISIBLE);
				lv_menu.setDivider(null);
				lv_menu.setAdapter(new AdapterMenuDishes(mContainer,
						currentDishList, titlesDishTypes[tabSelected], sid,
						bookedDishes, FragmentMenu.this));
				CommonHelper.setListViewHeightBasedOnChildren(lv_menu);
				// Resets the right-hand scroll so each type's list starts at its top.
				sv_menu_right.scrollTo(0, 0);
			}
		}
	}

	protected void initDishTypeTab() {
		// Dish-type tabs use the same 65dp item size and tab layout as the pack tabs.
		tabs_menu.setItemSize(DisplayUtils.dip2px(mContainer, 65));
		tabs_menu.setOnItemListenner(menuTabClick);

		tabs_menu.setOnTabSelectedListenner(new OnTabSelectedListenner() {
			@Override
			public void OnTabSelect(final int tabSelected) {

				displayMenuDishes(tabSelected);
			}
		});
		tabs_menu.init(titlesDishTypes, R.layout.tab_dish_type);
		tabs_menu.select(0);
	}

	@Override
	public Action[] getActions() {
		// Weight 1 on the text action lets it take the remaining width next to the left arrow.
		ActionText text = new ActionText();
		text.setWeight(1);
		return new Action[] { new ActionLeftArrow(), text };
	}

	@Override
	public boolean onBackward() {
		// ll_notice is visible only while updateNotice counts at least one booked item. In that
		// case, going back asks for confirmation and returns true so the back action is consumed;
		// only confirming calls backward().
		if (ll_notice.getVisibility() == View.VISIBLE) {// 有已经选择的，询问确认
			CommonHelper.createTwoButtonDialog(mContainer, "确认退出点菜?", null,
					null, new TwoButtonDialogListenner() {

						@Override
						public void onConfirm() {
							backward();
						}

						@Override
						public void onCancel() {
						}
					});
			return true;
		}
		// With nothing booked, false lets the back action proceed without a dialog.
		return false;
	}

	@Override
	public String getTitle() {
		return "菜单";
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public View.OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	@Override
	public void onFragmentResume() {

	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public boolean getSlidable() {
		return false;
	}

	public void updateNotice() {
		// num1 counts single dishes by their booked quantities, and num2 counts packs by theirs.
		int num1 = 0, num2 = 0;
		for (Dish dish : bookedDishes) {
			num1 += dish.getBooked();
		}
		if (allPacks != null)
			for (PackName pack : allPacks) {
				num2 += pack.getBooked();
			}
		if ((num1 + num2) > 0) {
			ll_notice.setVisibility(View.VISIBLE);
			// For example, two dishes booked twice and once plus one pack reads "单点 3  套餐 1".
			tv_book_detail.setText("单点 " + num1 + "  套餐 " + num2);
		} else {
			ll_notice.setVisibility(View.GONE);
		}

		// A pack whose detail has not loaded still counts in num2 but adds nothing to the price.
		// For example, dishes at 12.5 booked 2 and 1, plus a loaded pack at 100 booked 1, give 25
		// + 12.5 + 100 = 137.5.
		float money = 0;

		for (Dish dish : bookedDishes) {
			money += dish.getPriceFloat() * dish.getBooked();
		}
		if (allPacks != null)
			for (PackName packName : allPacks) {
				if (packName.getPack() != null)
					money += packName.getPack().getPriceFloat()
							* packName.getBooked();
			}

		// One required integer digit keeps the leading zero: 0.5 becomes "0.50", while 12.5
		// becomes "12.50".
		DecimalFormat df = new DecimalFormat("0.00");
		String moneyString = df.format(money);

		// A total of zero hides the price line, while any positive total shows it with two
		// decimals, for example "￥ 137.50".
		if (money > 0) {
			tv_total_price.setVisibility(View.VISIBLE);
			tv_total_price.setText("￥ " + moneyString);
		} else {
			tv_total_price.setVisibility(View.GONE);
		}
	}
}
