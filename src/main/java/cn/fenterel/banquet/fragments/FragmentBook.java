/*
 * Runs the online booking form: it gathers party size, a day from a three-tab date strip or a
 * calendar dialog, an arrival time, an optional private room, a contact name, gender and mobile
 * number, and a remark. Each widget listener writes into one shared BookInfo. The book button then
 * checks the fields one by one and sends them through ProtocolBook. A success opens the
 * confirmation screen. Error code "201" opens a dialog that can resend the booking with the
 * cancel-existing flag, show the earlier booking, or just close.
 */
package cn.fenterel.banquet.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ResponseReserve;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolBook;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.DateUtils;
import cn.fenterel.banquet.views.MyLoading;
import cn.fenterel.banquet.views.SYTDatePickerDialog;
import cn.fenterel.banquet.views.SYTTimePickerDialog;
import cn.fenterel.banquet.views.Tabs;
import cn.fenterel.banquet.views.TabsDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Most state lives in fields that listeners change and the book handler reads. The listeners
 * registered in initEvents use dates, bookInfo and the dialog's text views, and initViews creates
 * all three, so they need initViews to have run before any of them fires.
 */
public class FragmentBook extends BaseFragment {
    private static final String LOG_TAG = FragmentBook.class.getSimpleName();

    @SView(id = R.id.layout_all)
    private View layout_all;
    @SView(id = R.id.tv_person)
    private EditText tv_person;
    @SView(id = R.id.ll_name)
    private View ll_name;
    @SView(id = R.id.mobile_contacts)
    private EditText mobile_contacts;
    @SView(id = R.id.img_get_mobile)
    private ImageView img_get_mobile;
    @SView(id = R.id.et_family_name)
    private EditText et_family_name;
    @SView(id = R.id.group_sex)
    private RadioGroup group_sex;
    @SView(id = R.id.radio_female)
    private RadioButton radio_female;
    @SView(id = R.id.tv_room_name)
    private TextView tv_room_name;
    @SView(id = R.id.ll_room_info)
    private LinearLayout ll_room_info;
    @SView(id = R.id.et_remark)
    private EditText et_remark;
    @SView(id = R.id.btn_book)
    private View btn_book;
    private TextView tv_change_book;
    private TextView tv_check_before;
    private TextView tv_cancel;
    @SView(id = R.id.checkbox_need_room)
    private CheckBox checkbox_need_room;
    @SView(id = R.id.btn_calendar)
    private View btn_calendar;
    @SView(id = R.id.tabs_date)
    private TabsDate tabsDate;
    @SView(id = R.id.tv_time)
    private TextView tv_time;
    @SView(id = R.id.ll_time)
    private View ll_time;
    /**
     * Created in initEvents. The book handler and the dialog's resend handler share this one
     * instance.
     */
    private ProtocolBook bookProtocol;
    private String sid;
    /**
     * rId and rName start empty. When both are non-empty, initViews pre-checks the room box and
     * fills in the room. The room-list callback overwrites both.
     */
    private String rId = "";
    private String rName = "";
    @SView(id = R.id.v_line_room)
    private View v_line_room;
    @SView(id = R.id.ll_person_info)
    private View ll_person_info;
    /**
     * Empty unless the four-argument constructor set them. The two fetch calls pass them through
     * unchanged.
     */
    private String package_id = "";
    private String package_num = "";

    /**
     * Holds the tabs currently shown and the selected index. initViews builds it for today, the
     * calendar listener replaces it, and the tab listener updates its position.
     */
    private TabDates dates;

    /**
     * Pairs the three tab entries with the index to select. getThreeDay returns one of these.
     */
    private class TabDates {
        int position = 0;
        TabsDate.Date[] dates;

        public TabDates(int position, TabsDate.Date[] dates) {
            this.position = position;
            this.dates = dates;
        }
    }
    /**
     * Built once in initViews and reused. Its click listeners are set again on every "201" error.
     */
    private Dialog dialogCancel ;
    private View contentViewCancel;

