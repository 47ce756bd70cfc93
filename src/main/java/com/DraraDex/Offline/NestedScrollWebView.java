/*
 * Makes a WebView a nested-scrolling child, so a scrolling parent can take part of a vertical drag
 * before and after the page scrolls. The NestedScrollingChild methods delegate to a
 * NestedScrollingChildHelper, and those that take an input type pass 0, the touch type.
 * onTouchEvent offers each move to the parent, scrolls the rest and reports leftovers. It keeps
 * lastTouchY and nestedOffsetY so touch coordinates stay consistent while the parent moves the
 * view.
 */
package com.DraraDex.Offline;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class NestedScrollWebView extends WebView implements NestedScrollingChild
{
	public static final String TAG = NestedScrollWebView.class.getSimpleName();
	private int lastTouchY;
	/**
	 * Total distance the parent has shifted this view during the current gesture; reset on
	 * ACTION_DOWN and added to each incoming event's Y.
	 */
	private int nestedOffsetY;
	private NestedScrollingChildHelper childHelper;
	/**
	 * Reused output buffers for the dispatch calls, so moves allocate no arrays.
	 */
	private final int[] scrollConsumed = new int[2];
	private final int[] scrollOffset = new int[2];

	public NestedScrollWebView(Context context)
	{
		super(context);
		initHelper();
	}

	public NestedScrollWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initHelper();
	}

	public NestedScrollWebView(Context context, AttributeSet attrs,int defStyle)
	{
		super(context, attrs, defStyle);
		initHelper();
	}

	private void initHelper()
	{
		childHelper = new NestedScrollingChildHelper(this);
		// Must follow the helper's creation, because setNestedScrollingEnabled delegates to it.
		setNestedScrollingEnabled(true);
	}

	public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed)
	{
		return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
	}

	public boolean dispatchNestedPreFling(float velocityX, float velocityY)
	{
		return childHelper.dispatchNestedPreFling(velocityX, velocityY);
	}

	public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow)
	{
		return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
	}

	public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow)
	{
		return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
	}

	public boolean hasNestedScrollingParent()
	{
		return childHelper.hasNestedScrollingParent(0);
	}

	public boolean isNestedScrollingEnabled()
	{
		return childHelper.isNestedScrollingEnabled();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean returnValue = false;

		// Copy taken before the offset below is applied; MOVE passes this copy to the WebView,
		// shifted only by what the parent consumed, and it is recycled before returning.
		MotionEvent trackedEvent = MotionEvent.obtain(event);
		final int action = event.getActionMasked();

		if (action == MotionEvent.ACTION_DOWN)
        {
			nestedOffsetY = 0;
		}

		int eventY = (int) event.getY();
		event.offsetLocation(0, nestedOffsetY);

		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
			{
				lastTouchY = eventY;
				startNestedScroll(SCROLL_AXIS_VERTICAL);
				returnValue = super.onTouchEvent(event);
				break;
			}

			case MotionEvent.ACTION_MOVE:
			{
				// Positive when the finger moves up, e.g. lastTouchY 500 and eventY 470 give 30 px
				// of downward scroll.
				int deltaY = lastTouchY - eventY;

				// Arguments go as consumed=scrollOffset and offsetInWindow=scrollConsumed, so
				// scrollOffset[1] is what the parent took first and scrollConsumed[1] how far the
				// view moved in the window.
				if (dispatchNestedPreScroll(0, deltaY, scrollOffset, scrollConsumed))
				{
					// E.g. if the parent takes 10 of 30, 20 are left for the page.
					deltaY -= scrollOffset[1];
					trackedEvent.offsetLocation(0, scrollConsumed[1]);
					nestedOffsetY += scrollConsumed[1];
				}

				int oldY = getScrollY();
				lastTouchY = eventY - scrollConsumed[1];
				// The page cannot scroll above 0: with scrollY 5 and deltaY -20 it consumes -5,
				// and the -15 left over goes to the parent.
				int newScrollY = Math.max(0, oldY + deltaY);
				int dyConsumed = newScrollY - oldY;
				int dyUnconsumed = deltaY - dyConsumed;

				if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollConsumed))
				{
					lastTouchY -= scrollConsumed[1];
					trackedEvent.offsetLocation(0, scrollConsumed[1]);
					nestedOffsetY += scrollConsumed[1];
				}

				returnValue = super.onTouchEvent(trackedEvent);
				break;
			}

			// A second finger, a lift or a cancel ends the nested scroll.
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
			{
				stopNestedScroll();
				returnValue = super.onTouchEvent(event);
				break;
			}
		}

		trackedEvent.recycle();
		return returnValue;
	}

	public void setNestedScrollingEnabled(boolean enabled)
	{
		childHelper.setNestedScrollingEnabled(enabled);
	}

	public boolean startNestedScroll(int axes)
	{
		return childHelper.startNestedScroll(axes, 0);
	}

	public void stopNestedScroll()
	{
		childHelper.stopNestedScroll(0);
	}
}
