/*
 * Shows the restaurants where the user can pay a bill, filled either by a location-based fetch or
 * by a name search typed into the title-bar search box. Both paths store the response in formData
 * and list, build a new adapter and call setListView, which wires item clicks and swaps the empty
 * view for the list; an empty result shows the empty view instead. exec reuses the stored response
 * when it has rows, otherwise it fetches. Tapping an item opens login when signed out, or a
 * payment fragment built from that row.
 */
package cn.fenterel.banquet.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterBillsRestaurants;
import cn.fenterel.banquet.MainApplication;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ResponseBillsRestaurants;
import cn.fenterel.banquet.beans.RestaurantForBill;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.log.LogUtils;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolBillsRestaurants;
import cn.fenterel.banquet.protocols.ProtocolBillsRestaurantsSearch;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.utils.KeyBoardUtils;
import cn.fenterel.banquet.utils.Preferences;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.MyLoading;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Also receives the main fragment's resume and current-tab-click callbacks, which drive the timed
 * refetch below.
 */
public class FragmentPayRestaurants extends BaseFragment implements
        MainFragment.OnFragmentResumedListener, MainFragment.OnCurrentFragmentClickListener {

    @SView(id = R.id.lv_restaurants)
    private ListView lv_restaurants;
    @SView(id = R.id.empty)
    private EmptyBackground empty;
    /**
     * Last successful response from either the location fetch or a search; the item click handler
     * reads rows from it by position, so it must match the data the adapter was built from.
     */
    private ResponseBillsRestaurants formData;
    @SView(id = R.id.et_search)
    private EditText et_search;

    protected List<RestaurantForBill> list;

    private AdapterBillsRestaurants adapter;

    /**
     * 3 * 60 * 1000 = 180000 ms: the minimum gap between two tab taps for the second one to
     * trigger a refetch.
     */
    private static final long DEFAULT_FETCH_INTERVAL = 3 * 60 * 1000;
    /**
     * Time of the last tab tap with index 1, updated on every such tap even when no fetch runs;
     * starting at 0 makes the first tap's gap larger than the interval.
     */
    private long mLastFetchTime = 0;

    private static final String LOG_TAG = FragmentPayRestaurants.class.getSimpleName();

    /**
     * Set at the end of initViews, so a tab tap cannot start a fetch before the views are bound.
     */
    private boolean isInstance = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_pay_restaurants);
        return getContentView();
    }

    /**
     * All search handling uses this box, looked up inside the title search layout; it stays null
     * until initViews runs, which onFragmentResume checks.
     */
    EditText editText;

    @Override
    void initViews() {
        empty.init(R.drawable.ico_3list, "没有找到相应的餐厅");
        editText = (EditText) findViewById(R.id.ll_title_search).findViewById(R.id.et_search);
        // 加放大镜
        SpannableString hint = new SpannableString(" 请输入餐厅名称");
        Drawable d = mContainer.getResources().getDrawable(
                R.drawable.ico4_1jz_search);
        // Without bounds the drawable has an empty rectangle and the span would draw nothing.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(d);
        hint.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(hint);
        // The cursor stays hidden until the first touch shows it.
        editText.setCursorVisible(false);
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs on every touch event; returning false below lets the EditText still handle
                // the touch itself.
                Preferences.getMainActivityInstance().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                editText.setCursorVisible(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only on ACTION_UP, so this runs once per tap rather than for each down or
                    // move event.
                    CommonHelper.setAutoKeyBoard(true);
                }
                return false;
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the search key starts a query; every action, search or not, is consumed by
                // the return true at the end.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    MobclickAgent.onEvent(mContainer, "pay_sreach");
                    String str = editText.getText().toString();
                    // Empty input only shows a toast and sends no request.
                    if (TextUtils.isEmpty(str)) {
                        Toast.makeText(mContainer, "请输入搜索内容", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        ProtocolBillsRestaurantsSearch search = new ProtocolBillsRestaurantsSearch(
                                mContainer);
                        search.fetch(str,
                                new BaseProtocol.BaseRequestCallBack<ResponseBillsRestaurants>() {
                                    @Override
                                    public void onRequestSuccess(
                                            ResponseBillsRestaurants formData,
                                            String successMessage) {
                                        // Replacing formData makes later item clicks index into
                                        // the search results rather than the nearby list.
                                        FragmentPayRestaurants.this.formData = formData;
                                        if (formData.getData().size() > 0) {
                                            list = formData.getData();
                                            adapter = new AdapterBillsRestaurants(
                                                    mContainer, list);
                                            lv_restaurants.setAdapter(adapter);
                                            setListView();
                                        } else {
                                            // 空404界面
                                            empty.setVisibility(View.VISIBLE);
                                            lv_restaurants
                                                    .setVisibility(View.GONE);
                                        }
                                        // The loading dialog shown in onRequestStart is dismissed
                                        // on both success and error.
                                        MyLoading.getDialog(mContainer)
                                                .dismiss();
                                    }

                                    @Override
                                    public void onRequestStart() {
                                        MyLoading.getDialog(mContainer).show();
                                    }

                                    @Override
                                    public void onRequestError(
                                            String errorCode,
                                            String errorMessage) {
                                        MyLoading.getDialog(mContainer)
                                                .dismiss();
                                        Toast.makeText(mContainer, errorMessage,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });
                        // The keyboard is hidden as soon as the request starts, without waiting
                        // for the result.
                        KeyBoardUtils.hideKeyboard();
                    }
                }
                return true;
            }
        });
        isInstance = true;
    }

    @Override
    void initEvents() {
    }

    /**
     * Fetches nearby restaurants at the location helper's current latitude and longitude; unlike
     * search it shows no loading dialog, errors only raise a toast, and it does not touch
     * mLastFetchTime.
     */
    private void fetchBillRestaurant() {
        ProtocolBillsRestaurants pBill = new ProtocolBillsRestaurants(mContainer);
        pBill.fetch(MainApplication.getLoctionHelper().getLatitude(),
                MainApplication.getLoctionHelper().getLongitude(),
                new BaseProtocol.RequestCallBack<ResponseBillsRestaurants>() {

                    @Override
                    public void onRequestStart() {
                    }

                    @Override
                    public void onRequestSuccess(
                            ResponseBillsRestaurants formData,
                            String successMessage) {
                        FragmentPayRestaurants.this.formData = formData;
                        if (formData.getData().size() > 0) {
                            list = formData.getData();
                            adapter = new AdapterBillsRestaurants(mContainer,
                                    list);
                            lv_restaurants.setAdapter(adapter);
                            setListView();
                        } else {
                            // 空404界面
                            empty.setVisibility(View.VISIBLE);
                            lv_restaurants.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onRequestLoading(long count, long current) {
                    }

                    @Override
                    public void onRequestError(String errorCode,
                                               String errorMessage) {
                        Toast.makeText(mContainer, errorMessage,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void exec() {
        // A null response or one with no rows triggers a network fetch; otherwise the stored
        // adapter is reattached, so returning to this screen keeps the last results, including
        // search results.
        if (formData == null || formData.getData().size() <= 0) {
            fetchBillRestaurant();
        } else {
            lv_restaurants.setAdapter(adapter);

            setListView();
        }
    }

    /**
     * Called only after a non-empty result, so showing the list and hiding the empty view here
     * undoes an earlier empty result.
     */
    private void setListView() {
        lv_restaurants.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Signed-out users get a toast and the login fragment; no payment screen opens.
                if (!UserInfoDetail.getInstance().isLogin()) {
                    Toast.makeText(mContainer, "请先登录", Toast.LENGTH_SHORT).show();
                    addFragment(new FragmentLogin());
                } else {

                    // For position 2 this reads row 2 of formData, converting its rebate with
                    // Double.valueOf and passing its sid and name, with null as the last argument.
                    FragmentPayCom payFragment = new FragmentPayCom(Double.valueOf(
                            formData.getData().get(position).getRebate())
                            .doubleValue(), formData.getData().get(position)
                            .getSid(), formData.getData().get(position)
                            .getName(), null);
                    addFragment(payFragment);
                }
            }
        });
        lv_restaurants.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
    }

    @Override
    public Action[] getActions() {
        // A single text action with weight 1 fills the title bar.
        ActionText actionText = new ActionText();
        actionText.setWeight(1);
        Action[] actions = {actionText};
        return actions;
    }

    @Override
    public boolean onBackward() {
        return super.onBackward();
    }

    @Override
    public String getTitle() {
        return "结账";
    }

    @Override
    public boolean showTitle() {
        return true;
    }

    @Override
    public void onFragmentResume() {
        // Clearing focus on resume keeps the search box from holding focus when the user comes
        // back; the null check covers calls before initViews.
        super.onResume();
        if (editText != null)
            editText.clearFocus();
    }

    @Override
    public void OnFragmentResumed(int index) {
        // Only index 1 is handled, and only by logging.
        if (index == 1) {
            LogUtils.d(LOG_TAG, "index: " + index + " from OnFragmentResumed");
        }
    }

    @Override
    public void onCurrentFragmentClick(int index) {
        if (index == 1) {
            LogUtils.d(LOG_TAG, "index: " + index + " from onCurrentFragmentClick");
            long currentTime = System.currentTimeMillis();
            LogUtils.d(LOG_TAG, "lastTime: " + mLastFetchTime);
            LogUtils.d(LOG_TAG, "currentTime: " + currentTime);
            LogUtils.d(LOG_TAG, "gapTime: " + (currentTime - mLastFetchTime));
            // Example: taps at 0 and 200000 ms give a gap of 200000 > 180000, so a fetch runs;
            // taps every 120000 ms never fetch, because each tap moves mLastFetchTime even without
            // fetching.
            if (currentTime - mLastFetchTime > DEFAULT_FETCH_INTERVAL && isInstance == true) {
                fetchBillRestaurant();
            }
            mLastFetchTime = currentTime;
        }
    }
}
