/*
 * A LinearLayout that builds one clickable item view for each entry of a subclass-supplied data
 * list and keeps a single selected tab. init() clears the children, inflates the subclass layout
 * for each entry, sizes it by weight or by itemSize, draws its normal state and wires a click
 * handler. init() runs after inflation, and again on attach if there are no children. Clicks,
 * select() and selectTagOnly() all go through tabSelectedLast: the old item is redrawn unselected,
 * the new item is drawn selected, and callbacks go to the tab listener and the repeat-click
 * listener.
 */
package cn.fenterel.banquet.views.Tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

public abstract class BaseTabs<DATA> extends LinearLayout implements InterfaceTab<DATA> {

	private Context context;
	public BaseTabs(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context; 
		// Field initializers have already run here, so this always applies HORIZONTAL;
		// setOrientationCustom changes it later.
		this.setOrientation(orientation);
		this.setClickable(true);		
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// This covers a view built in code, where onFinishInflate is not called, and a data list
		// that was empty at inflation; if children exist, init already ran.
		if (getChildCount() == 0) {
			init();
		}
	}
	//上次选择的位置
	private int tabSelectedLast = -1;

	//tab选择回调
	private OnTabSelectedListenner tabListenner;
	//多次点击回调
	private OnMulticlickListenner multiclickListenner;
	
	/**
	 * 横向还是纵向显示
	 * 默认是横向
	 */
	private int orientation = LinearLayout.HORIZONTAL;
	
	/**
	 * Returns -1 until a tab is selected by a click, select or selectTagOnly.
	 */
	public int getCurrentSelectPostion(){
		return tabSelectedLast;		
	}
	
	public void setMulticlickListenner(OnMulticlickListenner multiclickListenner) {
		this.multiclickListenner = multiclickListenner;
	}
	
	/**
	 * 关键：这个值小于等于0的时候按照weight布局 ，其它值就按照固定值布局
	 */
	private int itemSize = -1;
	
	/**
	 * This value is read only inside init, so it affects item sizes only when the items are
	 * rebuilt.
	 */
	public void setItemSize(int itemSize){
		this.itemSize = itemSize;
	}
	
	public void setOnTabSelectedListenner(OnTabSelectedListenner listenner){
		this.tabListenner = listenner;
	}
	
	/**
	 * The container changes at once, but existing items keep their layout params until init
	 * rebuilds them.
	 */
	public void setOrientationCustom(int orientation){
		this.orientation = orientation;
		this.setOrientation(orientation);
	}
	
	/**
	 * 选择一个tab
	 * position  索引
	 */
	public void select(int position) {
		// position must index both the children and the data list. The listener fires before the
		// appearance changes, while the click handler fires it after recording the selection.
		if(tabListenner!=null){
			tabListenner.OnTabSelect(position);
		}
		if (tabSelectedLast >= 0) {
			//重置旧的tab
			ViewGroup tabCurrent = (ViewGroup) getChildAt(tabSelectedLast);
			drawUnSelectedItemWithData(getDataSource().get(tabSelectedLast), tabCurrent);
		}
		//获取新的tab
		ViewGroup tabNew = (ViewGroup) getChildAt(position);
		//重置新的tab外观
		drawSelectedItemWithData(getDataSource().get(position), tabNew);
		//记录选择位置
		tabSelectedLast = position;
	}
	
	/**
	 * 选择一个tab,  但是不触发tab选择回调
	 * position  索引
	 */
	public void selectTagOnly(int position) {
		if (tabSelectedLast >= 0) {
			//重置旧的tab
			ViewGroup tabCurrent = (ViewGroup) getChildAt(tabSelectedLast);
			drawUnSelectedItemWithData(getDataSource().get(tabSelectedLast), tabCurrent);
		}
		//获取新的tab
		ViewGroup tabNew = (ViewGroup) getChildAt(position);
		//重置新的tab外观
		drawSelectedItemWithData(getDataSource().get(position), tabNew);
		//记录选择位置
		tabSelectedLast = position;
	}
	
	/**
	 * 取消选择当前tab
	 */
	public void unSelectCurrent(){
		// This requires a prior selection. tabSelectedLast is left unchanged, so
		// getCurrentSelectPostion still reports it and a click on that tab counts as a repeat.
		ViewGroup tabCurrent = (ViewGroup) getChildAt(tabSelectedLast);
		//重置当前的tab外观
		drawUnSelectedItemWithData(getDataSource().get(tabSelectedLast),tabCurrent);
	}
	
