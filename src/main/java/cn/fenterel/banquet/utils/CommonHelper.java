/*
 * Static Android helpers for screens: reading a channel value from the app manifest, showing the
 * soft keyboard after a delay, sizing ListView and GridView to fit every row, themed dialogs built
 * from layout resources, a phone-number picker, trimming of server time strings, and package and
 * network checks. Most dialog builders follow one pattern. They do nothing for a null or finishing
 * activity, inflate a layout, and wire each button to dismiss and then notify a listener. The
 * two-callback builders also turn a system cancel into onCancel. openGPSSettings builds on
 * createTwoButtonDialog and a shared-preferences flag so that a declined prompt is not repeated.
 * The class also holds several process-wide static flags kept only in memory.
 */
package cn.fenterel.banquet.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 通用辅助类，封装其他通用方法和模块
 */
public class CommonHelper {

    /**
     * 读取应用合作伙伴编号
     */
    public static String readStrParnterFromXml(Context ctx) {
        // Fallback returned when the package manager is null or the lookup throws
        // NameNotFoundException. If the meta-data bundle exists but has no "PublishChannel" key,
        // getString returns null instead of this value.
        String cpChannelId = "pps_unknow";

        PackageManager pkgmgr = ctx.getPackageManager();
        if (pkgmgr != null) {
            try {
                // GET_META_DATA is needed for appinfo.metaData to be filled from the manifest's
                // meta-data entries.
                ApplicationInfo appinfo = pkgmgr
                        .getApplicationInfo(ctx.getPackageName(),
                                PackageManager.GET_META_DATA);
                if (appinfo != null)
                    cpChannelId = appinfo.metaData.getString("PublishChannel");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return cpChannelId;
    }
    
    /**
     * Focus and the keyboard request run 300 ms later on the Timer's own background thread, not on
     * the caller's thread. Each call creates a new Timer for this single task.
     */
    public static void showInput(final EditText et){
        Timer timer = new Timer(); 
        timer.schedule(new TimerTask() { 
            public void run() { 
                et.setFocusable(true);
                et.requestFocus(); 
                InputMethodManager inputManager=((InputMethodManager)et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)); 
                // Flag 0 asks for the keyboard without SHOW_IMPLICIT or SHOW_FORCED.
                inputManager.showSoftInput(et, 0);
            } 
        }, 300); 
    }

    /**
     * 动态设置ListView的高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter the layout params are left untouched. The height is worked out from the
        // first row only, so every row is assumed to be as tall as row 0.
        if (listAdapter != null) {
            int listAdapterCount = listAdapter.getCount();
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            if (listAdapterCount == 0) {
                // An empty list gets a fixed 20, a raw pixel value and not dp.
                layoutParams.height = 20;
                listView.setLayoutParams(layoutParams);
            } else {
                View listItem = listAdapter.getView(0, null, listView);
                // Rows whose root is a RelativeLayout get explicit wrap-content AbsListView params
                // before they are measured.
                if (listItem instanceof RelativeLayout) {
                    listItem.setLayoutParams(new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.WRAP_CONTENT,
                            AbsListView.LayoutParams.WRAP_CONTENT));
                }
                // A measure spec of 0 means UNSPECIFIED with size 0, so the row reports its
                // natural height whatever the list width is.
                listItem.measure(0, 0); // 计算子项View的宽高

                // Dividers number one fewer than rows. Example: 5 rows of 100 px, 2 px dividers
                // and 10 px padding at top and bottom give 500 + 2*4 + 20 = 528 px.
                int totalHeight = listItem.getMeasuredHeight()
                        * listAdapterCount + listView.getDividerHeight()
                        * (listAdapterCount - 1) + listView.getPaddingBottom()
                        + listView.getPaddingTop();

                // listView.getDividerHeight()获取子项间分隔符占用的高度
                // params.height最后得到整个ListView完整显示需要的高度
                layoutParams.height = totalHeight;
                listView.setLayoutParams(layoutParams);
            }

        }
    }

    /**
     * 根据GridView的一行多少列来设置GridView的高度
     */
    public static void setGridViewHeight(GridView gridView, int span) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = gridView.getAdapter();
        // Params are read before the adapter check; when there is no adapter, nothing is changed.
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if (listAdapter != null) {
            int listAdapterCount = listAdapter.getCount();
            // 计算多少行
            if (listAdapterCount == 0) {
                // An empty grid gets 20 passed through DisplayUtils.dip2px, unlike the raw 20 px
                // used for an empty list.
                params.height = DisplayUtils.dip2px(gridView.getContext(), 20);
                gridView.setLayoutParams(params);
            } else {
                int n = 0;
                // Rows are the item count divided by span, rounded up: 7 items at span 3 give 7/3
                // + 1 = 3 rows, and 6 items give 2. span must be non-zero, or the modulo throws
                // ArithmeticException.
                if (listAdapterCount % span == 0) {
                    n = listAdapterCount / span;
                } else {
                    n = listAdapterCount / span + 1;
                }

                // Only item 0 is measured, so all cells are assumed to share its height.
                View listItem = listAdapter.getView(0, null, gridView);
                listItem.measure(0, 0); // 计算子项View 的宽高
                int totalHeight = 0;
                // GridView.getVerticalSpacing() exists only from API 16, so on API 15 and below
                // the gaps between rows are left out of the total.
                if (Build.VERSION.SDK_INT <= 15) {
                    totalHeight = listItem.getMeasuredHeight() * (n)
                            + gridView.getPaddingBottom()
                            + gridView.getPaddingTop();
                } else {
                    // Example: 3 rows of 120 px, 10 px vertical spacing and 8 px padding on each
                    // side give 360 + 16 + 20 = 396 px.
                    totalHeight = listItem.getMeasuredHeight() * (n)
                            + gridView.getPaddingBottom()
                            + gridView.getPaddingTop()
                            + gridView.getVerticalSpacing() * (n - 1);
                }

                // params.height最后得到整个GridView完整显示需要的高度
                params.height = totalHeight;
                gridView.setLayoutParams(params);
            }

        }
    }

