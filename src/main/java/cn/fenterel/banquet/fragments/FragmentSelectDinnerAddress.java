/*
 * Lets the user pick a dinner address, either a restaurant from search results or free text typed
 * into the search box. Every edit of the search box writes the text into the shared
 * RestaurantFilter as its name and sends a new restaurant request; each successful response
 * replaces the list adapter and shows the divider below it. Tapping a result reports the
 * restaurant's sid and name with the flag "1", while the confirm button reports the typed text
 * with an empty sid and the flag "0"; both then navigate back. mFilter is created once in the
 * constructor and reused by every search, so its other settings carry over between requests.
 */
package cn.fenterel.banquet.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterSelectDinnerAddress;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ResponseRestaurants;
import cn.fenterel.banquet.beans.Restaurant;
import cn.fenterel.banquet.beans.RestaurantFilter;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolRestaurants;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.views.SYTListView;

@Deprecated
public class FragmentSelectDinnerAddress extends BaseFragment {

    private final static String LOG_TAG = "FragmentSelectDinnerAddress";

    @SView(id = R.id.tv_sd_confirm)
    private TextView tv_sd_confirm;
    @SView(id = R.id.et_search_shop)
    private EditText et_search_shop;
    @SView(id = R.id.lv_select_dinner_address)
    private SYTListView lv_select_dinner_address;
    @SView(id = R.id.v_line_below)
    private View v_line_below;

    private RestaurantFilter mFilter;

    /**
     * Both selection paths check this for null and do nothing, including not going back, when it
     * is absent.
     */
    private OnDinnerAddressSelectedListener mListener;

    public interface OnDinnerAddressSelectedListener {
        void OnDinnerAddressSelected(String sid, String name, String isFromRestaurant);
    }

    public FragmentSelectDinnerAddress(OnDinnerAddressSelectedListener listener) {
        mFilter = new RestaurantFilter();
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_select_dinner_address);
        return getContentView();
    }

    @Override
    public Action[] getActions() {
        ActionText actionText = new ActionText();
        actionText.setWeight(1);
        return new Action[]{new ActionLeftArrow(), actionText};
    }

    @Override
    public String getTitle() {
        return "地址";
    }

    @Override
    public void onFragmentResume() {
    }

    @Override
    public boolean showTitle() {
        return true;
    }

    @Override
    void initViews() {
        // The leading space is the placeholder that the ImageSpan below replaces, so the search
        // icon takes the hint's first character.
        SpannableString ss = new SpannableString(" 搜索餐厅名、地址");
        Drawable search_icon = mContainer.getResources().getDrawable(R.drawable.ico4_1jz_search);
        // A Drawable starts with empty bounds, so without this the ImageSpan would draw nothing;
        // the intrinsic size keeps the icon at its natural dimensions.
        search_icon.setBounds(0, 0, search_icon.getIntrinsicWidth(), search_icon.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(search_icon);
        ss.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_search_shop.setHint(ss);
        // The cursor stays hidden until the field is first touched.
        et_search_shop.setCursorVisible(false);
        et_search_shop.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch event reveals the cursor, but the keyboard is only requested when the
                // finger lifts.
                et_search_shop.setCursorVisible(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    CommonHelper.setAutoKeyBoard(true);
                }
                // Returning false lets the EditText still handle the touch itself, so focus and
                // cursor placement work normally.
                return false;
            }
        });

    }

    @Override
    void initEvents() {
        et_search_shop.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including when the text is cleared, so each keystroke
                // issues its own request with the current text as the name filter.
                mFilter.setName(s.toString());
                fetchRestaurannt();
            }
        });

        // 确认事件
        tv_sd_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    String newAddress = et_search_shop.getText().toString();
                    // Empty input shows a toast and returns without calling the listener, so the
                    // screen stays open.
                    if (newAddress.equals("")) {
                        Toast.makeText(mContainer, "", 0).show();
                        return;
                    }
                    // No restaurant id exists for typed text, hence the empty sid and the "0" flag
                    // that tells it apart from a list pick.
                    mListener.OnDinnerAddressSelected("", newAddress, "0");
                    backward();
                }
            }
        });
    }

    @Override
    public void exec() {
    }

    private void fetchRestaurannt() {
        ProtocolRestaurants restaurants = new ProtocolRestaurants(mContainer);

        restaurants.fetch(1, mFilter, new BaseProtocol.RequestCallBack<ResponseRestaurants>() {

            @Override
            public void onRequestSuccess(final ResponseRestaurants formData, String message) {
                if (formData != null) {
                    // 更新餐厅列表

                    AdapterSelectDinnerAddress mAdapterSelectDinnerAddress = new AdapterSelectDinnerAddress(mContainer, formData.getData().getList());
                    lv_select_dinner_address.setAdapter(mAdapterSelectDinnerAddress);
                    lv_select_dinner_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (mListener != null) {
                                // formData is the response captured by this handler, so position
                                // indexes the same list the adapter was built from.
                                Restaurant restaurant = (Restaurant) formData.getData().getList().get(position);
                                mListener.OnDinnerAddressSelected(restaurant.getSid(), restaurant.getName(), "1");
                                backward();
                            }
                        }
                    });
                    // The divider is visible only while a non-null response has filled the list; a
                    // null response hides it but keeps the old adapter.
                    v_line_below.setVisibility(View.VISIBLE);
                } else {
                    v_line_below.setVisibility(View.GONE);
                }

            }

            @Override
            public void onRequestLoading(long count, long current) {

            }

            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestError(String errCode, String errMessage) {

            }

            @Override
            public void onCancel() {

            }
        });
    }
}
