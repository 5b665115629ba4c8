/*
 * Lets the user pick how many of each gift card value to buy and keeps a running total price. Each
 * card row has minus and plus buttons and an editable count. Every change adjusts mTotalPay by the
 * card's buy fee times the change in count, then reports the new total and the row's new count
 * through TotalPayObserver. After the last card comes one extra row, the view passed to the
 * constructor, which is the only row when the list is empty. Card rows are inflated fresh on each
 * getView call.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.GiftCard;
import cn.fenterel.banquet.observers.TotalPayObserver;

import java.util.List;

public class AdapterChooseGiftCard extends BaseAdapter {

	private static final String LOG_TAG = "AdapterChooseGiftCard";
	/**
	 * Plus clicks stop before a count reaches this value, so the highest count reachable by
	 * clicking is 9998.
	 */
	private static final int MAX_NUMBER = 9999;
	/**
	 * Direction tags passed to updateTotalPay and TotalPayObserver.notifySingleChanged.
	 */
	private static final int TAG_REDUCE = 0;
	private static final int TAG_ADD = 1;
	private static final int TAG_EDIT = 2;
	
	private Context context;
	private List<GiftCard> list;
	/**
	 * Running integer total built only from the deltas below; it is never recomputed from the
	 * list.
	 */
	public int mTotalPay = 0;
    /**
     * Count last set by any row's handler, shared by all rows. The text watcher subtracts it from
     * the newly typed count to get the change.
     */
    public int mLastNumber = 0;
	
	private View vCreateGiftCard;
	private TextView tvTotalPay;
	
	public int getTotalPay() {  
		return mTotalPay;
	}
	
	public AdapterChooseGiftCard(Context context) {
		this.context = context;
	}
	
	public AdapterChooseGiftCard(Context context,List<GiftCard> value, View view,TextView textView) {
		this.context = context;
		this.list = value;
		this.vCreateGiftCard = view;
		this.tvTotalPay = textView;
	}
	
	@Override
	public int getCount() {
		// One slot more than the cards, for the trailing view row: 3 cards give 4 rows, and an
		// empty list gives just the extra row.
		return list.size() == 0 ? 1 : list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Positions below the card count get a card row. The last position returns vCreateGiftCard
		// itself, the same view object every time.
		if (list.size() > 0 && position < list.size()) {
			view = View.inflate(context, R.layout.choose_giftcard_value, null);
			TextView tv_value_top = (TextView) view.findViewById(R.id.tv_value_top);
			TextView tv_value_bottom = (TextView) view.findViewById(R.id.tv_value_bottom);
			ImageView ivRedece = (ImageView) view.findViewById(R.id.gift_jian);
			ImageView ivAdd = (ImageView) view.findViewById(R.id.gift_jia);
			final EditText tvGiftNumber = (EditText) view.findViewById(R.id.gift_number);
			
			final GiftCard value = list.get(position);
			tv_value_top.setText("\u00A5" + value.getFee());
			tv_value_bottom.setText("\u00A5" + value.getBuy_fee());
			if(value.getNumber() != 0 && new Integer(value.getNumber()) != null) {
				tvGiftNumber.setText("" + value.getNumber());
			} else {
				tvGiftNumber.setText("0");
			}
            
			ivRedece.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String sNumber = tvGiftNumber.getText().toString();
					int number = 0;
					// An empty field counts as 0.
					if(sNumber.isEmpty() || sNumber.equals("")){
						number = 0;
					} else {
						number = Integer.parseInt(sNumber);
					}

					// Nothing is subtracted at 0, so clicking minus never makes the count
					// negative.
					if(number > 0){
						number--;
						// Each click moves the total by one card's buy fee, e.g. a buy fee of "50"
						// lowers it by 50. The fee must parse as an int.
						updateTotalPay(Integer.parseInt(value.getBuy_fee()), 1, TAG_REDUCE);
						TotalPayObserver.notifySingleChanged(position, number, TAG_REDUCE);
					} else {
						number = 0;
					}
					tvGiftNumber.setText("" + number);
					mLastNumber = number;
				}
			});

			ivAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String sNumber = tvGiftNumber.getText().toString();
					int number = 0;
					if(sNumber.isEmpty() || sNumber.equals("")){
						number = 0;
					} else {
						number = Integer.parseInt(sNumber);
					}
					number++;
					if(number < MAX_NUMBER){
						tvGiftNumber.setText("" + number);
						updateTotalPay(Integer.parseInt(value.getBuy_fee()), 1, TAG_ADD);
						TotalPayObserver.notifySingleChanged(position, number, TAG_ADD);
						mLastNumber = number;
					}
				}
			});

			tvGiftNumber.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,int before, int count) {
					
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start,int count, int after) {
					
				}
				@Override
				public void afterTextChanged(Editable s) {
					// Counts only changes made while the field has focus.
					if(tvGiftNumber.hasFocus()){
						int number = 0;
						try {
							// Text that does not parse, such as an empty field, is taken as 0.
							number = Integer.parseInt(tvGiftNumber.getText().toString());
						} catch (Exception e) {
						}
						// Adds the fee times the difference from mLastNumber, e.g. fee 50, last 2
						// and typed 5 add 150.
						changeTotalPay(Integer.parseInt(value.getBuy_fee()), mLastNumber, number);
						TotalPayObserver.notifySingleChanged(position, number, TAG_ADD);
						mLastNumber = number;
					}
				}
			});
		} else {
			view = vCreateGiftCard;
		}
		return view;
	}

	private void changeTotalPay(int value, int last, int cur) {
		// Negative when the count drops; unlike updateTotalPay, the total is not clamped at 0
		// here.
		int fee = value * (cur - last);
		mTotalPay += fee;
		TotalPayObserver.notifyChanged(mTotalPay);
	}
	
	private void updateTotalPay(int value, int number, int tag) {
		int fee = value * number;
		if (tag == TAG_REDUCE) {
			mTotalPay -= fee;
		} else if (tag == TAG_ADD) {
			mTotalPay += fee;
		}
		// Keeps the total from going below 0 after a decrease.
		if (mTotalPay < 0) {
			mTotalPay = 0;
		}
		TotalPayObserver.notifyChanged(mTotalPay);
	}
}
