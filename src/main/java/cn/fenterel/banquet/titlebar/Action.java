/*
 * Contract that each title bar button fulfils: a layout id or a built view, a width weight, and a
 * handler called when the button is touched.
 */
package cn.fenterel.banquet.titlebar;

import android.view.LayoutInflater;
import android.view.View;

import cn.fenterel.banquet.fragments.BaseFragment;

/**
 * 标题栏上的一个按钮
 */
public interface Action {
    /**
     * 布局资源id，大于0时直接加载该布局，否则使用getView
     */
    public int getViewRsc();

    public View getView(BaseFragment fragment, LayoutInflater inflater);

    /**
     * 大于0时按此权重分配标题栏宽度
     */
    public int getWeight();

    /**
     * 按钮被点击
     */
    public void onActionTouched();
}
