/*
 * Shows a pending-bill prompt as a dialog over an empty view, then either closes it or forwards
 * the bill to MainActivity. The bill's id and price come from this activity's launching intent and
 * are passed on unchanged. Every button and cancel path finishes the activity.
 */
package cn.fenterel.banquet.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.fenterel.banquet.MainActivity;

public class MessageActivity extends BaseActivity {
	AlertDialog dialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new View(this));
		showDialog();
	}
	
	private void showDialog(){
		// The dialog is built once and reused, so later calls only show it again.
		if(dialog==null){
			dialog = new AlertDialog.Builder(this).setTitle("账单提醒").setMessage("您有一笔待支付订单").setPositiveButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
					
				}
			}).setNegativeButton("去支付", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Starts MainActivity in a new task with type "to_bill_list", plus id and
					// price copied from this activity's intent; either extra is null if the intent
					// lacked it.
					Intent intent = new Intent(MessageActivity.this,MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("type", "to_bill_list");
					Intent intentFrom = getIntent();
					intent.putExtra("id", intentFrom.getStringExtra("id"));
					intent.putExtra("price", intentFrom.getStringExtra("price"));
					MessageActivity.this.startActivity(intent);
					dialog.dismiss();
					finish();
				}
			}).setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				// Back or an outside tap cancels the dialog; finishing here also closes the blank
				// activity behind it.
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
					
				}
			}).create();
		}
		dialog.show();
	}
	
}
