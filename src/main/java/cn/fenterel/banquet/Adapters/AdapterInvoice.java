/*
 * Lists invoice titles plus one trailing "add new" row, so getCount is the list size plus one. A
 * touch listener on every row handles all interaction. A leftward swipe of more than 20 px reveals
 * a delete control, and a rightward swipe hides it. A tap moving under 8 px either selects an
 * invoice or turns the add row into an edit field with a confirm button. Selection marks one
 * invoice checked, clears the rest and pushes its id and title into the fragment. Adding and
 * deleting go through protocol requests that show a loading dialog. On success they update the
 * list and adjust the ListView's explicit height.
 */
package cn.fenterel.banquet.Adapters;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.MainActivity;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.Invoice;
import cn.fenterel.banquet.fragments.BaseFragment;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolAddInvocie;
import cn.fenterel.banquet.protocols.ProtocolDelInvocie;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.views.MyLoading;

import java.util.List;

public class AdapterInvoice extends BaseAdapter {
    private MainActivity context;
    private List<Invoice> list;
    private Animation animShowDel;
    private Animation animHideDel;

    /**
     * This is the measured height of one inflated row, overwritten on each inflate. delInvoice
     * subtracts it from the ListView's height after a removal.
     */
    private int itemHeight;
    /**
     * Its layout height is adjusted directly on add and delete.
     */
    private ListView lv;
    /**
     * Receives the chosen invoice's id and title, and is reset when the chosen one is deleted.
     */
    private BaseFragment fragment;

    public AdapterInvoice(MainActivity mContainer, List<Invoice> list, ListView lv,
            BaseFragment fragmentPay) {
        context = mContainer;
        this.list = list;
        this.lv = lv;
        this.fragment = fragmentPay;
        animShowDel = AnimationUtils.loadAnimation(context, R.anim.anim_show_del);
        animHideDel = AnimationUtils.loadAnimation(context, R.anim.anim_hide_del);
    }

