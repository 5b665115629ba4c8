/*
 * Builds a room search filter for a team event and hands it to the company-meeting results screen.
 * The region, cuisine and people-count rows each push a picker or text-entry fragment whose
 * callback writes the choice into both the row's text and rFilter. The average-spend row opens a
 * dialog whose options set a min/max pair, and the room checkbox writes "1" or "0". Tapping search
 * logs an analytics event, copies the people-count text into the filter again and pushes
 * FragmentCompanyMeeting with rFilter and a city id read from shared preferences. The same rFilter
 * object is reused for every search, so earlier choices stay until they are overwritten.
 */
package cn.fenterel.banquet.fragments;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenterel.banquet.MainApplication;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;

import com.umeng.analytics.MobclickAgent;

/**
 * 团队会议Fragment
 */
public class FragmentTeamConference extends BaseFragment {
    @SuppressWarnings("unused")
    private static final String LOG_TAG = "FragmentTeamConference";
    @SView(id = R.id.tv_location_select)
    private TextView tv_location_select;
    @SView(id = R.id.tv_person_number)
    private TextView tv_person_number;
    @SView(id = R.id.tv_avg_pay)
    private TextView tv_avg_pay;
    @SView(id = R.id.tv_cuisine)
    private TextView tv_cuisine;
    @SView(id = R.id.ll_location_select)
    private View ll_location_select;
    @SView(id = R.id.ll_people_number)
    private View ll_people_number;
    @SView(id = R.id.checkbox_need_room)
    private CheckBox checkbox_need_room;
    @SView(id = R.id.ll_cuisine)
    private View ll_cuisine;
    @SView(id = R.id.ll_average)
    private View ll_average;
    @SView(id = R.id.tv_search_room)
    private TextView tv_search_room;
    @SView(id = R.id.et_people_number)
    private EditText et_people_number;
    /**
     * Created once per fragment and filled in by every picker callback; the search button passes
     * this same object on.
     */
    private FragmentCompanyMeeting.RoomFilter rFilter = new FragmentCompanyMeeting.RoomFilter();

