/*
 * Contract that BaseTabs relies on: the data list, the item layout inflated per entry, and the
 * three drawing states applied to each item view.
 */
package cn.fenterel.banquet.views.Tab;

import android.view.View;

import java.util.List;

public interface InterfaceTab<DATA> {

	public abstract List<DATA> getDataSource();
	public abstract int getLayoutResouceID();
	public abstract void drawSelectedItemWithData(DATA data, View itemView);
	public abstract void drawUnSelectedItemWithData(DATA data, View itemView);
	public abstract void drawNormalItemWithData(DATA data, View itemView);
}
