/*
 * Placeholder shown for an empty list: it inflates a layout holding an image, a main text and a
 * hidden secondary tip. init() looks these up and fills the image and main text. setImg, setText,
 * setTip, showSecondTip and setFirstTextSize use fields that only init assigns, so init must run
 * first.
 */
package cn.fenterel.banquet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenterel.banquet.R;

public class EmptyBackground extends LinearLayout {

	private ImageView iv;
	private TextView tv;
	private TextView tv_tip;

	public EmptyBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(getContext(), R.layout.list_empty, this);
	}
	public EmptyBackground(Context context) {
		super(context);
		View.inflate(getContext(), R.layout.list_empty, this);
	}

	public void init(int imageRes, String text){
		iv = (ImageView) findViewById(R.id.iv);
		tv = (TextView) findViewById(R.id.tv);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		setImg(imageRes);
		setText(text);
		// Centers the inflated content inside this LinearLayout.
		this.setGravity(Gravity.CENTER);
	}
	//显示次标题
	public void showSecondTip(){
		// Only changes visibility; the tip's text comes from setTip.
		tv_tip.setVisibility(View.VISIBLE);
	}

	public void setImg(int i) {
		iv.setImageResource(i);
	}

	public void setText(String str) {
		tv.setText(str);
	}

	public void setTip(String str) {
		tv_tip.setText(str);
	}
	//设置空白页字体大小
	public void setFirstTextSize(int textSize){
		// TextView.setTextSize(int) interprets the value in scaled pixels (sp).
		tv.setTextSize(textSize);
	}
}
