/*
 * Lists the set-meal consumption codes of one order, one row per OrderConsuming.Code, numbered in
 * list order. Each row shows the code and its validity start and end. Used or expired codes also
 * show a state label and a use time, with the code struck through.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.OrderConsuming;
import cn.fenterel.banquet.utils.Utils;

import java.util.List;

/**
 * 我的套餐码列表
 *
 */
public class AdapterMySetMenuCodes extends BaseAdapter {

    private Context context;
    private List<OrderConsuming.Code> list;

    public AdapterMySetMenuCodes(Context mContainer, List<OrderConsuming.Code> arrayList) {
        context = mContainer;
        list = arrayList;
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
        final OrderConsuming.Code item = list.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_item_code_detail, null);
        }
        // Child views are looked up through Utils.ViewHolder.get on every bind, whether the row is
        // new or recycled.
        TextView tv_cost_code = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_cost_code);
        TextView tv_cost_code1 = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_cost_code1);
        TextView tv_validity1 = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_validity1);
        TextView tv_validity2 = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_validity2);
        TextView tv_usetime = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_usetime);
        TextView tv_use_state = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_use_state);

        // position + 1 numbers the labels from 1, so the first row reads 套餐消费码1.
        tv_cost_code.setText("套餐消费码" + (position + 1));
        tv_cost_code1.setText(item.getCode());
        // 复用的条目可能还带着中划线
        tv_cost_code1.getPaint().setFlags(tv_cost_code1.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        // Both views are shown first because a recycled row may still have them hidden from an
        // unused code.
        tv_usetime.setVisibility(View.VISIBLE);
        tv_use_state.setVisibility(View.VISIBLE);
        // Status 1 hides the use time and the state label. Statuses 2 and 3 set the label and add
        // the strike-through. Any other value leaves both views visible.
        switch (item.getStatus()) {
            case 1:// 未使用
                tv_usetime.setVisibility(View.GONE);
                tv_use_state.setVisibility(View.GONE);
                break;
            case 2:
                tv_use_state.setText("已使用");
                tv_cost_code1.getPaint().setFlags(tv_cost_code1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 中划线效果
                break;
            case 3:
                tv_use_state.setText("已过期");
                tv_cost_code1.getPaint().setFlags(tv_cost_code1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 中划线效果
                break;
        }

        tv_validity1.setText(item.getStart_time());
        tv_validity2.setText(item.getEnd_time());
        // The use time text is set for every status, even when its view is hidden.
        tv_usetime.setText(item.getUse_time());

        return convertView;
    }
}
