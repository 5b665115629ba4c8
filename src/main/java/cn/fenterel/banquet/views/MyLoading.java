/*
 * Holds a single loading dialog in a static field. getDialog builds it on the first call and
 * returns that same instance on every later call until clearDialog drops it, after which the next
 * call builds a fresh one.
 */
package cn.fenterel.banquet.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.fenterel.banquet.R;

/**
 * 加载进度条的类，需要传Context参数
 * 上下文（Context context）
 * 
 */
public class MyLoading {
	private static Dialog myDialog;
	
	private MyLoading(){}
	
	public static Dialog getDialog(Context context){
		// The Context from later calls is ignored while a dialog is cached, so the dialog stays
		// bound to the Context it was built with.
		if(myDialog==null){
			init(context);
		}
		return myDialog;
	}
	
	private static void init(Context context){
		Dialog dialog = new Dialog(context, R.style.yunka_dialog_loading);
		View contentView = View.inflate(context, R.layout.my_loading_dialog, null);
		dialog.setContentView(contentView);
		// Lets the back key dismiss the dialog.
		dialog.setCancelable(true);
		myDialog=dialog;
	}
	
	public static void clearDialog(){
		myDialog = null;
	}
	
}
