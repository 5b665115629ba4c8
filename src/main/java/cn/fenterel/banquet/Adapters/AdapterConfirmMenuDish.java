/*
 * Lists individually ordered dishes. In editable mode the user can change each dish's booked count
 * in place. The plus and minus listeners change the Dish objects and the shared list directly,
 * then notifyChanged lets the owning fragment recompute its totals; only a FragmentConfirmMenu
 * gets that callback. Tapping a dish picture pushes a FragmentDishPic for that dish id and sid
 * through the fragment passed in.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.Dish;
import cn.fenterel.banquet.fragments.BaseFragment;
import cn.fenterel.banquet.fragments.FragmentConfirmMenu;
import cn.fenterel.banquet.fragments.FragmentDishPic;
import cn.fenterel.banquet.utils.Utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 确认菜单/已预订菜单中的单点菜：图片、菜名、单价和份数。
 * editable为true时（确认菜单）份数取booked，可以用加减按钮修改，减到0时从列表中去掉；
 * 为false时（已预订菜单）份数取num，只显示不修改。点击图片查看菜品大图。
 */
public class AdapterConfirmMenuDish extends BaseAdapter {

	/**
	 * Passed on unchanged to FragmentDishPic with the dish id.
	 */
	private String sid;
	/**
	 * Held by reference, so removing a dish here also removes it from the caller's list.
	 */
	private ArrayList<Dish> list;
	private Context context;
	private boolean editable;
	/**
	 * Used both to push the picture page and, when it is a FragmentConfirmMenu, for the
	 * count-changed callback.
	 */
	private BaseFragment fragment;
	private ImageLoader loader;
	private DisplayImageOptions options;

	public AdapterConfirmMenuDish(String sid, ArrayList<Dish> list, Context context,
			boolean editable, BaseFragment fragment) {
		this.sid = sid;
		this.list = list;
		this.context = context;
		this.editable = editable;
		this.fragment = fragment;
		loader = ImageLoader.getInstance();
		// Unlike the other image adapters in this package, only disc caching is turned on here,
		// not memory caching.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.image_bg_default_small)
				.showImageForEmptyUri(R.drawable.image_bg_default_small)
				.showImageOnFail(R.drawable.image_bg_default_small)
				.cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		return list.size();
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
		final Dish dish = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_item_confirm_dish, null);
		}
		ImageView iv_dish = Utils.ViewHolder.get(convertView, R.id.iv_dish);
		TextView tv_name = Utils.ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_price = Utils.ViewHolder.get(convertView, R.id.tv_price);
		final TextView tv_num = Utils.ViewHolder.get(convertView, R.id.tv_num);
		View iv_plus = Utils.ViewHolder.get(convertView, R.id.iv_plus);
		View iv_minus = Utils.ViewHolder.get(convertView, R.id.iv_minus);

		loader.displayImage(dish.getImg_cover(), iv_dish, options);
		tv_name.setText(dish.getTitle());
		tv_price.setText("￥" + dish.getPrice());

		iv_dish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fragment.addFragment(new FragmentDishPic(dish.getId(), sid));
			}
		});

		// editable is fixed for the adapter's life, yet visibility is still set on every bind in
		// both branches so a recycled row always matches the mode.
		if (editable) {
			tv_num.setText(String.valueOf(dish.getBooked()));
			iv_plus.setVisibility(View.VISIBLE);
			iv_minus.setVisibility(View.VISIBLE);
			iv_plus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only this row's text is updated, since the row count does not change.
					// notifyChanged then lets the page refresh its totals.
					dish.setBooked(dish.getBooked() + 1);
					tv_num.setText(String.valueOf(dish.getBooked()));
					notifyChanged();
				}
			});
			iv_minus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 减到0时这道菜不再预订，从列表中去掉
					if (dish.getBooked() > 1) {
						dish.setBooked(dish.getBooked() - 1);
						tv_num.setText(String.valueOf(dish.getBooked()));
					} else {
						dish.setBooked(0);
						list.remove(dish);
						notifyDataSetChanged();
					}
					// Runs after both branches, so the page's totals follow every change,
					// including a removal.
					notifyChanged();
				}
			});
		} else {
			tv_num.setText("x" + dish.getNum());
			iv_plus.setVisibility(View.GONE);
			iv_minus.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 份数变了，让所在页面重新计算份数和总金额
	 */
	private void notifyChanged() {
		// 只有确认菜单页可以修改份数
		if (fragment instanceof FragmentConfirmMenu) {
			((FragmentConfirmMenu) fragment).updateNotice();
		}
	}
}
