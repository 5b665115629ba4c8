/*
 * Draws a window of adapter item views held in an off-screen LinearLayout, shifted by a pixel
 * offset relative to the current item. Touch drags and flings both feed doScroll, which turns the
 * built-up offset into current-item changes and keeps the remainder. When motion ends, justify
 * animates that remainder back to zero so one item sits between the centre lines. rebuildItems
 * refills the layout only when the index range around the current item changes, and it recycles
 * the old child views. Adapter notifications only mark the built range stale, so the next draw
 * rebuilds it.
 */
package cn.fenterel.banquet.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import cn.fenterel.banquet.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动或甩动，停下时对齐到最近的一项，选中项在中间两条线之间。
 * 条目由 WheelViewAdapter 提供，当前项改变时通知 OnWheelChangedListener。
 */
public class WheelView extends View {

	/** 默认可见条目数 */
	private static final int DEF_VISIBLE_ITEMS = 5;
	/** 对齐动画时间 */
	private static final int SCROLL_DURATION = 400;
	/** 动画帧间隔 */
	private static final int FRAME_INTERVAL = 16;
	/** 左右留白 */
	private static final int PADDING = 10;
	/** 上下渐隐的颜色 */
	private static final int[] SHADOWS_COLORS = new int[] { 0xEFFFFFFF, 0xAFFFFFFF, 0x00FFFFFF };
	/** 中间选中线的颜色 */
	private static final int CENTER_LINE_COLOR = 0xFFDDDDDD;

	/**
	 * Index drawn between the centre lines; setCurrentItem accepts only indices inside the
	 * adapter's range.
	 */
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	/**
	 * Cached pixel height of one item; 0 means unknown, and onMeasure resets it so getItemHeight
	 * reads it again from the freshly measured children.
	 */
	private int itemHeight = 0;

	private WheelViewAdapter viewAdapter;
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	// 滚动
	/** 条目相对当前项的偏移，正数表示向下 */
	private int scrollingOffset;
	private GestureDetector gestureDetector;
	private Scroller scroller;
	/**
	 * Scroller Y read on the previous animation frame; the difference to the next read is what
	 * each frame scrolls.
	 */
	private int lastScrollY;
	/**
	 * Only updated once a move has produced at least one whole pixel, so slow sub-pixel moves add
	 * up instead of being lost.
	 */
	private float lastTouchedY;
	/**
	 * True while the Scroller runs the snap animation, false during a fling.
	 */
	private boolean isJustifying;
	/**
	 * True from startAnimation until the animation chain ends or stopScrolling runs.
	 */
	private boolean isAnimating;

	// 条目
	private LinearLayout itemsLayout;
	/**
	 * Adapter index of itemsLayout's first child; it can be negative, and those children are then
	 * empty items.
	 */
	private int firstItem;
	/**
	 * Integer.MIN_VALUE never equals a real range start, so setting it forces the next
	 * rebuildItems to rebuild.
	 */
	private int builtFirst = Integer.MIN_VALUE;
	private int builtCount = 0;
	/** itemsLayout 里每个子控件是否为空条目 */
	private List<Boolean> itemsEmpty = new ArrayList<Boolean>();
	private List<View> recycledItems = new LinkedList<View>();
	private List<View> recycledEmptyItems = new LinkedList<View>();

	private Paint centerPaint;
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;

