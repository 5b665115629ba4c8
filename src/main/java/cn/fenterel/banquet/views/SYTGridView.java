/*
 * A GridView whose measured height covers all of its rows, so an enclosing scroll container
 * scrolls it as one block.
 */
package cn.fenterel.banquet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在 ScrollView 里的网格：高度展开到所有条目，不自己滚动，由外层 ScrollView 滚动。
 */
public class SYTGridView extends GridView {

	public SYTGridView(Context context) {
		super(context);
	}

	public SYTGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SYTGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 以最大的 AT_MOST 高度测量，网格就按全部行的高度展开
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is used because a MeasureSpec keeps its top two bits for the
		// mode, and a larger size would spill into them.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
