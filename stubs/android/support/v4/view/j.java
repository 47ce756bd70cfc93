// Stand-in for the support library's nested-scrolling child helper: hands on to the framework's
// ViewParent nested-scrolling calls, without calling the view's own dispatch methods.
package android.support.v4.view;

import android.view.View;
import android.view.ViewParent;

public class j
{
	/** Nested scrolling enabled. */
	public boolean a;
	private final View view;
	private ViewParent parent;
	private final int[] location = new int[2];

	public j(View view)
	{
		this.view = view;
	}

	public void a(boolean enabled)
	{
		a = enabled;
	}

	/** Starts a nested scroll with the first parent that takes it. */
	public boolean a(int axes, int type)
	{
		if (a(type))
			return true;
		if (!a)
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

	public void b(int type)
	{
		if (parent != null)
		{
			parent.onStopNestedScroll(view);
			parent = null;
		}
	}

	/** Whether a nested scroll is under way. */
	public boolean a(int type)
	{
		return parent != null;
	}

	public boolean a(int dx, int dy, int[] consumed, int[] offsetInWindow)
	{
		if (!a || parent == null)
			return false;
		view.getLocationInWindow(location);
		int x = location[0], y = location[1];
		consumed[0] = 0;
		consumed[1] = 0;
		parent.onNestedPreScroll(view, dx, dy, consumed);
		moved(x, y, offsetInWindow);
		return consumed[0] != 0 || consumed[1] != 0;
	}

	public boolean a(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow)
	{
		if (!a || parent == null)
			return false;
		view.getLocationInWindow(location);
		int x = location[0], y = location[1];
		parent.onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
		moved(x, y, offsetInWindow);
		return true;
	}

	public boolean a(float velocityX, float velocityY, boolean consumed)
	{
		return a && parent != null && parent.onNestedFling(view, velocityX, velocityY, consumed);
	}

	public boolean a(float velocityX, float velocityY)
	{
		return a && parent != null && parent.onNestedPreFling(view, velocityX, velocityY);
	}

	/** Writes how far the view moved in its window since it stood at (x, y). */
	private void moved(int x, int y, int[] offsetInWindow)
	{
		view.getLocationInWindow(location);
		offsetInWindow[0] = location[0] - x;
		offsetInWindow[1] = location[1] - y;
	}
}
