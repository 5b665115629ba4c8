/*
 * Callbacks that a pull-to-refresh frame uses to ask whether a refresh may start and to begin one.
 */
package cn.fenterel.banquet.views.ptr.util;

import android.view.View;

/**
 * Refresher handler.
 */
public interface PtrHandler {

    public void onRefreshBegin(final PtrFrameLayout frame);

    /**
     * 检测content是否在顶部
     */
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);
}