    /**
     * Holds all request values as strings, sent exactly as stored. The defaults apply until a
     * listener or the book handler overwrites them.
     */
    public static class BookInfo  {

        String sid;
        /**
         * Stays "0" until the party size passes the range check in the book handler.
         */
        String user_num = "0";
        String need_compartment = "0";
        String reserve_date;
        String reserve_time;
        String reserve_room_id = "";
        String menu;

        /**
         * No code in this class changes contact_user_type, so every request sends "1".
         */
        String contact_user_type = "1";
        String contact_user_name;
        String contact_user_gender = "1";
        String contact_user_mobile;
        String remark;

        /**
         * The dialog's change-booking action sets this to "1" before it resends. The first
         * submission sends "0".
         */
        String cancel_exist_reserve = "0";

    }
    private BookInfo bookInfo = new BookInfo();


    /**
     * Menu-based entry: sid and the menu string go into bookInfo, and no room is preselected.
     */
    FragmentBook(String sid, String menuString) {
        this.sid =sid;
        this.bookInfo.sid = sid;
        this.bookInfo.menu = menuString;
    }
    /**
     * Room-preselect entry. The menu is set to "", so FragmentBookConfirm later receives false as
     * its first argument.
     */
    public FragmentBook(String sid, String rid, String name) {
        this.sid =sid;
        this.rId = rid;
        this.rName = name;
        this.bookInfo.sid = sid;
        this.bookInfo.menu = "";
    }
    /**
     * The address_id argument is stored as package_id and userNum as package_num. Both are
     * forwarded to fetch.
     */
    FragmentBook(String sid, String menuString, String address_id,String userNum) {
        this.sid =sid;
        this.bookInfo.sid = sid;
        this.bookInfo.menu = menuString;
        this.package_id = address_id;
        this.package_num = userNum;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(R.layout.fragment_book);
        return getContentView();
    }

    @Override
    void initViews() {
        //已有预订时的提示框
        dialogCancel = new Dialog(mContainer, R.style.yunka_dialog);
        // Inflated without a parent and handed to the dialog. The three text views below are
        // looked up here once and kept for the error handler.
        contentViewCancel = View.inflate(mContainer, R.layout.yx_dialog_book, null);
        tv_change_book = (TextView) contentViewCancel.findViewById(R.id.tv_change_book);
        tv_check_before = (TextView) contentViewCancel.findViewById(R.id.tv_check_before);
        tv_cancel = (TextView) contentViewCancel.findViewById(R.id.tv_cancel);
        dialogCancel.setContentView(contentViewCancel);
        ll_person_info.setVisibility(View.VISIBLE);

        final Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Passing today's date makes getThreeDay compute a difference of 0. That gives position 0
        // and the labelled today/tomorrow/day-after tabs.
        dates = getThreeDay(year, month, dayOfMonth);
        tabsDate.setOrientationCustom(0);
        tabsDate.init(dates.dates, R.layout.layout_tab_item_date);
        // Selects the first tab and seeds reserve_date from it. A submission therefore has a date
        // even if the user never taps a tab.
        tabsDate.selectTagOnly(0);
        bookInfo.reserve_date = dates.dates[dates.position].date;
        //初始化预定包间
        if(!rId.equals("")&&!rName.equals("")){
            checkbox_need_room.setChecked(true);
            bookInfo.need_compartment = "1";
            bookInfo.reserve_room_id = rId;
            // Concatenating with "" turns rName into plain text for the TextView.
            tv_room_name.setText(""+rName);
            v_line_room.setVisibility(View.VISIBLE);
            ll_room_info.setVisibility(View.VISIBLE);
        }
        //初始化用户信息
        if (UserInfoDetail.getInstance().isLogin()) {

            String book_name = UserInfoDetail.getInstance().getName();
            if (book_name != null && book_name.length() > 0) {
                et_family_name.setText(book_name);
                this.bookInfo.contact_user_name = book_name;
            }
            String book_sex = UserInfoDetail.getInstance().getSex();
            if (book_sex != null && book_sex.length() > 0) {
                bookInfo.contact_user_gender = book_sex;
                // The gender value is stored as given, but only "2" changes the radio selection.
                // Any other value leaves the layout's default radio checked.
                if (book_sex.equals("2")) {
                    radio_female.setChecked(true);
                }
            }
            String book_mobile = UserInfoDetail.getInstance().getMobile();
            if (book_mobile != null && book_mobile.length() > 0) {
                mobile_contacts.setText(book_mobile);
                this.bookInfo.contact_user_mobile = book_mobile;
            }
        }
    }