    /**
     * 进行绘制
     */
    private void init(){
    	//防止重复加载
    	this.removeAllViews();
    	//添加tab
        List<DATA> data = getDataSource();
        if(data==null || data.size() < 1){
        	return;
        }
        
        int len = data.size();
    	
    	LayoutInflater inflater = LayoutInflater.from(context);
    	/**
    	 * 根据tab的数目 生成tab
    	 */
    	for(int i = 0;i<len;i++){
    		//用于tab点击效果
    		final int tabSelected = i;
    		
    		LinearLayout.LayoutParams lpTab = null;
    		// With itemSize <= 0, a zero main-axis size plus weight 1 splits the space equally;
    		// for example, 4 tabs across 400 px get 100 px each. Otherwise each tab is itemSize px
    		// along the orientation.
    		if(this.itemSize <= 0){
    			if(orientation == LinearLayout.HORIZONTAL){
    				lpTab = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);	
    			}else{
    				lpTab = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);	
    			}
    		}else{
    			if(orientation == LinearLayout.HORIZONTAL){
    				lpTab = new LinearLayout.LayoutParams(this.itemSize, LinearLayout.LayoutParams.MATCH_PARENT);	
    			}else{
    				lpTab = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.itemSize);	
    			}
    		}
    		
    		lpTab.gravity = Gravity.CENTER;
    		if(this.itemSize <= 0){
    			lpTab.weight = 1.0f;
    		}
    		
    		final int itemLayoutRsc = getLayoutResouceID();
    		
    		// Inflating with no parent drops the root's layout attributes, which is why lpTab is
    		// set explicitly.
    		View itemView = inflater.inflate(itemLayoutRsc,null);
    		itemView.setClickable(true);
    		itemView.setLayoutParams(lpTab);
    		itemView.setDuplicateParentStateEnabled(true);
    		
    		//默认绘制状态
    		drawNormalItemWithData(getDataSource().get(i), itemView);
    		
    		itemView.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					//避免出现重复点击的情况
					if(tabSelectedLast != tabSelected || multiclickListenner != null){
						//当点击的是同一个tab
						if(tabSelectedLast == tabSelected){
							ViewGroup tab = (ViewGroup) getChildAt(tabSelectedLast);
							if(multiclickListenner != null){
								multiclickListenner.OnClick(tab, tabSelected);
							}
						//当点击的是不同tab时
						}else{
							//点击当前tab 效果
							drawSelectedItemWithData(getDataSource().get(tabSelected), v);
							//取消上一次 点击的tab 效果
							if(tabSelectedLast >= 0){
								// The new item is drawn selected before the previous one is
								// unselected; select() does the reverse.
								ViewGroup tab = (ViewGroup) getChildAt(tabSelectedLast);
								drawUnSelectedItemWithData(getDataSource().get(tabSelectedLast), tab);
							}						
						}
						//记录选择tab
						tabSelectedLast = tabSelected;
					  	//回调
						if(tabListenner!=null){
							tabListenner.OnTabSelect(tabSelected);
						}
				  	}
				}
    		});	
    		this.addView(itemView);
    	}
    }
    
    /**
	 * 绘制一个tab为选中的状态
	 */
	public abstract void drawSelectedItemWithData(DATA data, View itemView);
	/**
	 * 绘制成非选中状态
	 */
	public abstract void drawUnSelectedItemWithData(DATA data, View itemView);
	/**
	 * 默认状态绘制
	 */
	public abstract void drawNormalItemWithData(DATA data, View itemView);
    /**
     * tab回调接口
     */
    public static interface OnTabSelectedListenner {
    	/**
    	 * Receives the index chosen by select or by a click; selectTagOnly never calls it.
    	 */
    	public void OnTabSelect(int position);
    }
    
    public static interface OnItemSwithedListenner {
    	public void OnInit(View parent,int position);
    	public void OnSwitch(View parent);
    	public void OnUnswitch(View parent);
    }
    
    /**
     * 多次点击的回调接口
     */
    public static interface OnMulticlickListenner {
    	/**
    	 * Receives the view and index of the already selected tab when it is clicked again.
    	 */
    	public void OnClick(View parent,int position);
    }
}
