/*
 * Shows the dishes and set meals a user has booked at one restaurant, totals their count and
 * price, and submits the booking. The constructor stores the booked lists and ids. initViews runs
 * updateNotice, which either fills the summary and, through setDataVisibility, the two lists, or
 * shows a dialog that leaves the screen when nothing is booked. initEvents wires a side panel that
 * lists a tapped set meal's contents, and the commit button. That button serialises both lists
 * through generateMenuString, then either hands the string to FragmentBook or sends it to the
 * server, depending on the from code.
 */
package cn.fenterel.banquet.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterConfirmMenuDish;
import cn.fenterel.banquet.Adapters.AdapterConfirmMenuPack;
import cn.fenterel.banquet.Adapters.AdapterPackContent;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.Dish;
import cn.fenterel.banquet.beans.PackName;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.observers.BookMenuChangedObserver;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolChangeBookedMenu;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.views.MyLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;

//确认预定的菜单,单点,套餐
public class FragmentConfirmMenu extends BaseFragment {

	/**
	 * Dishes ordered individually; filled and sized by setDataVisibility, hidden when there are
	 * none.
	 */
	@SView(id = R.id.lv_dish)
	private ListView lv_dish;
	/**
	 * Booked set meals; tapping a row opens the right-hand panel with that meal's contents.
	 */
	@SView(id = R.id.lv_pack)
	private ListView lv_pack;

	/**
	 * Built by generateMenuString from the dish and combo parts below; stays null until the commit
	 * button triggers that build.
	 */
	protected String menuString; //预定菜单的json数据
	/**
	 * Hold the "dish" and "combo" key/value parts of menuString; each stays null while its list is
	 * empty, which decides how menuString is joined.
	 */
	private String dishString;
	private String comboString;
	@SView(id = R.id.rl_booked)
	private View rl_booked;//预定了菜后的布局

	@SView(id = R.id.tv_book_detail)
	private TextView tv_book_detail;//实际预定的菜单信息

	@SView(id = R.id.btn_commit)
	private View btn_commit;

	@SView(id = R.id.iv_bg)
	private View iv_bg;//右边菜单背景的view
	@SView(id = R.id.ll_right)
	private View ll_right;//右边包含的菜单
	@SView(id = R.id.tv_right_pack_name)
	private TextView tv_right_pack_name;//右边菜单的标题
	@SView(id = R.id.tv_right_pack_price)
	private TextView tv_right_pack_price;	//套餐金额
	@SView(id = R.id.tv_pack_content_num)
	private TextView tv_pack_content_num; //套餐内容总个数
	@SView(id = R.id.lv_right_content)
	private ListView lv_right_content;

	@SView(id = R.id.sv_confirm_menu)
	private ScrollView sv_confirm_menu;

	@SView(id = R.id.tv_title_dish)
	private TextView tv_title_dish;
	@SView(id = R.id.tv_title_pack)
	private TextView tv_title_pack;

	@SView(id = R.id.tv_total_price)
	private TextView tv_total_price;//总共多少钱

	protected PackName currentPack;//当前显示的套餐中的具体菜品

	/**
	 * Sum of price times booked count over dishes and set meals, recomputed by updateNotice and
	 * passed to BookMenuChangedObserver after a successful server change.
	 */
	private float totalMoney;

	private ArrayList<Dish> dishList;
	private ArrayList<PackName> comboList;

	protected String sid;
	private String reserveId;
	/**
	 * Selects the commit path: 1 goes to FragmentBook, other values update the booking on the
	 * server, with 2 and 3 setting how many screens to pop afterwards.
	 */
	private int from;

	/**
	 * The lists are stored as given; dishList must be non-null because updateNotice iterates it
	 * without a check, while comboList is null-checked there.
	 */
	public FragmentConfirmMenu(String reserveId,ArrayList<Dish> bookedDishes,ArrayList<PackName> bookedPacks,String sid,int from){
		this.reserveId = reserveId;
		dishList = bookedDishes;
		comboList = bookedPacks;
		this.sid = sid;
		this.from = from;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		setContentView(R.layout.fragment_menu_confirm);

		return getContentView();
	}

	@Override
	void initViews() {
		updateNotice();

	}

