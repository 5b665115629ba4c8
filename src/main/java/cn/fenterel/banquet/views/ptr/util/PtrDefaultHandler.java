/*
 * The default pull check: a downward pull may start only when the content cannot scroll further
 * towards its top.
 */
package cn.fenterel.banquet.views.ptr.util;

import android.view.View;

/**
 * 默认的刷新回调：内容滚到顶部时才允许下拉。
 */
public abstract class PtrDefaultHandler implements PtrHandler {

	/**
	 * 内容还能向上滚动（没到顶部）时返回 true。
	 */
	public static boolean canChildScrollUp(View view) {
		// A negative direction asks whether the view can still scroll upward, towards its top.
		return view.canScrollVertically(-1);
	}

	/**
	 * 内容在顶部时返回 true，可以下拉刷新。
	 */
	public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
		return !canChildScrollUp(content);
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return checkContentCanBePulledDown(frame, content, header);
	}
}