	/**
	 * onChanged keeps the recycled views and only forces a rebuild; onInvalidated also drops every
	 * cached view and stops scrolling.
	 */
	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateWheel(false);
		}

		@Override
		public void onInvalidated() {
			invalidateWheel(true);
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gestureDetector = new GestureDetector(context, gestureListener);
		// With long press off, a drag that pauses before a flick still reaches onFling.
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setColor(CENTER_LINE_COLOR);
		centerPaint.setStrokeWidth(2);
		topShadow = new GradientDrawable(Orientation.TOP_BOTTOM, SHADOWS_COLORS);
		bottomShadow = new GradientDrawable(Orientation.BOTTOM_TOP, SHADOWS_COLORS);
	}

	/**
	 * 设置可见条目数，应为奇数，选中项正好在中间
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		// The built range depends on visibleItems, so the children are rebuilt.
		invalidateWheel(false);
		requestLayout();
	}

	/**
	 * 换适配器，当前项不变，旧条目全部丢弃
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (this.viewAdapter != null) {
			this.viewAdapter.registerDataSetObserver(dataObserver);
		}
		// The cached views came from the old adapter, so they are discarded rather than handed to
		// the new one as convert views.
		invalidateWheel(true);
		requestLayout();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项；超出条目范围时不变。当前项变了就通知监听者。
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		int itemCount = viewAdapter.getItemsCount();
		if (index < 0 || index >= itemCount) {
			return;
		}
		if (index != currentItem) {
			// The offset was relative to the old item, so it starts again at zero.
			scrollingOffset = 0;
			int old = currentItem;
			currentItem = index;
			// currentItem is updated first, so a listener calling getCurrentItem already sees the
			// new index.
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	/**
	 * 条目失效，重画；clearCaches 时连缓存的条目控件也丢掉
	 */
	public void invalidateWheel(boolean clearCaches) {
		if (clearCaches) {
			recycledItems.clear();
			recycledEmptyItems.clear();
			itemsLayout.removeAllViews();
			itemsEmpty.clear();
			stopScrolling();
			scrollingOffset = 0;
		}
		builtFirst = Integer.MIN_VALUE;
		invalidate();
	}

	private boolean hasItems() {
		return viewAdapter != null && viewAdapter.getItemsCount() > 0;
	}

	// ---------------------------------------------------------------- 条目

	/**
	 * 需要画出的第一项和项数：可见项上下各多一项，滚动时不露白
	 */
	private int getRangeFirst() {
		// With 5 visible items and current item 0, the range starts at 0 - 2 - 2 = -4, and
		// getRangeCount gives (2 + 2) * 2 + 1 = 9 children for indices -4..4; -4..-1 become empty
		// items.
		return currentItem - visibleItems / 2 - 2;
	}

	private int getRangeCount() {
		return (visibleItems / 2 + 2) * 2 + 1;
	}

	/**
	 * 按当前项重建 itemsLayout 的子控件，范围没变时不做任何事
	 */
	private boolean rebuildItems() {
		int first = getRangeFirst();
		int count = getRangeCount();
		// The child-count check also catches invalidateWheel(true), which removes the children.
		if (first == builtFirst && count == builtCount && itemsLayout.getChildCount() == count) {
			return false;
		}
		// 旧条目放回缓存
		for (int i = 0; i < itemsLayout.getChildCount(); i++) {
			// itemsEmpty is index-aligned with the children, so each old view goes back to the
			// cache its kind came from.
			if (itemsEmpty.get(i)) {
				recycledEmptyItems.add(itemsLayout.getChildAt(i));
			} else {
				recycledItems.add(itemsLayout.getChildAt(i));
			}
		}
		itemsLayout.removeAllViews();
		itemsEmpty.clear();
		for (int i = first; i < first + count; i++) {
			addViewItem(i);
		}
		firstItem = first;
		builtFirst = first;
		builtCount = count;
		return true;
	}

	private void addViewItem(int index) {
		boolean empty = index < 0 || index >= viewAdapter.getItemsCount();
		View view;
		if (empty) {
			View convert = recycledEmptyItems.isEmpty() ? null : recycledEmptyItems.remove(0);
			view = viewAdapter.getEmptyItem(convert, itemsLayout);
			if (view == null) {
				// 适配器没有空条目时放一个同高的空白
				view = new View(getContext());
				view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
			}
		} else {
			View convert = recycledItems.isEmpty() ? null : recycledItems.remove(0);
			view = viewAdapter.getItem(index, convert, itemsLayout);
		}
		// addView throws if the child already has a parent, so a view the adapter returns still
		// attached elsewhere is detached first.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		itemsLayout.addView(view);
		itemsEmpty.add(empty);
	}

	/**
	 * Takes the first child with a positive measured height and caches it; before anything is
	 * measured it returns the view height per visible item without caching, e.g. 250 / 5 = 50.
	 */
	private int getItemHeight() {
		if (itemHeight != 0) {
			return itemHeight;
		}
		for (int i = 0; i < itemsLayout.getChildCount(); i++) {
			int h = itemsLayout.getChildAt(i).getMeasuredHeight();
			if (h > 0) {
				itemHeight = h;
				return itemHeight;
			}
		}
		return getHeight() / Math.max(visibleItems, 1);
	}

	/**
	 * itemsLayout is never attached to a window, so this exact-width, unbounded-height measure
	 * plus layout at the origin is the only sizing it gets; a 300 px width gives items 280 px.
	 */
	private void measureItems(int width) {
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(width - 2 * PADDING, 0), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width;
		if (hasItems()) {
			rebuildItems();
			// An unbounded first measure gives the natural width of the widest item, which becomes
			// the wrap width plus both paddings.
			itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = 0;
			width = itemsLayout.getMeasuredWidth() + 2 * PADDING;
		} else {
			width = 2 * PADDING;
		}
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			width = Math.max(width, getSuggestedMinimumWidth());
			if (widthMode == MeasureSpec.AT_MOST && widthSize < width) {
				width = widthSize;
			}
		}
		if (hasItems()) {
			// Items are measured again at the chosen width before getItemHeight derives the wrap
			// height from them.
			measureItems(width);
		}

		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			// For example, items 40 px tall with 5 visible ask for 200 px.
			height = Math.max(getItemHeight() * visibleItems, getSuggestedMinimumHeight());
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (hasItems()) {
			// The final width can differ from the measured one, so the items are sized again to
			// it.
			measureItems(r - l);
		}
	}

	// ---------------------------------------------------------------- 绘制

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (hasItems()) {
			// New children have not been measured yet and would draw with no size.
			if (rebuildItems()) {
				measureItems(getWidth());
			}
			drawItems(canvas);
		}
		drawCenterLines(canvas);
		drawShadows(canvas);
	}

	private void drawItems(Canvas canvas) {
		int h = getItemHeight();
		canvas.save();
		// 当前项的中心画在控件中间，再加上滚动偏移
		int top = (currentItem - firstItem) * h + (h - getHeight()) / 2;
		canvas.translate(PADDING, -top + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
	}

	private void drawCenterLines(Canvas canvas) {
		int center = getHeight() / 2;
		// The two lines lie half an item above and below the centre, framing the current item.
		int offset = getItemHeight() / 2;
		canvas.drawLine(0, center - offset, getWidth(), center - offset, centerPaint);
		canvas.drawLine(0, center + offset, getWidth(), center + offset, centerPaint);
	}

	private void drawShadows(Canvas canvas) {
		int height = (int) (1.5 * getItemHeight());
		topShadow.setBounds(0, 0, getWidth(), height);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, getHeight() - height, getWidth(), getHeight());
		bottomShadow.draw(canvas);
	}

	// ---------------------------------------------------------------- 滚动

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The event is consumed even when disabled or empty, so the gesture stays with this view.
		if (!isEnabled() || !hasItems()) {
			return true;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				// Stops a scrolling parent from taking over vertical drags meant for the wheel.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			lastTouchedY = event.getY();
			// A new touch halts any running fling or snap.
			stopScrolling();
			break;
		case MotionEvent.ACTION_MOVE:
			int distanceY = (int) (event.getY() - lastTouchedY);
			if (distanceY != 0) {
				doScroll(distanceY);
				lastTouchedY = event.getY();
			}
			break;
		default:
			break;
		}
		// The detector consumes only a fling; otherwise lifting or cancelling snaps, unless an
		// animation is already running.
		if (!gestureDetector.onTouchEvent(event)) {
			int action = event.getActionMasked();
			if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !isAnimating) {
				justify();
			}
		}
		return true;
	}

	private SimpleOnGestureListener gestureListener = new SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lastScrollY = 0;
			isJustifying = false;
			// The fling starts at 0 with negated velocity, and the runnable scrolls by lastScrollY
			// - currY, so the sign flips back: a downward fling makes currY fall and the offset
			// grow.
			scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
			startAnimation();
			return true;
		}
	};

	/**
	 * 按像素滚动，跨过半项就换当前项；到两端后最多再拉出一项。
	 */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		int h = getItemHeight();
		// Before layout the height can still be 0, and the divisions below would fail.
		if (h == 0) {
			return;
		}
		// Trace with h 40, current item 5, 10 items, offset 70: count 1, pos 4, remainder 30 > 20,
		// so pos 3 and count 2. The offset becomes 70 - 80 = -10, with item 3 drawn 10 px above
		// centre.
		int count = scrollingOffset / h;
		int pos = currentItem - count;
		int itemCount = viewAdapter.getItemsCount();

		// Java's % keeps the offset's sign; a remainder of at most half an item does not move to
		// the next item.
		int fixPos = scrollingOffset % h;
		if (Math.abs(fixPos) <= h / 2) {
			fixPos = 0;
		}
		boolean atEnd = false;
		if (pos < 0) {
			// Clamped to the first item; with current item 1, offset 100 and h 40 this gives pos 0
			// and offset 60, which the end check below cuts to 40.
			count = currentItem;
			pos = 0;
			atEnd = true;
		} else if (pos >= itemCount) {
			count = currentItem - itemCount + 1;
			pos = itemCount - 1;
			atEnd = true;
		} else if (pos > 0 && fixPos > 0) {
			pos--;
			count++;
		} else if (pos < itemCount - 1 && fixPos < 0) {
			pos++;
			count--;
		}

		// setCurrentItem zeroes scrollingOffset, so the value is kept here to work out the
		// remainder.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		} else {
			invalidate();
		}
		scrollingOffset = offset - count * h;

		// 两端不再无限拉出
		if ((pos == 0 && scrollingOffset > h) || (pos == itemCount - 1 && scrollingOffset < -h)) {
			scrollingOffset = scrollingOffset > 0 ? h : -h;
			atEnd = true;
		}
		// Stopping the Scroller makes the runnable's next frame go straight to justify.
		if (atEnd && isAnimating && !isJustifying) {
			// 甩到头了，停下来对齐
			scroller.forceFinished(true);
		}
	}

	/**
	 * 对齐到最近的一项
	 */
	private void justify() {
		if (scrollingOffset == 0) {
			isAnimating = false;
			return;
		}
		lastScrollY = 0;
		isJustifying = true;
		// The Scroller runs from 0 to scrollingOffset, and each frame scrolls by the negated
		// progress: an offset of -10 receives deltas summing to +10 and ends at 0.
		scroller.startScroll(0, 0, 0, scrollingOffset, SCROLL_DURATION);
		startAnimation();
	}

	private void startAnimation() {
		// Removing any pending frame first keeps a single frame chain running.
		removeCallbacks(animationRunnable);
		isAnimating = true;
		postDelayed(animationRunnable, FRAME_INTERVAL);
	}

	private void stopScrolling() {
		removeCallbacks(animationRunnable);
		scroller.forceFinished(true);
		isAnimating = false;
		isJustifying = false;
	}

	private Runnable animationRunnable = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			int delta = lastScrollY - currY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			// A finished fling is followed by a snap; after a snap, any offset left over from
			// rounding is snapped again.
			if (more && !scroller.isFinished()) {
				postDelayed(this, FRAME_INTERVAL);
			} else if (!isJustifying) {
				// 甩动结束，再对齐
				justify();
			} else {
				isJustifying = false;
				isAnimating = false;
				if (scrollingOffset != 0) {
					justify();
				}
			}
		}
	};

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the frame chain so no more frames are posted once the view has left its window.
		stopScrolling();
	}
}