    /**
     * Layout of the most recently opened average-spend dialog; the click listener looks the tapped
     * option up in it.
     */
    private View contentView;
    /**
     * Replaced each time the average-spend dialog opens; the click listener dismisses whichever
     * one is current.
     */
    private Dialog mDialog;
    // 平均消费金额最小值
    private int min_avg;
    // 平均消费金额最大值
    private int max_avg;
    /**
     * 0 is used where no bound applies: tv_unrestricted sets 0 and 0, tv_more_1000 sets 1001 and
     * 0. The other ranges are inclusive and do not overlap, e.g. tv_less_400 covers 201 to 400.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_unrestricted:
                    min_avg = 0;
                    max_avg = 0;
                    break;
                case R.id.tv_less_200:
                    min_avg = 0;
                    max_avg = 200;
                    break;
                case R.id.tv_less_400:
                    min_avg = 201;
                    max_avg = 400;
                    break;
                case R.id.tv_less_600:
                    min_avg = 401;
                    max_avg = 600;
                    break;
                case R.id.tv_less_800:
                    min_avg = 601;
                    max_avg = 800;
                    break;
                case R.id.tv_less_1000:
                    min_avg = 801;
                    max_avg = 1000;
                    break;
                case R.id.tv_more_1000:
                    min_avg = 1001;
                    max_avg = 0;
                    break;

            }
            // The row shows the tapped option's own label, found again in the dialog's layout by
            // its id.
            TextView tv = (TextView) contentView.findViewById(view.getId());
            tv_avg_pay.setText("" + tv.getText());
            // Both bounds are stored as decimal strings, e.g. tv_less_600 sets "401" and "600".
            rFilter.setMin_avg(min_avg + "");
            rFilter.setMax_avg(max_avg + "");
            mDialog.dismiss();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_team_conference);
        return getContentView();
    }

    @Override
    public Action[] getActions() {
        ActionText actionText = new ActionText();
        actionText.setWeight(1);
        return new Action[] { new ActionLeftArrow(), actionText };
    }

    @Override
    public String getTitle() {
        return "团建会务";
    }

    @Override
    public boolean showTitle() {
        return true;
    }

    @Override
    public void onFragmentResume() {
    }

    @Override
    void initViews() {
    }

    @Override
    void initEvents() {
        // 选择区域
        ll_location_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addFragment(new FragmentMoreShop(new FragmentMoreShop.OnRegionChoosedListener() {

                    @Override
                    public void OnRegionChoosed(String name, String did, String rid) {
                        tv_location_select.setText(name);
                        rFilter.setDistrict_id(did);
                        rFilter.setRegion_id(rid);
                    }
                }));
            }
        });

        // 用餐人数
        ll_people_number.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // If the row still shows its hint text, the entry screen starts empty rather than
                // prefilled with the hint.
                String textNoticeBefore = tv_person_number.getText().toString();
                String textHintDefalt = tv_person_number.getHint().toString();
                if (textNoticeBefore.equals(textHintDefalt)) {
                    textNoticeBefore = "";
                }
                addFragment(new FragmentTextBack(1, "请输入用餐人数", textNoticeBefore, "用餐人数", new FragmentTextBack.OnTextCallBackListener() {

                    @Override
                    public void OnTextCallBack(String text) {
                        tv_person_number.setText(text);
                        // The returned text goes into min_room_num as it is; no number check is
                        // done here.
                        rFilter.setMin_room_num(text);
                    }
                }));
            }
        });

        // 平均消费
        ll_average.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAverageDialog();

            }
        });

        // 选择菜系
        ll_cuisine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addFragment(new FragmentSelectCuisine(new FragmentSelectCuisine.OnCuisineChoosedListener() {

                    @Override
                    public void onCuisineChoosed(String name, String id) {
                        tv_cuisine.setText(name);
                        rFilter.setCuisine_id(id);
                    }
                }));
            }
        });

        // 是否需要包间
        checkbox_need_room.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
                // Checked maps to "1" and unchecked to "0"; until the box is first toggled, this
                // listener sets nothing on the filter.
                if (isChecked) {
                    rFilter.setIs_need_compartment("1");
                } else {
                    rFilter.setIs_need_compartment("0");
                }
            }
        });

        // 查阅包间
        tv_search_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the "team_query" event through MobclickAgent before navigating.
                MobclickAgent.onEvent(mContainer, "team_query");
                // 去公司会议的查询结果
                String min_room_num = tv_person_number.getText().toString();
                // The row text is read again here, so the filter gets whatever the row shows,
                // including an empty string if nothing was entered.
                rFilter.setMin_room_num(min_room_num);
                addFragment(new FragmentCompanyMeeting(rFilter, getDefaultCityId()));
            }
        });
    }

    /**
     * Returns "73" unless the stored value equals the literal "select_city_value", which is then
     * returned as it is; e.g. "" gives "73", a missing key reads as "error" and gives "73", and
     * "select_city_value" is returned unchanged.
     */
    private String getDefaultCityId() {
        String cityId;
        // Mode 0 is the platform's private mode; the preferences file is named
        // "select_city_first".
        SharedPreferences prefs = MainApplication.getMainContext().getSharedPreferences("select_city_first", 0);
        String select_city_value = prefs.getString("select_city_key", "error");
        if (select_city_value.equals("")) {
            cityId = "73";
        } else if (!select_city_value.equals("select_city_value")) {
            cityId = "73";
        } else {
            cityId = select_city_value;
        }
        return cityId;
    }

    // 平均消费金额
    private void showAverageDialog() {
        // A new dialog and view are built on every open, replacing mDialog and contentView, which
        // the shared click listener reads.
        mDialog = new Dialog(mContainer, R.style.yunka_dialog);
        contentView = View.inflate(mContainer, R.layout.layout_average_pay, null);
        TextView tv_unrestricted = (TextView) contentView.findViewById(R.id.tv_unrestricted);
        TextView tv_less_200 = (TextView) contentView.findViewById(R.id.tv_less_200);
        TextView tv_less_400 = (TextView) contentView.findViewById(R.id.tv_less_400);
        TextView tv_less_600 = (TextView) contentView.findViewById(R.id.tv_less_600);
        TextView tv_less_800 = (TextView) contentView.findViewById(R.id.tv_less_800);
        TextView tv_less_1000 = (TextView) contentView.findViewById(R.id.tv_less_1000);
        TextView tv_more_1000 = (TextView) contentView.findViewById(R.id.tv_more_1000);
        // All seven options share mOnClickListener, which tells them apart by view id.
        setDialogClickListener(tv_unrestricted, tv_less_200, tv_less_400, tv_less_600, tv_less_800, tv_less_1000, tv_more_1000);
        mDialog.setContentView(contentView);
        mDialog.show();

    }

    private void setDialogClickListener(TextView tv_unrestricted, TextView tv_less_200, TextView tv_less_400, TextView tv_less_600,
            TextView tv_less_800, TextView tv_less_1000, TextView tv_more_1000) {
        tv_unrestricted.setOnClickListener(mOnClickListener);
        tv_less_200.setOnClickListener(mOnClickListener);
        tv_less_400.setOnClickListener(mOnClickListener);
        tv_less_600.setOnClickListener(mOnClickListener);
        tv_less_800.setOnClickListener(mOnClickListener);
        tv_less_1000.setOnClickListener(mOnClickListener);
        tv_more_1000.setOnClickListener(mOnClickListener);

    }

    @Override
    public void exec() {

    }
}