    @Override
    void initEvents() {
        this.bookProtocol = new ProtocolBook(mContainer);
        // 预约日期改变
        tabsDate.setOnTabSelectedListenner(new Tabs.OnTabSelectedListenner() {
            @Override
            public void OnTabSelect(int tabSelected) {
                // Keeps dates.position in step with the visible tab, and copies that tab's
                // yyyy-MM-dd string into reserve_date.
                dates.position = tabSelected;
                bookInfo.reserve_date = dates.dates[tabSelected].date;
            }
        });
        // 激活日历
        btn_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 日历控件监听类
                SYTDatePickerDialog.OnDateSetListener dateListener = new SYTDatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker dp, int year, int month,
                                          int dom) {
                        // Rebuilds the tabs around the picked day. Picking the day after tomorrow
                        // gives position 2 on the today/tomorrow/day-after strip. Picking five
                        // days ahead gives a weekday-labelled strip that starts at that day, with
                        // position 0.
                        dates = getThreeDay(year, month, dom);
                        if (dates != null) {
                            bookInfo.reserve_date = dates.dates[dates.position].date;
                            tabsDate.init(dates.dates,
                                    R.layout.layout_tab_item_date);
                            // Rebuilding the strip would otherwise leave the old selection in
                            // place. This selects the computed position so that the UI matches
                            // reserve_date.
                            tabsDate.selectTagOnly(dates.position);
                        }else{
                            Toast.makeText(mContainer,"预订请选择从今天开始的日期",Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                // The picker always opens on today, not on the currently selected tab.
                Calendar mBookCalender = Calendar.getInstance();
                SYTDatePickerDialog dialog = new SYTDatePickerDialog(
                        mContainer, dateListener, mBookCalender
                        .get(Calendar.YEAR), mBookCalender
                        .get(Calendar.MONTH), mBookCalender
                        .get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });
        img_get_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // 到店时间
        ll_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only the hour and minute are replaced below, so the date part of this calendar
                // has no effect on the HH:mm string.
                final Calendar mBookCalendar = Calendar.getInstance();
                SYTTimePickerDialog.OnTimeSetListener timeListener = new SYTTimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker timerPicker, int hourOfDay,
                                          int minute) {
                        mBookCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        mBookCalendar.set(Calendar.MINUTE, minute);
                        // HH is the zero-padded 24-hour form, so 9:05 gives "09:05". The book
                        // handler later appends ":00" to this for the request.
                        SimpleDateFormat f = new SimpleDateFormat("HH:mm");
                        String time = f.format(mBookCalendar.getTime());
                        bookInfo.reserve_time = time;
                        tv_time.setText(time);
                    }
                };
                SYTTimePickerDialog dialog = new SYTTimePickerDialog(
                        mContainer, timeListener, mBookCalendar
                        .get(Calendar.HOUR_OF_DAY), mBookCalendar
                        .get(Calendar.MINUTE), true);
                dialog.show();
            }
        });
        //预订包间
        checkbox_need_room.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                // Checking the box shows the room rows with an empty label. It keeps
                // reserve_room_id, which the uncheck branch has already cleared. After un-checking
                // and re-checking, a room must be chosen again, and the submit check enforces
                // this.
                if (isChecked) {
                    bookInfo.need_compartment = "1";
                    tv_room_name.setText("");
                    v_line_room.setVisibility(View.VISIBLE);
                    ll_room_info.setVisibility(View.VISIBLE);
                } else {
                    bookInfo.need_compartment = "0";
                    bookInfo.reserve_room_id = "";
                    v_line_room.setVisibility(View.GONE);
                    ll_room_info.setVisibility(View.GONE);
                }
            }
        });
        // 开启包间选择页面
        ll_room_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked room updates both the rName/rId fields and bookInfo.reserve_room_id,
                // so the submit check sees a non-empty id.
                addFragment(new FragmentRoomList(sid, 1, 1,new FragmentRoomList.OnRoomChoosedListener() {
                    @Override
                    public void OnRoomChoosed(String name, String id) {
                        rName = name;
                        rId = id;
                        tv_room_name.setText(""+name);
                        bookInfo.reserve_room_id = id;
                    }
                }));
            }
        });

        // 称呼改变
        group_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known radio ids change the gender. Any other id keeps the previous
                // value.
                switch (checkedId) {
                    case R.id.radio_male:
                        bookInfo.contact_user_gender = "1";
                        break;
                    case R.id.radio_female:
                        bookInfo.contact_user_gender = "2";
                        break;
                }
            }
        });
        // 预约
        btn_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login the handler opens the login screen and returns before reading
                // any field.
                if(!UserInfoDetail.getInstance().isLogin()){
                    Toast.makeText(mContainer,"请请先登录",Toast.LENGTH_SHORT).show();
                    addFragment(new FragmentLogin());
                }else{
                    // The checks run in a fixed order: name, mobile, mobile length, arrival time,
                    // party size, future time, room. Each failure shows one toast and stops, so
                    // only the first problem found is reported.
                    String familyName = et_family_name.getText().toString();
                    if (TextUtils.isEmpty(familyName)) {
                        Toast.makeText(mContainer, "请输入联系人的姓氏", Toast.LENGTH_SHORT).show();
                    } else {
                        String mobile = mobile_contacts.getText().toString();
                        if (TextUtils.isEmpty(mobile)) {
                            Toast.makeText(mContainer, "请输入联系人的手机号", Toast.LENGTH_SHORT).show();
                        } else {
                            // Only the length is checked. Any entry of 11 or more characters
                            // passes.
                            if (mobile.length() < 11) {
                                Toast.makeText(mContainer, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                            } else {

                                //检测预订信息
                                bookInfo.contact_user_name = familyName;
                                bookInfo.contact_user_mobile = mobile;
                                String time = tv_time.getText().toString();
                                // The time picker listener is the only code that sets both tv_time
                                // and reserve_time. A non-empty label therefore means reserve_time
                                // has been set.
                                if ("".equals(time)) {
                                    Toast.makeText(mContainer, "请选择到店时间", Toast.LENGTH_SHORT).show();
                                } else {
                                    String personNum = tv_person.getText().toString();
                                    if ("".equals(personNum)) {
                                        Toast.makeText(mContainer,"请输入到店人数",Toast.LENGTH_SHORT).show();
                                    } else {
                                        int numInteger;
                                        try {
                                            // Text that Integer.valueOf cannot parse, such as
                                            // "abc" or a value beyond int range like
                                            // "99999999999", becomes -1. The range check below
                                            // then rejects it.
                                            numInteger = Integer.valueOf(personNum);
                                        } catch (NumberFormatException e) {
                                            // 无法解析的人数按不合法处理
                                            numInteger = -1;
                                        }
                                        // Only the literal "0" gets this message. "00" parses to 0
                                        // and falls through to the range message instead.
                                        if("0".equals(personNum)){
                                            Toast.makeText(mContainer,"到店人数不能为0",Toast.LENGTH_SHORT).show();
                                        }else{
                                            // Accepts 1 to 99999. For example "12" is stored as
                                            // user_num "12", while "100000" or -1 shows the range
                                            // toast.
                                            if(numInteger <= 99999 && numInteger > 0) {
                                                bookInfo.user_num = numInteger + "";
                                                String remark = et_remark.getText().toString();
                                                bookInfo.remark = remark;
                                                // Builds "yyyy-MM-dd HH:mm:ss" from the tab date, a
                                                // space, the picked "HH:mm" and ":00". The parse
                                                // below compares it with the current time.
                                                String lastDate = bookInfo.reserve_date + " " + bookInfo.reserve_time + ":00";
                                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                try {
                                                    Date date = format.parse(lastDate);
                                                    long postTime = date.getTime();
                                                    long curTime = System.currentTimeMillis();
                                                    // An arrival time equal to now is rejected as well
                                                    // as a past one. The return ends the click handler
                                                    // with nothing sent.
                                                    if (postTime <= curTime) {
                                                        Toast.makeText(mContainer, "请选择到店时间为未来时间", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }

                                                } catch (ParseException e) {
                                                }
                                                // The room check comes after the time checks. A
                                                // checked box with no room id stops the request
                                                // here.
                                                if (bookInfo.need_compartment.equals("1") && bookInfo.reserve_room_id.equals("")) {
                                                    Toast.makeText(mContainer, "请选择包间", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // The date and time string is built again here the
                                                    // same way as lastDate. The other fields go in the
                                                    // order that fetch declares.
                                                    bookProtocol.fetch(bookInfo.sid, bookInfo.user_num, bookInfo.reserve_date + " " + bookInfo.reserve_time + ":00",
                                                            bookInfo.need_compartment, bookInfo.reserve_room_id, bookInfo.contact_user_type, bookInfo.contact_user_name,
                                                            bookInfo.contact_user_gender, bookInfo.contact_user_mobile, bookInfo.remark, package_id, package_num, bookInfo.menu, bookInfo.cancel_exist_reserve,
                                                            new BaseProtocol.RequestCallBack<ResponseReserve>() {

                                                                @Override
                                                                public void onRequestSuccess(ResponseReserve formData, String successMessage) {
                                                                    // Closes the loading dialog that onRequestStart
                                                                    // opened.
                                                                    MyLoading.getDialog(mContainer).dismiss();
                                                                    Toast.makeText(mContainer,"预订成功",Toast.LENGTH_SHORT).show();
                                                                    // backward() is called before the confirmation
                                                                    // fragment is added.
                                                                    backward();
                                                                    boolean isDished;
                                                                    // isDished is true only when has_package equals "1".
                                                                    if(formData.getData().getHas_package().equals("1")){
                                                                        isDished = true;
                                                                    }else{
                                                                        isDished = false;
                                                                    }
                                                                    int number = formData.getData().getShop_package_num();
                                                                    // The first argument is true only when the booking
                                                                    // carried a non-empty menu string. The
                                                                    // room-preselect constructor always passes false
                                                                    // because it sets the menu to "".
                                                                    addFragment(new FragmentBookConfirm(!TextUtils.isEmpty(bookInfo.menu), formData.getData().getId(), sid, formData.getData().getReserve_wait_note(), isDished, number));
                                                                }

                                                                @Override
                                                                public void onRequestStart() {
                                                                    MyLoading.getDialog(mContainer).show();
                                                                }

                                                                @Override
                                                                public void onRequestLoading(long current, long total) {

                                                                }

                                                                @Override
                                                                public void onRequestError(String errorCode, final String errorMessage) {
                                                                    MyLoading.getDialog(mContainer).dismiss();
                                                                    // The code is compared as a string. Only "201" opens
                                                                    // the choice dialog; every other error just shows
                                                                    // its message.
                                                                    if(errorCode.equals("201")){
                                                                        // The three dialog listeners are replaced on each
                                                                        // "201" error. The check-before action therefore
                                                                        // uses the errorMessage of the latest error.
                                                                        dialogCancel.show();
                                                                        tv_change_book.setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                // Resends the same bookInfo with
                                                                                // cancel_exist_reserve set to "1". No field is
                                                                                // checked again.
                                                                                bookInfo.cancel_exist_reserve = "1";
                                                                                bookProtocol.fetch(bookInfo.sid,
                                                                                        bookInfo.user_num, bookInfo.reserve_date + " " + bookInfo.reserve_time + ":00",
                                                                                        bookInfo.need_compartment, bookInfo.reserve_room_id, bookInfo.contact_user_type, bookInfo.contact_user_name,
                                                                                        bookInfo.contact_user_gender, bookInfo.contact_user_mobile, bookInfo.remark, package_id, package_num, bookInfo.menu,bookInfo.cancel_exist_reserve ,
                                                                                        new BaseProtocol.RequestCallBack<ResponseReserve>() {
                                                                                            @Override
                                                                                            public void onRequestSuccess(ResponseReserve formData, String successMessage) {
                                                                                                MyLoading.getDialog(mContainer).dismiss();
                                                                                                Toast.makeText(mContainer, "预订成功", Toast.LENGTH_SHORT).show();
                                                                                                backward();
                                                                                                boolean isDished;
                                                                                                if (formData.getData().getHas_package().equals("1")) {
                                                                                                    isDished = true;
                                                                                                } else {
                                                                                                    isDished = false;
                                                                                                }
                                                                                                int number = formData.getData().getShop_package_num();
                                                                                                addFragment(new FragmentBookConfirm(!TextUtils.isEmpty(bookInfo.menu), formData.getData().getId(), sid, formData.getData().getReserve_wait_note(), isDished, number));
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
                                                                                                // On the resend, any error, including "201", only
                                                                                                // shows a toast. The choice dialog does not open
                                                                                                // again.
                                                                                                Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
                                                                                            }

                                                                                            @Override
                                                                                            public void onCancel() {

                                                                                            }


                                                                                        });
                                                                                // The dialog closes right after the request is
                                                                                // started, without waiting for its result.
                                                                                dialogCancel.dismiss();
                                                                            }
                                                                        });
                                                                        tv_check_before.setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                // The error message from the "201" response is
                                                                                // passed unchanged to FragmentBookInfo.
                                                                                addFragment(new FragmentBookInfo(errorMessage));
                                                                                dialogCancel.dismiss();
                                                                            }
                                                                        });
                                                                        tv_cancel.setOnClickListener(new View.OnClickListener(){
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                dialogCancel.dismiss();
                                                                            }
                                                                        });

                                                                    }else {
                                                                        Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }

                                                                @Override
                                                                public void onCancel() {
                                                                    // A cancelled request only closes the loading
                                                                    // dialog. No message is shown.
                                                                    MyLoading.getDialog(mContainer).dismiss();
                                                                }


                                                            });
                                                }
                                            }else {
                                                // Reached for any parsed value outside 1 to 99999,
                                                // including the -1 set for unparseable input.
                                                Toast.makeText(mContainer, "请输入合法到店人数（1-99999）", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        });


    }

    @Override
    public void exec() {
    }

    @Override
    public Action[] getActions() {
        // The title bar shows the left-arrow action and a text action with weight 1.
        ActionText textAction = new ActionText();
        textAction.setWeight(1);
        return new Action[]{new ActionLeftArrow(), textAction};
    }

    @Override
    public boolean showTitle() {
        return true;
    }

    @Override
    public boolean showActionButton() {
        return false;
    }

    @Override
    public String getTitle() {
        return "在线预订";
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
        return true;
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

    @Override
    public void onActivityResult(int requestCode, int rsCode, Intent data) {
    }

    /**
     * 由传入时间取得当前日期起三天（日期和星期几）
     */
    private TabDates getThreeDay(int year, int month, int dayOfMonth) {
        // Returns three date tabs and a selected index. If the given day is less than three days
        // after today, the tabs are today, tomorrow and the day after, and the index is the day
        // offset, or 0 for a past day. Otherwise the tabs start at the given day and are labelled
        // with weekdays.
        TabsDate.Date[] dates = new TabsDate.Date[3];
        int position = 0;
        Calendar calendarNew = Calendar.getInstance();
        calendarNew.set(year, month, dayOfMonth);
        // Both calendars are set to midnight, so their difference counts whole days and ignores
        // the time of day.
        calendarNew.set(Calendar.HOUR_OF_DAY, 00);
        calendarNew.set(Calendar.MINUTE, 00);
        calendarNew.set(Calendar.SECOND, 00);
        calendarNew.set(Calendar.MILLISECOND, 0);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 00);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MILLISECOND, 0);
        long timeNew = calendarNew.getTimeInMillis();
        long timeCurrent = calendar.getTimeInMillis();
        // Today's day of month is taken before the calendar is changed. The next and after-next
        // tabs are then set from it.
        int curDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Milliseconds from today's midnight to the given day's midnight, a whole number of days.
        long time = timeNew - timeCurrent;

        // The limit is three days in milliseconds, 259200000. Tomorrow gives 86400000, which is
        // below it, while three days ahead equals it and takes the weekday branch.
        if (time < 3 * 24 * 60 * 60 * 1000) {
            if (time < 0) {
                position = 0;
            } else {
                // The millisecond offset is divided by the length of a day. For the day after
                // tomorrow, 172800000 / 86400000 gives 2, which selects the third tab.
                position = (int) Math.floor(time * 1.0f / (24 * 60 * 60 * 1000));
            }

            String date0 = DateFormat.format("yyyy-MM-dd", calendar.getTimeInMillis()).toString();
            dates[0] = new TabsDate.Date("今天", date0);
            // Calendar is lenient by default, so a day past the end of the month rolls into the
            // next month. For example, day 31 plus 1 becomes the 1st.
            calendar.set(Calendar.DAY_OF_MONTH, curDayOfMonth + 1);
            String date1 = DateFormat.format("yyyy-MM-dd", calendar.getTimeInMillis()).toString();
            dates[1] = new TabsDate.Date("明天", date1);
            calendar.set(Calendar.DAY_OF_MONTH, curDayOfMonth + 2);
            String date2 = DateFormat.format("yyyy-MM-dd", calendar.getTimeInMillis()).toString();
            dates[2] = new TabsDate.Date("后天", date2);
        } else {
            // Beyond the three-day range, the picked day is always the first tab, and the next two
            // days follow it.
            position = 0;
            int newDayOfMonth = calendarNew.get(Calendar.DAY_OF_MONTH);
            String date0 = DateFormat.format("yyyy-MM-dd", calendarNew.getTimeInMillis()).toString();
            String dayOfWeekInCN0 = DateUtils.getDayOfWeekInCN(calendarNew);
            // Each label is "周" followed by whatever DateUtils.getDayOfWeekInCN returns for that
            // day.
            dates[0] = new TabsDate.Date("周" + dayOfWeekInCN0, date0);

            calendarNew.set(Calendar.DAY_OF_MONTH, newDayOfMonth + 1);
            String date1 = DateFormat
                    .format("yyyy-MM-dd", calendarNew.getTimeInMillis()).toString();
            String dayOfWeekInCN1 = DateUtils.getDayOfWeekInCN(calendarNew);
            dates[1] = new TabsDate.Date("周" + dayOfWeekInCN1, date1);

            calendarNew.set(Calendar.DAY_OF_MONTH, newDayOfMonth + 2);
            String date2 = DateFormat
                    .format("yyyy-MM-dd", calendarNew.getTimeInMillis()).toString();
            String dayOfWeekInCN2 = DateUtils.getDayOfWeekInCN(calendarNew);
            dates[2] = new TabsDate.Date("周" + dayOfWeekInCN2, date2);
        }

        // Any earlier calendar day gives an offset of -86400000 or less and shows the toast. The
        // today tabs with position 0 are still returned.
        if (time <= -24 * 60 * 60 * 1000L) {
            Toast.makeText(mContainer, "请选择正确的预订日期", Toast.LENGTH_SHORT).show();
        }
        return new TabDates(position, dates);
    }
}
