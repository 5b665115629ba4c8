/*
 * Receives a pull-to-refresh frame's stages (reset, prepare, begin and complete) plus each
 * position change, with touch state, a status byte and the position indicator.
 */
package cn.fenterel.banquet.views.ptr.util;

import cn.fenterel.banquet.views.ptr.indicator.PtrIndicator;

/**
 * View that indicates the status, position of the view.
 */
public interface PtrUIHandler {

    public void onUIReset(PtrFrameLayout frame);

    public void onUIRefreshPrepare(PtrFrameLayout frame);

    public void onUIRefreshBegin(PtrFrameLayout frame);

    public void onUIRefreshComplete(PtrFrameLayout frame);

    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