    @Override
    public int getCount() {
        // The extra position, list.size(), is the "add new" row.
        return this.list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // For the add row this returns the position itself, as an Integer, rather than an Invoice.
        // For example, with 3 invoices getItem(3) returns 3.
        return position == this.list.size() ? position : this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Invoice invoice = null;
        if (position < this.list.size()) {
            invoice = this.list.get(position);
        }
        Holder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.listview_invoice, null);
            // measure(0, 0) passes UNSPECIFIED specs, which yields the row's natural height before
            // it is attached.
            view.measure(0, 0);
            itemHeight = view.getMeasuredHeight();
            holder = new Holder();
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.et = (EditText) view.findViewById(R.id.et);
            holder.btn = (TextView) view.findViewById(R.id.btn);
            holder.iv_check = (ImageView) view.findViewById(R.id.iv_check);
            holder.iv_add = (ImageView) view.findViewById(R.id.iv_add);
            holder.del = view.findViewById(R.id.del);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Alternates two grey backgrounds by position parity.
        if (position % 2 == 0) {
            view.setBackgroundColor(Color.parseColor("#F1F1F1"));
        } else {
            view.setBackgroundColor(Color.parseColor("#E5E5E5"));
        }
        if (position < this.list.size()) {
            holder.iv_add.setVisibility(View.GONE);
            holder.title.setVisibility(View.VISIBLE);
            holder.et.setVisibility(View.GONE);
            holder.btn.setVisibility(View.GONE);
            holder.title.setText(invoice.getTitle());
            // Restores the delete control from the item's showDel flag, so a recycled row reflects
            // the swipe state of the invoice it now shows.
            if (invoice.isShowDel()) {
                holder.del.setVisibility(View.VISIBLE);
            } else {
                holder.del.setVisibility(View.INVISIBLE);
            }
            // A checked value of 1 marks the currently selected invoice.
            if (invoice.getChecked() == 1) {
                holder.iv_check.setVisibility(View.VISIBLE);
            } else {
                holder.iv_check.setVisibility(View.INVISIBLE);
            }
            final Holder holder1 = holder;
            // Passes the holder so the delete control can be hidden once the server confirms.
            holder.del.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    delInvoice(position, list.get(position).getId(), holder1);
                }
            });
        } else {
            holder.iv_add.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
            // The add row starts with only the icon and prompt; the edit field and button appear
            // after a tap.
            holder.title.setText("  添加新的发票抬头");
            holder.et.setVisibility(View.GONE);
            holder.btn.setVisibility(View.GONE);
            holder.iv_check.setVisibility(View.GONE);
            holder.del.setVisibility(View.INVISIBLE);
            final Holder holder1 = holder;
            // The button is only wired on the add row. Trimmed empty input shows a toast prompting
            // for a new title instead of sending a request.
            holder.btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    String string = holder1.et.getText().toString();
                    string = string.trim();
                    if (!TextUtils.isEmpty(string)) {
                        addInvoice(string, holder1);
                    } else {
                        Toast.makeText(context, "请输入新的发票抬头", Toast.LENGTH_SHORT).show();

                    }

                }

            });
        }
        final Holder holder1 = holder;
        // x and dx belong to this listener instance. ACTION_DOWN records the raw x and resets dx,
        // and ACTION_MOVE sets dx = start - current, which is positive when the finger moves left.
        view.setOnTouchListener(new View.OnTouchListener() {
            float x = 0;
            float dx = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                case MotionEvent.ACTION_DOWN:
                    this.x = event.getRawX();
                    this.dx = 0;
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    this.dx = this.x - event.getRawX();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
                }
                if (position < list.size()) {
                    final Invoice item = list.get(position);
                    // ACTION_CANCEL reuses the dx left by the last move, so an interrupted swipe
                    // still toggles the control.
                    if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_CANCEL) {
                        // For example, down at 300 and move to 270 gives dx = 30, which reveals
                        // delete. Moving to 330 instead gives dx = -30, which hides it.
                        if (this.dx > 20) {
                            if (holder1.del.getVisibility() != View.VISIBLE) {
                                holder1.del.setVisibility(View.VISIBLE);
                                holder1.del.startAnimation(animShowDel);
                                item.setShowDel(true);
                            }
                        } else {
                            if (this.dx < -20) {
                                if (holder1.del.getVisibility() == View.VISIBLE) {
                                    holder1.del.setVisibility(View.GONE);
                                    holder1.del.startAnimation(animHideDel);
                                    item.setShowDel(false);
                                }
                            }
                        }
                    } else {
                        if (action == MotionEvent.ACTION_UP) {
                            // An UP counts as a tap when |dx| < 8; dx is 0 if no move occurred
                            // after the down.
                            if (Math.abs(this.dx) < 8) {
                                // getCount() - 1 equals list.size(), so this visits every invoice.
                                // The tapped one is checked and reported to the fragment, and all
                                // others are set to 0, keeping a single selection.
                                // notifyDataSetChanged then redraws the check marks.
                                for (int i = 0; i < getCount() - 1; i++) {
                                    if (i == position) {
                                        item.setChecked(1);
                                        fragment.setInvoiceId(item.getId());
                                        fragment.setInvoiceTitle(item.getTitle());
                                        fragment.setWaitInvoice(false);
                                    } else {
                                        list.get(i).setChecked(0);

                                    }

                                }
                                AdapterInvoice.this.notifyDataSetChanged();
                                return true;
                            }
                        }
                    }
                } else {
                    // A tap on the add row swaps the prompt and icon for the edit field and
                    // confirm button, and focuses the field.
                    if (position == list.size()) {
                        if (action == MotionEvent.ACTION_UP) {
                            if (Math.abs(this.dx) < 8) {
                                holder1.iv_add.setVisibility(View.GONE);
                                holder1.title.setVisibility(View.GONE);
                                holder1.et.setVisibility(View.VISIBLE);
                                holder1.btn.setVisibility(View.VISIBLE);
                                holder1.et.requestFocus();
                            }

                        }
                    }
                }
                // Returning true consumes every touch on the row, so selection depends on this
                // listener rather than on the row's own click handling.
                return true;
            }
        });
        return view;
    }

    /**
     * Caches a row's child views, stored on the row with setTag, so recycled rows skip
     * findViewById.
     */
    public class Holder {
        public TextView title;
        public TextView btn;
        public EditText et;

        public ImageView iv_add;
        public ImageView iv_check;
        public View del;
    }

    /**
     * Sends a delete for the id, showing the loading dialog at start. On success, if the deleted
     * invoice was the selected one, the fragment resets to id "0", a null title and waiting state.
     * Then the delete control is hidden, the item is removed and the ListView height shrinks by
     * one measured row. Errors dismiss the dialog and toast the server message.
     */
    protected void delInvoice(final int position, String id, final Holder holder) {

        ProtocolDelInvocie p = new ProtocolDelInvocie(context);
        p.fetch(id, new BaseProtocol.RequestCallBack<Invoice>() {

            @Override
            public void onRequestSuccess(Invoice formData, String successMessage) {
                MyLoading.getDialog(context).dismiss();
                if (list.get(position).getChecked() == 1) {
                    fragment.setInvoiceId("0");
                    fragment.setInvoiceTitle(null);
                    fragment.setWaitInvoice(true);
                }
                holder.del.setVisibility(View.INVISIBLE);
                list.remove(position);
                ViewGroup.LayoutParams params = lv.getLayoutParams();
                // This mutates the existing params in place, reducing the stored height by one
                // row's measured height.
                params.height -= itemHeight;
                AdapterInvoice.this.notifyDataSetChanged();
            }

            @Override
            public void onRequestStart() {
                MyLoading.getDialog(context).show();
            }

            @Override
            public void onRequestLoading(long current, long total) {
            }

            @Override
            public void onRequestError(String errorCode, String errorMessage) {
                MyLoading.getDialog(context).dismiss();
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                MyLoading.getDialog(context).dismiss();
            }
        });
    }

    /**
     * Clears the edit field before sending the request. On success the returned invoice is
     * inserted and the ListView height is recomputed through CommonHelper.
     */
    protected void addInvoice(String string, Holder holder) {
        holder.et.setText("");

        ProtocolAddInvocie p = new ProtocolAddInvocie(context);
        p.fetch(string, new BaseProtocol.RequestCallBack<Invoice>() {

            @Override
            public void onRequestSuccess(Invoice formData, String successMessage) {
                MyLoading.getDialog(context).dismiss();
                // Index 0 puts the new title first, while the add row stays last because it always
                // sits at list.size().
                list.add(0, formData);
                AdapterInvoice.this.notifyDataSetChanged();
                CommonHelper.setListViewHeightBasedOnChildren(lv);
            }

            @Override
            public void onRequestStart() {
                MyLoading.getDialog(context).show();
            }

            @Override
            public void onRequestLoading(long current, long total) {
            }

            @Override
            public void onRequestError(String errorCode, String errorMessage) {
                MyLoading.getDialog(context).dismiss();
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                MyLoading.getDialog(context).dismiss();

            }
        });
    }
}
