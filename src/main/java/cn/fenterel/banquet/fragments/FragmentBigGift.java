/*
 * Shows a gift-package text page: the constructor keeps the text and initViews writes it into the
 * injected TextView, beneath a back arrow and the title 大礼包.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;

public class FragmentBigGift extends BaseFragment {

	private static final String LOG_TAG = "FragmentBigGift";

    private String mContent;
	
	public FragmentBigGift(String content) {
        this.mContent = content;
    }

	@SView(id = R.id.tv_big_gift)
	private TextView tv_big_gift;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_big_gift);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionText title = new ActionText();
        title.setWeight(1);
		return new Action[] { new ActionLeftArrow(),title};
	}

	@Override
	public String getTitle() {
		return "大礼包";
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	void initViews() {
		// Joining with an empty string turns null content into the text "null" instead of passing
		// null to setText.
		tv_big_gift.setText(""+mContent);
	}

	@Override
	void initEvents() {

	}

	@Override
	public void exec() {

	}

    @Override
    public void onFragmentResume() {

    }

}