    /**
     * 打开GPS设置页面
     */
    public static void openGPSSettings(final Activity context,
            String content, boolean alwaysShow) {
        // Nothing is shown when the GPS provider is already enabled.
        LocationManager alm = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (!alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {// 检查GPS是否开启
            final SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(context);
            // isCancled lives in the app's default preferences and is written only by this
            // dialog's onCancel. Once the user declines, later calls with alwaysShow false stay
            // silent.
            boolean isCancled = sp.getBoolean("isCancled", false);

            // alwaysShow bypasses the stored refusal. Passing null for the ok and cancel text
            // keeps the button labels from the two-button layout.
            if (!isCancled || alwaysShow) {
                // 转到手机设置界面，用户设置GPS
                createTwoButtonDialog(context, content, null, null,
                        new TwoButtonDialogListenner() {

                            @Override
                            public void onConfirm() {
                                // Opens the system location-source settings screen; the GPS state
                                // is not checked again on return.
                                Intent myIntent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                context.startActivity(myIntent);
                            }

                            @Override
                            public void onCancel() {

                                // onCancel runs both for the cancel button and for a back-key
                                // cancel. commit writes the flag synchronously before returning.
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putBoolean("isCancled", true);
                                editor.commit();
                            }
                        });
            }
        }
    }

    /**
     * Shows a titled message with a single OK button in the yunka_dialog style, and a null
     * listener is allowed. The button dismisses the dialog and calls onConfirm. Only a cancel,
     * such as the back key, reaches onCancel, because dismiss does not fire the cancel listener.
     */
    public static void createOneButtonDialog(Activity activity, String title,
            String content, final TwoButtonDialogListenner listener) {
        if (activity != null && !activity.isFinishing()) {
            final Dialog dialog = new Dialog(activity, R.style.yunka_dialog);
            View contentView = View.inflate(activity,
                    R.layout.yx_dialog_one_button, null);
            TextView contentText = (TextView) contentView
                    .findViewById(R.id.tv_content);

            TextView tv_title = (TextView) contentView
                    .findViewById(R.id.tv_title);

            View btn_ok = contentView.findViewById(R.id.btn_ok);
            contentText.setText(content);
            tv_title.setText(title);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
            });
            dialog.setContentView(contentView);
            // The cancel listener is attached after show(); it still takes effect because a cancel
            // can only come from later user input.
            dialog.show();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }
    }

    /**
     * Same dialog as createOneButtonDialog, with setCancelable applied last. Passing false stops
     * the back key from cancelling, so the back key no longer leads to onCancel.
     */
    public static void createOneButtonDialogWithCancelable(Activity activity,
            String title,
            String content, final TwoButtonDialogListenner listener,
            boolean cancelable) {
        if (activity != null && !activity.isFinishing()) {
            final Dialog dialog = new Dialog(activity, R.style.yunka_dialog);
            View contentView = View.inflate(activity,
                    R.layout.yx_dialog_one_button, null);
            TextView contentText = (TextView) contentView
                    .findViewById(R.id.tv_content);

            TextView tv_title = (TextView) contentView
                    .findViewById(R.id.tv_title);

            View btn_ok = contentView.findViewById(R.id.btn_ok);
            contentText.setText(content);
            tv_title.setText(title);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
            });
            dialog.setContentView(contentView);
            dialog.show();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
            dialog.setCancelable(cancelable);
        }
    }

    /**
     * Builds a confirm dialog from yx_dialog_two_button; a null or empty ok or cancel string keeps
     * the layout's default label. Each button dismisses first and then calls onConfirm or
     * onCancel, and a system cancel also ends in onCancel. The listener therefore gets at most one
     * of the two calls per dialog.
     */
    public static void createTwoButtonDialog(Activity activity,
            String content, String ok, String cancel,
            final TwoButtonDialogListenner listener) {
        if (activity != null && !activity.isFinishing()) {
            final Dialog dialog = new Dialog(activity, R.style.yunka_dialog);
            View contentView = View.inflate(activity,
                    R.layout.yx_dialog_two_button, null);
            TextView contentText = (TextView) contentView
                    .findViewById(R.id.tv_content);
            TextView btn_ok = (TextView) contentView.findViewById(R.id.btn_ok);
            TextView btn_cancel = (TextView) contentView
                    .findViewById(R.id.btn_cancle);

            if (!TextUtils.isEmpty(ok)) {
                btn_ok.setText(ok);
            }
            if (!TextUtils.isEmpty(cancel)) {
                btn_cancel.setText(cancel);
            }
            contentText.setText(content);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss is used, not cancel, so the cancel listener below does not call
                    // onCancel a second time.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
            });
            dialog.setContentView(contentView);
            dialog.show();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Here dialog is the DialogInterface parameter, which shadows the outer final
                    // dialog; it is the same dialog being cancelled.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }
    }

    /**
     * Variant of createTwoButtonDialog with setCancelable(cancelable) applied after show. With
     * false the back key no longer cancels, which leaves the two buttons as the source of
     * callbacks.
     */
    public static void createTwoButtonDialogWithCancelable(Activity activity,
            String content,
            String ok, String cancel,
            final TwoButtonDialogListenner listener, boolean cancelable) {
        if (activity != null && !activity.isFinishing()) {
            final Dialog dialog = new Dialog(activity, R.style.yunka_dialog);
            View contentView = View.inflate(activity,
                    R.layout.yx_dialog_two_button, null);
            TextView contentText = (TextView) contentView
                    .findViewById(R.id.tv_content);
            TextView btn_ok = (TextView) contentView.findViewById(R.id.btn_ok);
            TextView btn_cancel = (TextView) contentView
                    .findViewById(R.id.btn_cancle);

            if (!TextUtils.isEmpty(ok)) {
                btn_ok.setText(ok);
            }
            if (!TextUtils.isEmpty(cancel)) {
                btn_cancel.setText(cancel);
            }
            contentText.setText(content);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
            });
            dialog.setContentView(contentView);
            dialog.show();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
            dialog.setCancelable(cancelable);
        }
    }

    /**
     * Shows a title with left and right choice buttons, and empty labels keep the layout's
     * defaults. Each button dismisses and then calls onLeft or onRight. A cancel only dismisses
     * and notifies nobody, so backing out produces no listener call.
     */
    public static void createChooseDialog(Activity activity,
            String title,
            String left, String right,
            final TwoChooseDialogListenner listener, boolean cancelable) {
        if (activity != null && !activity.isFinishing()) {
            final Dialog dialog = new Dialog(activity, R.style.yunka_dialog);
            View contentView = View.inflate(activity,
                    R.layout.yx_dialog_choose, null);

            TextView btn_title = (TextView) contentView
                    .findViewById(R.id.tv_title);
            TextView btn_right = (TextView) contentView
                    .findViewById(R.id.btn_right);
            TextView btn_left = (TextView) contentView
                    .findViewById(R.id.btn_left);

            if (!TextUtils.isEmpty(right)) {
                btn_right.setText(right);
            }
            if (!TextUtils.isEmpty(left)) {
                btn_left.setText(left);
            }

            btn_title.setText(title);
            btn_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onLeft();
                    }
                }
            });
            btn_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onRight();
                    }
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(contentView);
            dialog.show();
            dialog.setCancelable(cancelable);
        }
    }

    public static void showPayIntro(Activity activity) {
        // A null listener makes the button simply close the dialog. The body text comes from the
        // pay_intro string resource.
        createOneButtonDialog(activity, "结账说明",
                activity.getResources().getString(R.string.pay_intro), null);
    }

    /**
     * Callback pair used by the one- and two-button dialogs and by openGPSSettings: onConfirm for
     * the OK button, onCancel for the cancel button or a dialog cancel.
     */
    public interface TwoButtonDialogListenner {
        void onConfirm();

        void onCancel();
    }

    /**
     * Callback pair for createChooseDialog; a cancel calls neither method.
     */
    public interface TwoChooseDialogListenner {
        void onLeft();

        void onRight();
    }

    /**
     * Process-wide flag held only in memory. It starts false when the class loads and is not
     * persisted, so it resets when the process restarts.
     */
    private static boolean autoKeyBoard;

    public static void setAutoKeyBoard(boolean b) {
        CommonHelper.autoKeyBoard = b;
    }

    public static boolean isAutoKeyBoard() {
        return autoKeyBoard;
    }

    /**
     * Lists each phone number as a tappable row and calls the number that is tapped. Unlike the
     * other builders, it does not check whether the activity is finishing. An empty array yields a
     * dialog with only the cancel button.
     */
    public static void createCallDialog(final Activity mContainer, String[] tels) {
        final Dialog dialog = new Dialog(mContainer, R.style.yunka_dialog);
        View contentView = View
                .inflate(mContainer, R.layout.yx_dialog_tel_book, null);
        LinearLayout telsLayout = (LinearLayout) contentView
                .findViewById(R.id.ll_tels);
        View btn_cancel = contentView.findViewById(R.id.btn_cancle);

        for (int i = 0; i < tels.length; i++) {
            // Rows are inflated with a null parent, so their LinearLayout params are set by hand
            // below.
            final View call = mContainer.getLayoutInflater().inflate(
                    R.layout.layout_item_tel, null);

            TextView tel = (TextView) call.findViewById(R.id.item_name);
            tel.setText(tels[i]);
            tel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // The height of 80, the weight of 1 and the margins of 8 are raw pixel values, not dp.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, 80);
            lp.weight = 1;
            lp.gravity = Gravity.CENTER_VERTICAL;
            lp.topMargin = 8;
            lp.bottomMargin = 8;
            call.setLayoutParams(lp);
            telsLayout.addView(call);

            // A final copy made on each pass lets every click listener keep its own number.
            final String telStr = tels[i];
            tel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    // Hyphens are removed before the URI is built; for example, "021-1234" becomes
                    // tel:0211234.
                    String num = telStr.toString().trim();
                    if (num.contains("-")) {
                        num = num.replace("-", "");
                    }
                    // ACTION_CALL places the call directly instead of opening the dialer and needs
                    // the CALL_PHONE permission; without that permission, startActivity throws
                    // SecurityException.
                    Intent intent = new Intent(
                            android.content.Intent.ACTION_CALL, Uri
                                    .parse("tel:" + num));
                    mContainer.startActivity(intent);

                }
            });

        }
        telsLayout.measure(0, 0);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(contentView);
        dialog.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    /**
     * 只保留服务器返回的时间中的日期部分
     */
    public static String getNoTime(String timeOri) {
        // Keeps the first 10 characters: a 19-character value is cut to 10, values of 10 or fewer
        // are returned unchanged, and null or empty becomes an empty string.
        String time = timeOri;
        if (TextUtils.isEmpty(time)) {
            time = "";
        } else if (time.length() > 10) {
            time = time.substring(0, 10);
        }
        return time;
    }

    /**
     * 去除服务器返回的时间中的秒部分
     */
    public static String getNoSecondTime(String timeOri) {
        // Same pattern with a 16-character cut: a 19-character value loses its last 3 characters,
        // and null or empty becomes an empty string.
        String time = timeOri;
        if (TextUtils.isEmpty(time)) {
            time = "";
        } else if (time.length() > 16) {
            time = time.substring(0, 16);
        }
        return time;
    }

    /**
     * 判断是否有微信安装
     */
    public static boolean judgedWeixinExists(Context context) {
        // Checks for a fixed package name with getApplicationInfo. A NameNotFoundException leaves
        // weixinPackge null, which makes the method return false and show a Toast. Duration 0 is
        // LENGTH_SHORT, and the Toast needs a thread with a Looper, such as the UI thread.
        boolean isHave = true;
        ApplicationInfo weixinPackge = null;
        try {
            weixinPackge = context.getPackageManager().getApplicationInfo(
                    "com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (weixinPackge == null) {
            isHave = false;
            Toast.makeText(context, "您的手机没有安装微信", 0).show();
        }

        return isHave;
    }

    /**
     * 此函数定义为有网络返回true,没有网络返回false
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context reports true. Otherwise the result is false when there is no active
        // network, and NetworkInfo.isAvailable() when there is one.
        boolean isConnect = false;
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager
                    .getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                isConnect = mNetworkInfo.isAvailable();
            }
        } else {
            isConnect = true;
        }
        return isConnect;
    }

    /**
     * 显示日期
     */
    public static boolean showDateString;
    /**
     * 创建门店活动页面
     */
    public static boolean shopDialogShow;

    /**
     * Shared mutable statics that start at -1; nothing in this class reads or writes them
     * afterwards.
     */
    public static int mRole = -1;
    public static int mShop = -1;
    /**
     * 创建角色活动页面
     */
    public static boolean roleDialogShow;


}
