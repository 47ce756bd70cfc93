// Stand-in for the support library's nested-scrolling child helper: hands on to the framework's
// ViewParent nested-scrolling calls, without calling the view's own dispatch methods.
package android.support.v4.view;

import android.view.View;
import android.view.ViewParent;

public class NestedScrollingChildHelper
{
	private boolean nestedScrollingEnabled;
	private final View view;
	private ViewParent parent;
	private final int[] location = new int[2];

	public NestedScrollingChildHelper(View view)
	{
		this.view = view;
	}

	public void setNestedScrollingEnabled(boolean enabled)
	{
		nestedScrollingEnabled = enabled;
	}

	public boolean isNestedScrollingEnabled()
	{
		return nestedScrollingEnabled;
	}

	/** Starts a nested scroll with the first parent that takes it. */
	public boolean startNestedScroll(int axes, int type)
	{
		// The type is ignored; the support helper tracks touch and non-touch scrolls apart.
		if (hasNestedScrollingParent(type))
			return true;
		if (!nestedScrollingEnabled)
			return false;
		View child = view;
		for (ViewParent p = view.getParent(); p != null; p = p.getParent())
		{
			if (p.onStartNestedScroll(child, view, axes))
			{
				p.onNestedScrollAccepted(child, view, axes);
				parent = p;
				return true;
			}
			if (p instanceof View)
				child = (View) p;
		}
		return false;
	}

	public void stopNestedScroll(int type)
	{
		if (parent != null)
		{
			parent.onStopNestedScroll(view);
			parent = null;
		}
	}

	/** Whether a nested scroll is under way. */
	public boolean hasNestedScrollingParent(int type)
	{
		return parent != null;
	}

	public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow)
	{
		if (!nestedScrollingEnabled || parent == null)
			return false;
		view.getLocationInWindow(location);
		int x = location[0], y = location[1];
		consumed[0] = 0;
		consumed[1] = 0;
		parent.onNestedPreScroll(view, dx, dy, consumed);
		moved(x, y, offsetInWindow);
		return consumed[0] != 0 || consumed[1] != 0;
	}

	public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow)
	{
		if (!nestedScrollingEnabled || parent == null)
			return false;
		view.getLocationInWindow(location);
		int x = location[0], y = location[1];
		parent.onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
		moved(x, y, offsetInWindow);
		return true;
	}

	public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed)
	{
		return nestedScrollingEnabled && parent != null && parent.onNestedFling(view, velocityX, velocityY, consumed);
	}

	public boolean dispatchNestedPreFling(float velocityX, float velocityY)
	{
		return nestedScrollingEnabled && parent != null && parent.onNestedPreFling(view, velocityX, velocityY);
	}

	/** Writes how far the view moved in its window since it stood at (x, y). */
	private void moved(int x, int y, int[] offsetInWindow)
	{
		view.getLocationInWindow(location);
		// A null offsetInWindow throws here, while the support helper skips it.
		offsetInWindow[0] = location[0] - x;
		offsetInWindow[1] = location[1] - y;
	}
}
