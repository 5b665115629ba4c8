/*
 * Backs a dish list for one menu: each row shows a dish's cover, name, price and booked count, and
 * lets the user book it. Rows share the caller's dish list and bookList. Tapping a row or its plus
 * button raises the dish's booked count, and minus lowers it; either way FragmentMenu is told to
 * refresh its notice. A leftward swipe slides the row 90dp to reveal the plus/minus panel, and a
 * rightward swipe hides it. Further pages come from ProtocolDishes and arrive in onRequestSuccess,
 * which appends them to the same list.
 */
package cn.fenterel.banquet.Adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenterel.banquet.MainActivity;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.Dish;
import cn.fenterel.banquet.fragments.FragmentDishPic;
import cn.fenterel.banquet.fragments.FragmentMenu;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolDishes;
import cn.fenterel.banquet.utils.DisplayUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 特色
 *
 */
public class AdapterMenuDishes extends BaseAdapter implements BaseProtocol.RequestCallBack<List<Dish>> {
    private MainActivity context;
    /**
     * Shared with the caller; onRequestSuccess appends each fetched page to it in place.
     */
    private List<Dish> list;
    private ImageLoader loader;
    private DisplayImageOptions options;
    private String type;
    private String sid;
    private ProtocolDishes pDishes;
    /**
     * Starts false and is set only by onRequestSuccess, so getView sends no page request until a
     * fetch has returned data.
     */
    private boolean mHaveMore;
    /**
     * Footer view, inflated once and then reused each time the footer slot is bound.
     */
    private LinearLayout mLoadingView;
    /**
     * Caller-owned list of booked dishes; a dish is added once, on its 0 to 1 transition, and
     * removed when its count falls back to 0.
     */
    private ArrayList<Dish> bookList;
    private FragmentMenu fragment;

