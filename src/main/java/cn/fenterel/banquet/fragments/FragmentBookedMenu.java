/*
 * Shows the dishes and combos already booked for one reservation. exec fetches a BookedMenu for
 * reserveId and stores its two lists. It then either shows the no-booked placeholder or calls
 * updateNotice, which totals quantities and price before calling setDataVisibility to fill the
 * dish and combo list views. Both buttons open FragmentMenu for the same reservation and sid.
 * updateNotice is public, and this fragment is handed to AdapterConfirmMenuDish.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterBookedCombo;
import cn.fenterel.banquet.Adapters.AdapterConfirmMenuDish;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.BookedMenu;
import cn.fenterel.banquet.beans.Combo;
import cn.fenterel.banquet.beans.Dish;
import cn.fenterel.banquet.beans.PackName;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolBookedMenu;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.views.MyLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FragmentBookedMenu extends BaseFragment {
	/**
	 * Set from the BookedMenu response in exec; setDataVisibility calls size() on this list and
	 * bookedPacks without a null check, so it must only run after both are assigned.
	 */
	protected ArrayList<Dish> bookedDishes;
	protected ArrayList<Combo> bookedPacks;
	protected PackName currentPack;
	protected float totalPrice;
	// 预订的id
	private String reserveId;
	@SView(id = R.id.sv_confirm_menu)
	private ScrollView sv_confirm_menu;
	@SView(id = R.id.tv_book_detail)
	private TextView tv_book_detail;
	@SView(id = R.id.tv_title_dish)
	private TextView tv_title_dish;
	@SView(id = R.id.tv_title_pack)
	private TextView tv_title_pack;
	@SView(id = R.id.tv_total_price)
	private TextView tv_total_price;
	@SView(id = R.id.ll_no_booked)
	private View ll_no_booked;
	@SView(id = R.id.rl_booked)
	private View rl_booked;
	@SView(id = R.id.lv_dish)
	private ListView lv_dish;
	@SView(id = R.id.lv_pack)
	private ListView lv_pack;
	@SView(id = R.id.btn_book_foods)
	private View btn_book_foods;
	@SView(id = R.id.btn_commit)
	private TextView btn_commit;
	/**
	 * Passed through to AdapterConfirmMenuDish and to FragmentMenu alongside reserveId.
	 */
	private String sid;

	public FragmentBookedMenu(String reserveId, String sid) {
		this.reserveId = reserveId;
		this.sid = sid;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_menu_confirm);
		return getContentView();
	}

	@Override
	void initViews() {
		btn_commit.setText("更改菜单");
	}

	/**
	 * Each list and its title are shown only when that list has entries, so a booking with only
	 * combos hides the whole dish section.
	 */
	private void setDataVisibility() {
		if (bookedDishes.size() > 0) {
			tv_title_dish.setVisibility(View.VISIBLE);
			lv_dish.setAdapter(new AdapterConfirmMenuDish(sid, bookedDishes,
					mContainer, false, this));
			lv_dish.setVisibility(View.VISIBLE);
			// Runs after setAdapter so it works from the rows of the adapter just set.
			CommonHelper.setListViewHeightBasedOnChildren(lv_dish);
		} else {
			tv_title_dish.setVisibility(View.GONE);
			lv_dish.setVisibility(View.GONE);
		}
		if (bookedPacks.size() > 0) {
			tv_title_pack.setVisibility(View.VISIBLE);
			lv_pack.setAdapter(new AdapterBookedCombo(bookedPacks, mContainer));
			lv_pack.setVisibility(View.VISIBLE);
			CommonHelper.setListViewHeightBasedOnChildren(lv_pack);
		} else {
			tv_title_pack.setVisibility(View.GONE);
			lv_pack.setVisibility(View.GONE);
		}
		sv_confirm_menu.invalidate();
	}

	@Override
	void initEvents() {
		btn_book_foods.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addFragment(new FragmentMenu(reserveId, sid, 3));
			}
		});
		// Same target as btn_book_foods: each tap pushes a new FragmentMenu with reserveId, sid
		// and 3.
		btn_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addFragment(new FragmentMenu(reserveId, sid, 3));
			}

		});
	}

	@Override
	public void exec() {
		ProtocolBookedMenu p = new ProtocolBookedMenu(mContainer);
		p.fetch(reserveId, new BaseProtocol.RequestCallBack<BookedMenu>() {

			@Override
			public void onRequestStart() {
			}

			@Override
			public void onRequestSuccess(BookedMenu data, String successMessage) {
				// Only dismisses the loading dialog; onRequestStart here does not show one.
				MyLoading.getDialog(mContainer).dismiss();
				bookedDishes = data.getDish();
				bookedPacks = data.getCombo();
				// When both lists are empty, updateNotice is skipped, so the totals row, price and
				// list views keep whatever state the layout gives them.
				if (bookedDishes.size() + bookedPacks.size() == 0) {
					ll_no_booked.setVisibility(View.VISIBLE);
				} else {
					updateNotice();
					ll_no_booked.setVisibility(View.GONE);
				}
			}

			@Override
			public void onRequestLoading(long current, long total) {
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				MyLoading.getDialog(mContainer).dismiss();
				// Guards against the fragment being detached when the callback arrives and against
				// a null message.
				if (getActivity() != null && errorMessage != null) {
					Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onCancel() {
			}

		});
	}

	@Override
	public Action[] getActions() {
		ActionText text = new ActionText();
		text.setWeight(1);
		return new Action[] { new ActionLeftArrow(), text };
	}

	@Override
	public String getTitle() {
		return "预定菜单";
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
	public boolean isRoot() {
		return false;
	}

	@Override
	public boolean isSingleton() {
		return false;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public boolean getSlidable() {
		return false;
	}

	@Override
	public void onFragmentResume() {
	}

	/**
	 * Example: one dish priced 12.5 with num 2 and one combo priced 88 with num 1 give dNum 2,
	 * pNum 1 and money 113, so the detail reads "单点 2  套餐 1" and the price "￥ 113.00".
	 */
	public void updateNotice() {

		int dNum = 0;
		int pNum = 0;

		// Null lists count as zero here, unlike in setDataVisibility.
		if (bookedDishes != null)
			for (Dish dish : bookedDishes) {
				dNum += dish.getNum();
			}

		if (bookedPacks != null) {
			for (Combo pack : bookedPacks) {
				pNum += pack.getNum();
			}
		}
		// The counts row depends on summed quantities, not on list sizes, so entries whose num is
		// 0 alone do not show it.
		if (dNum + pNum > 0) {
			rl_booked.setVisibility(View.VISIBLE);
			tv_book_detail.setText("单点 " + dNum + "  套餐 " + pNum);
		} else {
			rl_booked.setVisibility(View.GONE);
		}
		float money = 0;
		if (bookedDishes != null)
			for (Dish dish : bookedDishes) {
				money += dish.getPriceFloat() * dish.getNum();
			}

		if (bookedPacks != null)
			for (Combo packName : bookedPacks) {
				money += packName.getPrice() * packName.getNum();
			}
		// The pattern has one required integer digit, so 0.5 formats as "0.50". The default
		// rounding mode is HALF_EVEN.
		DecimalFormat df = new DecimalFormat("0.00");
		String moneyString = df.format(money);

		// The price is hidden whenever money is 0, even if items with a quantity are listed.
		if (money > 0) {
			tv_total_price.setVisibility(View.VISIBLE);
			tv_total_price.setText("￥ " + moneyString);
		} else {
			tv_total_price.setVisibility(View.GONE);
		}
		// Called last, after counts and price are set; unlike the loops above, it needs both lists
		// to be non-null.
		setDataVisibility();
	}

}
