/*
 * Builds two common dialogs: a progress dialog that is already shown, with a custom layout and
 * message, and a single-choice list dialog that the caller shows.
 */
package cn.fenterel.banquet.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.fenterel.banquet.R;

public class DialogUtils {

    /**
     * Returns null for a null context. setContentView follows show(), and the text view is only
     * found after that layout is set. info is a string resource ID, because setText(int) resolves
     * it as one.
     */
    public static ProgressDialog createProgressDialog(Context context,int info) {
        ProgressDialog pd;
        if (context == null) {
            pd = null;
        } else {
            pd = new ProgressDialog(context);
            pd.show();
            pd.setContentView(R.layout.layout_progress_dialog);
            pd.setCanceledOnTouchOutside(false);
            TextView tv_info = (TextView) pd.findViewById(R.id.progress_textview_info);
            tv_info.setText(info);
        }

        return pd;
    }
    
    /**
     * position is the item checked at first. The 确定 button has an empty handler, so it only closes
     * the dialog, and the caller must show the returned dialog.
     */
    public static Dialog createSingleChoiceDialog(Context context,ListAdapter adapter,int position,DialogInterface.OnClickListener onClickListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setSingleChoiceItems(adapter, position, onClickListener);
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        return builder.create();
    }

}