    public AdapterMenuDishes(MainActivity mContainer, List<Dish> list,
                             String type, String sid, ArrayList<Dish> bookList, FragmentMenu fragment) {
        this.context = mContainer;
        this.list = list;
        this.type = type;
        this.sid = sid;
        this.bookList = bookList;
        loader = ImageLoader.getInstance();
        // Cover images are cached on disk so rows scrolled back into view can load them without
        // going to the network.
        options = new DisplayImageOptions.Builder().cacheOnDisc(true)
                .build();
        pDishes = new ProtocolDishes(mContainer);
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        int size = list.size();
        return size;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class Holder {

        ImageView iv;
        TextView tv_name;
        TextView tv_price;
        TextView tv_click_num;
        TextView tv_num;
        View iv_plus;
        View iv_minus;
        View ll_chose;
        View ll_move_content;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A position equal to the list size is the footer slot; when mHaveMore is false the footer
        // view is returned as is and nothing is fetched.
        if (position == list.size()) {//列表末尾：加载下一页
            if (mHaveMore) {
                if (mLoadingView == null) {
                    mLoadingView = (LinearLayout) LayoutInflater.from(context)
                            .inflate(R.layout.yx_list_loading, null);
                    mLoadingView.setVisibility(View.VISIBLE);
                }
                // At position 0 the list is empty, so the footer is hidden and no request is sent;
                // otherwise the next page is fetched with the same type and sid, and the footer
                // shows while it loads.
                if (position == 0) {
                    mLoadingView.setVisibility(View.GONE);
                } else {
                    pDishes.fetch(type, sid, this);
                    mLoadingView.setVisibility(View.VISIBLE);
                }
            }

            return mLoadingView;
        } else {

            // Final because the listeners below capture it; a recycled row gets its holder back
            // from the view's tag.
            final Holder holder;
            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.listview_menu_dish, null);
                holder = new Holder();
                holder.iv = (ImageView) convertView.findViewById(R.id.iv);
                holder.iv_minus = convertView.findViewById(R.id.iv_minus);
                holder.iv_plus = convertView.findViewById(R.id.iv_plus);
                holder.ll_chose = convertView.findViewById(R.id.ll_chose);
                holder.tv_click_num = (TextView) convertView.findViewById(R.id.tv_click_num);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.ll_move_content = convertView.findViewById(R.id.ll_move_content);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final Dish dish = list.get(position);
            loader.displayImage(dish.getImg_cover(), holder.iv, options);
            // Alternates two greys: even positions get #f1f1f1 and odd ones #e5e5e5.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(Color.parseColor("#f1f1f1"));
            } else {
                convertView.setBackgroundColor(Color.parseColor("#e5e5e5"));
            }
            holder.tv_name.setText(dish.getTitle());
            holder.tv_price.setText("￥" + dish.getPrice());
            // The count badge shows only once the dish has been booked at least once.
            if (dish.getBooked() > 0) {
                holder.tv_click_num.setVisibility(View.VISIBLE);
                holder.tv_click_num.setText(String.valueOf(dish.getBooked()));
            } else {
                holder.tv_click_num.setVisibility(View.GONE);
            }
            // Listeners are reattached on every bind so they act on this position's dish rather
            // than the one a recycled view last showed.
            holder.iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    fragment.addFragment(new FragmentDishPic(dish.getId(), sid));
                }
            });
            holder.iv_plus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dish.getBooked() == 0) {
                        bookList.add(dish);
                        dish.setBooked(1);
                    } else {
                        dish.setBooked(dish.getBooked() + 1);
                    }
                    holder.tv_click_num.setVisibility(View.VISIBLE);
                    holder.tv_click_num.setText(String.valueOf(dish.getBooked()));
                    holder.tv_num.setText(String.valueOf(dish.getBooked()));
                    fragment.updateNotice();
                }
            });
            holder.iv_minus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Example: booked 2 becomes 1 and the panel stays open; at 1 the count drops
                    // to 0, the dish leaves bookList, the panel hides and the content scrolls back
                    // 90dp, undoing the swipe's scroll.
                    if (dish.getBooked() > 1) {
                        dish.setBooked(dish.getBooked() - 1);
                        holder.tv_click_num.setText(String.valueOf(dish.getBooked()));
                        holder.tv_num.setText(String.valueOf(dish.getBooked()));
                    } else {
                        dish.setBooked(0);
                        bookList.remove(dish);
                        holder.tv_click_num.setVisibility(View.GONE);
                        holder.ll_chose.setVisibility(View.GONE);
                        holder.ll_move_content.scrollBy(-DisplayUtils.dip2px(context, 90), 0);
                    }
                    fragment.updateNotice();
                }
            });
            convertView.setOnTouchListener(new View.OnTouchListener() {

                // x holds the raw X from ACTION_DOWN and dx the distance moved since then,
                // positive when the finger moves left; each row's listener keeps its own pair.
                float x = 0f;
                float dx = 0f;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            x = event.getRawX();
                            dx = 0f;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            dx = x - event.getRawX();
                            break;
                        default:
                            break;
                    }
                    // A leftward move of over 20px opens the panel and shifts the content 90dp
                    // left, and a rightward move of over 20px closes it. The visibility checks
                    // stop repeated MOVE events from scrolling a second time.
                    if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_CANCEL) {
                        if (dx > 20 && holder.ll_chose.getVisibility() != View.VISIBLE) {
                            holder.ll_chose.setVisibility(View.VISIBLE);
                            holder.tv_num.setText(String.valueOf(dish.getBooked()));
                            holder.ll_move_content.scrollBy(DisplayUtils.dip2px(context, 90), 0);
                        } else if (dx < -20 && holder.ll_chose.getVisibility() == View.VISIBLE) {
                            holder.ll_chose.setVisibility(View.GONE);
                            holder.ll_move_content.scrollBy(-DisplayUtils.dip2px(context, 90), 0);
                        }
                    } else if (action == MotionEvent.ACTION_UP) {
                        // An UP after less than 8px of movement counts as a tap and books one
                        // more, as the plus button does; e.g. down at 300 and up at 305 gives dx
                        // of -5, a tap.
                        if (Math.abs(dx) < 8) {
                            if (dish.getBooked() == 0) {
                                dish.setBooked(1);
                                bookList.add(dish);
                            } else {
                                dish.setBooked(dish.getBooked() + 1);
                            }
                            fragment.updateNotice();
                            holder.tv_click_num.setVisibility(View.VISIBLE);
                            holder.tv_click_num.setText(String.valueOf(dish.getBooked()));
                            holder.tv_num.setText(String.valueOf(dish.getBooked()));

                        }
                    }
                    // Returning true claims every event of the gesture, so the MOVE and UP events
                    // keep arriving here.
                    return true;
                }
            });
            return convertView;
        }
    }


    /**
     * These callbacks are empty, so errors, progress and cancellation leave the list and mHaveMore
     * as they were.
     */
    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestError(String errorCode, String errorMessage) {

    }

    @Override
    public void onRequestSuccess(List<Dish> formData,
                                 String successMessage) {
        // A page of 10 dishes leaves mHaveMore true; an empty page sets it false, so the footer
        // stops requesting.
        list.addAll(formData);
        mHaveMore = formData.size() > 0; //本页有数据则认为还有下一页
        notifyDataSetChanged();
    }

    @Override
    public void onRequestLoading(long current, long total) {

    }

    @Override
    public void onCancel() {

    }
}
