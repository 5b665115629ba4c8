/*
 * A screen for editing one value, which hands the result back through a callback. The constructor
 * stores the input type, hint, existing text, title and listener. initViews later applies them to
 * the EditText and opens the keyboard. Tapping the confirm text view sends non-empty input to the
 * listener and then goes back. Going back by any route hides the keyboard first.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.KeyBoardUtils;

public class FragmentTextBack extends BaseFragment {

	/**
	 * Receives the confirmed text. It is called at most once per click, and only when the text is
	 * non-empty.
	 */
	public static interface OnTextCallBackListener {
		public void OnTextCallBack(String text);
	}
	
	private final static String LOG_TAG = "FragmentTextBack";
	
	/**
	 * Values accepted for the type argument. Any other value leaves the EditText's input type as
	 * the layout sets it.
	 */
	private static final int TYPE_TEXT = 0; // text Input type
	private static final int TYPE_NUMBER = 1; // number input type
	
	private int mType; 
	private String mTextHint;
	private String mOldText;
	private String mTitle;

	private OnTextCallBackListener mOnTextCallBackListener;

	@SView(id = R.id.et_text_back)
	private EditText et_text_back;
	
	@SView(id = R.id.tv_text_back)
	private TextView tv_text_back;

	/**
	 * The values are only stored here and are applied in initViews. oldText and textHint must be
	 * non-null, because initViews calls equals on both.
	 */
	public FragmentTextBack(int type, String textHint, String oldText, String title, OnTextCallBackListener onTextCallBackListener){
		mType = type;
		mTextHint = textHint;
		mOldText = oldText;
		mTitle = title;
		mOnTextCallBackListener = onTextCallBackListener;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_text_back);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionText actionText = new ActionText();
		actionText.setWeight(1);
		return new Action[] { new ActionLeftArrow(),actionText, };
	}

	@Override
	public String getTitle() {
		return mTitle;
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
		// Existing text wins over the hint. With oldText "abc" the field shows "abc" and no hint
		// is set. The hint is used only when oldText is "".
		if(!mOldText.equals("")){
			et_text_back.setText(mOldText);
		}else if(!mTextHint.equals("")){
			et_text_back.setHint(mTextHint);
		}
		if(mType == TYPE_TEXT){
			et_text_back.setInputType(InputType.TYPE_CLASS_TEXT);
		}else if(mType == TYPE_NUMBER){
			et_text_back.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		et_text_back.setFocusable(true);
		// The keyboard is opened after the field is made focusable, so it has a target to type
		// into.
		KeyBoardUtils.showKeyboard();
	}
	
	@Override
	public boolean onBackward() {
		// The keyboard is hidden before going back so it does not stay open over the previous
		// screen. The superclass result is returned unchanged.
		KeyBoardUtils.hideKeyboard();
		return super.onBackward();
	}

	@Override
	void initEvents() {
		tv_text_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String text = et_text_back.getText().toString();
				// Empty input only shows a toast asking for content, and the screen stays open.
				// Text made only of spaces counts as non-empty and passes.
				if(text.equals("")){
					Toast.makeText(mContainer, "请先输入内容", Toast.LENGTH_SHORT).show();
				}else{
					// With a null listener, confirming non-empty text does nothing, and the screen
					// does not close.
					if (mOnTextCallBackListener != null) {
						mOnTextCallBackListener.OnTextCallBack(text);
						// Going back comes after the callback, so the listener gets the text while
						// this screen is still on top.
						backward();
				    }
				}
			}
			
		});
		
	}

	@Override
	public void exec() {

	}

}