	/**
	 * Shows each section only when its list has entries, and after setting an adapter fixes the
	 * ListView height to the total of its rows via CommonHelper.
	 */
	private void setDataVisibility(){
		if(dishList.size()>0){
			tv_title_dish.setVisibility(View.VISIBLE);
			lv_dish.setAdapter(new AdapterConfirmMenuDish(sid,dishList,mContainer,true,this));
			lv_dish.setVisibility(View.VISIBLE);
			CommonHelper.setListViewHeightBasedOnChildren(lv_dish);
		}else{
			tv_title_dish.setVisibility(View.GONE);
			lv_dish.setVisibility(View.GONE);
		}

		if(comboList.size()>0){
			tv_title_pack.setVisibility(View.VISIBLE);
			lv_pack.setAdapter(new AdapterConfirmMenuPack(comboList, mContainer));
			lv_pack.setVisibility(View.VISIBLE);
			CommonHelper.setListViewHeightBasedOnChildren(lv_pack);
		}
		else{
			tv_title_pack.setVisibility(View.GONE);
			lv_pack.setVisibility(View.GONE);
		}
		// Requests a redraw of the scroll view once the section heights and visibilities have
		// changed.
		sv_confirm_menu.invalidate();

	}
	@Override
	void initEvents() {

		lv_pack.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				currentPack = comboList.get(position);
				// Rows without pack detail open nothing, though currentPack has already been set
				// to that row.
				if(currentPack.getPack()==null)
					return;
				ll_right.setVisibility(View.VISIBLE);

				PackName packName = comboList.get(position);
				tv_right_pack_name.setText(packName.getName());

				Spannable span = new SpannableString("套餐金额￥" + packName.getPack().getPrice());
				// The span starts at index 4, the ￥ sign, so with a price of 88 only "￥88" is
				// drawn in orange after the four-character label.
				span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9000")), 4, span.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_right_pack_price.setText(span);
				tv_pack_content_num.setText("共 "+packName.getPack().getContent().size()+" 例");

				// The panel's list gets the pack's content items and is then sized to its rows
				// like the main lists.
				lv_right_content.setAdapter(new AdapterPackContent(mContainer,sid,packName.getPack().getContent(),true));
				CommonHelper.setListViewHeightBasedOnChildren(lv_right_content);

			}
		});
		/**
		 * 点击右边范围外的任意区域，使套餐隐藏
		 */
		iv_bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// onBackward also closes the panel through this handler.
				ll_right.setVisibility(View.GONE);
			}
		});

		btn_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With from 1 the menu is only serialised locally and passed to a new
				// FragmentBook; no server call is made on this path.
				if(from==1){
					CommonHelper.createTwoButtonDialog(mContainer, "您已经预订了菜单\n请选择到店时间,完善预定信息", "完善预订信息", "继续点菜", new CommonHelper.TwoButtonDialogListenner() {
						@Override
						public void onConfirm() {
							//完善预订信息
							generateMenuString();
							// Pops two screens, then pushes FragmentBook with the same sid and the
							// serialised menu.
							backward();
							backward();
							addFragment(new FragmentBook(sid,menuString.toString()));
						}

						@Override
						public void onCancel() {
							backward(); //继续对菜品的修改
						}
					});
				}else{
					//预定菜单改变
					ProtocolChangeBookedMenu pChange = new ProtocolChangeBookedMenu(mContainer);
					// The request body is built just before the call, from the current booked
					// counts.
					generateMenuString();
					pChange.fetch(UserInfoDetail.getInstance().getUid(), sid, reserveId, menuString, new BaseProtocol.RequestCallBack<Integer>(){

						@Override
						public void onRequestSuccess(Integer formData, String successMessage) {
							// The loading dialog shown in onRequestStart is dismissed on success,
							// error and cancel alike.
							MyLoading.getDialog(mContainer).dismiss();
							// from 2 pops two screens and from 3 pops three; any other value stays
							// on this screen but still notifies observers and shows the toast.
							if(from==2){
								backward();
								backward();
							}else if(from ==3){
								backward();
								backward();
								backward();
							}

							// Observers receive the totalMoney last computed by updateNotice.
							BookMenuChangedObserver.notifyBookChanged(totalMoney);
							Toast.makeText(mContainer, "成功预订菜单",Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onRequestStart() {
							MyLoading.getDialog(mContainer).show();
						}

						@Override
						public void onRequestLoading(long current, long total) {

						}

						@Override
						public void onRequestError(String errorCode, String errorMessage) {
							MyLoading.getDialog(mContainer).dismiss();
							Toast.makeText(mContainer, errorMessage,Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onCancel() {
							MyLoading.getDialog(mContainer).dismiss();
						}
					});
				}
			}
		});

	}

	/**
	 * Writes each item as "id":booked, drops the trailing comma and wraps the result under its
	 * key; e.g. dishes a×2 and b×1 with one pack p×1 give {"dish":{"a":2,"b":1},"combo":{"p":1}}.
	 */
	protected void generateMenuString() {
		if(dishList.size()>0){
			StringBuilder sb = new StringBuilder();
			for (Dish temp : dishList) {
				sb.append("\"" + temp.getId() + "\":" + temp.getBooked() + ",");//{"id1":2,"id2":2}
			}
			// Removes the comma after the last entry; the size check above guarantees at least one
			// entry was appended.
			sb.deleteCharAt(sb.length() - 1);
			dishString = sb.toString();
			dishString = "\"dish\":{" + dishString + "}";//"dish":{"id1":2,"id2":2}
		}
		if(comboList.size()>0){
			StringBuilder sb_combo = new StringBuilder();
			for (PackName temp : comboList) {
				sb_combo.append("\"" + temp.getId() + "\":" + temp.getBooked() + ",");
			}
			sb_combo.deleteCharAt(sb_combo.length() - 1);
			comboString = sb_combo.toString();
			comboString = "\"combo\":{" + comboString + "}";

		}
		//如果有单点菜和套餐
		if(dishString!=null&&comboString!=null){
			// Both parts present: joined with a comma in one object. When both are null no branch
			// matches and menuString keeps its earlier value.
			menuString = "{"+dishString+","+comboString+"}";
		}else if(dishString==null&&comboString!=null){
			menuString = "{"+comboString+"}";
		}else if(dishString!=null&&comboString==null){
			menuString = "{"+dishString+"}";
		}
	}

	@Override
	public void exec() {

	}

	@Override
	public Action[] getActions() {
		ActionText actionText = new ActionText();
		actionText.setWeight(1);
		return new Action[] { new ActionLeftArrow(), actionText };
	}

	@Override
	public String getTitle() {
		return "确认菜单";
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
	 * Counts booked dishes and set meals. If any are booked it shows "单点 n  套餐 m", computes
	 * totalMoney and refreshes the lists; otherwise it hides the summary and shows a one-button
	 * dialog.
	 */
	public void updateNotice(){
		int totalDish = 0;
		int totalPack = 0;
		for(Dish i:dishList){
			totalDish+=i.getBooked();
		}
		if(comboList!=null){
			for(PackName pack:comboList){
				totalPack+=pack.getBooked();
			}
		}
		if(totalDish+totalPack>0){
			rl_booked.setVisibility(View.VISIBLE);
			tv_book_detail.setText("单点 "+totalDish+"  套餐 "+totalPack);
			//总金额
			totalMoney = 0 ;
			for(Dish i:dishList){
				// E.g. a dish priced 12.5 booked twice adds 25, and a set meal priced 100 booked
				// once adds 100, giving 125 and "￥ 125.00".
				totalMoney+=i.getPriceFloat()*i.getBooked();
			}
			if(comboList!=null){
				for(PackName packName:comboList){
					// Set meals without pack detail still count toward totalPack above but add
					// nothing to the money.
					if(packName.getPack()!=null)
						totalMoney+= packName.getPack().getPriceFloat()*packName.getBooked();
				}
			}
			// "0.00" always prints two decimals and a leading zero, so 12.5 gives "12.50" and 0.5
			// gives "0.50".
			DecimalFormat df = new DecimalFormat("0.00");
			String  moneyString = df.format(totalMoney);
			// A zero total hides the price line instead of showing "￥ 0.00".
			if(totalMoney>0){
				tv_total_price.setVisibility(View.VISIBLE);
				tv_total_price.setText("￥ "+moneyString);
			}else{
				tv_total_price.setVisibility(View.GONE);
			}
			setDataVisibility();
		}else{
			rl_booked.setVisibility(View.GONE);
			// Both the confirm and cancel callbacks call backward, so either choice leaves this
			// screen.
			CommonHelper.createOneButtonDialog(mContainer, null, "没有确定任何菜,回到餐厅菜单", new CommonHelper.TwoButtonDialogListenner() {
				@Override
				public void onConfirm() {
					backward();
				}

				@Override
				public void onCancel() {
					backward();
				}
			});
		}
	}

	@Override
	public boolean onBackward() {
		boolean ret;
		// While the set meal panel is open, back closes it through the iv_bg click handler and
		// returns true instead of deferring to super.onBackward().
		if(ll_right.getVisibility()==View.VISIBLE){
			iv_bg.callOnClick();
			ret = true;
		}else{
			ret =  super.onBackward();
		}
		return ret;

	}
}
