/*
 * Confirmation screen shown while a reservation waits for confirmation. It displays the waiting
 * note and sets up two buttons. One opens the menu in a mode chosen by whether food was already
 * ordered. The other opens either the booking detail or the dish helper, depending on the dish
 * flags from the constructor. It registers with BookMenuChangedObserver, so any later menu change
 * hides the order-food button.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.observers.BookMenuChangedObserver;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;

/**
 * 预订确认Fragment
 */
public class FragmentBookConfirm extends BaseFragment implements BookMenuChangedObserver.onBookChangedListener {

    /**
     * Controls both the order-food button's label and the mode number passed to FragmentMenu.
     */
    private boolean hasOrderFood = false;

    private String reserveID = "";
    private String sid;
    private String waitNote;
    @SView(id = R.id.btn_book_foods)
    private TextView btn_book_foods;
    @SView(id = R.id.btn_view_book)
    private TextView btn_view_book;
    /**
     * Looked up with findViewById in initViews, unlike the two annotated buttons.
     */
    private TextView tv_time_rest;

    /**
     * Only the six-argument constructor sets mIsDished and mDishNumber. The four-argument one
     * leaves false and 0, so the view button leads to the booking detail.
     */
    private boolean mIsDished = false;
    private int mDishNumber = 0;
    /**
     * Starts true. When mIsDished is true, initViews changes neither this flag nor the button
     * label, so the button keeps its layout text and opens the detail.
     */
    private boolean mToDetail = true;

    public FragmentBookConfirm(boolean hasorderfood, String reserveID, String sid, String waitNote) {
        this.hasOrderFood = hasorderfood;
        this.reserveID = reserveID;
        this.sid = sid;
        this.waitNote = waitNote;
    }

    public FragmentBookConfirm(boolean hasorderfood, String reserveID, String sid, String waitNote, boolean isDished, int dishNumber) {
        this.hasOrderFood = hasorderfood;
        this.reserveID = reserveID;
        this.sid = sid;
        this.waitNote = waitNote;
        this.mIsDished = isDished;
        this.mDishNumber = dishNumber;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(R.layout.fragment_book_confirm);
        BookMenuChangedObserver.addListener(this);
        return getContentView();
    }

    @Override
    void initViews() {
        if (hasOrderFood) {
            btn_book_foods.setText("变更菜单");
        } else {
            btn_book_foods.setText("提前点菜");
        }
        tv_time_rest = (TextView) findViewById(R.id.tv_time_rest);
        tv_time_rest.setText(waitNote);
        // Example: with isDished false and dishNumber 3, the label becomes "提前点菜" and the tap
        // opens FragmentDishHelper. With dishNumber 0 or less, the tap opens FragmentBookInfo.
        if (!mIsDished) {
            if (mDishNumber <= 0) {
                btn_view_book.setText("查看预订详情");
                mToDetail = true;
            } else {
                btn_view_book.setText("提前点菜");
                mToDetail = false;
            }
        }
    }

    @Override
    void initEvents() {
        btn_book_foods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasOrderFood) {
                    // Mode 3 is passed when food is already ordered and mode 2 otherwise, with the
                    // same reservation and sid in both cases.
                    addFragment(new FragmentMenu(reserveID, sid, 3));
                } else {
                    addFragment(new FragmentMenu(reserveID, sid, 2));
                }
            }
        });

        btn_view_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mToDetail) {
                    addFragment(new FragmentBookInfo(reserveID));
                } else {
                    // Note the argument order: sid comes before reserveID here, the reverse of
                    // FragmentMenu's constructor. An empty string and false fill the remaining
                    // arguments.
                    addFragment(new FragmentDishHelper(sid, reserveID, "", false));
                }
            }
        });
    }

    @Override
    public void exec() {

    }

    @Override
    public boolean onBackward() {
        return false;
    }

    @Override
    public Action[] getActions() {
        ActionText actionText = new ActionText();
        actionText.setWeight(1);
        return new Action[]{new ActionLeftArrow(), actionText};
    }

    @Override
    public String getTitle() {
        return "等待确认";
    }

    @Override
    public boolean showTitle() {
        return true;
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onBookChanged(float total) {
        // The total is not read. Any menu change hides the order-food button, and the null check
        // skips this when the button field has not been set.
        if (btn_book_foods != null) {
            btn_book_foods.setVisibility(View.GONE);
        }
    }

}
