// Stand-in for the support library's view helper: hands on to the framework's View.
package android.support.v4.view;

import android.view.View;

public class r
{
	/** Asks for a redraw on the next animation frame. */
	public static void c(View view)
	{
		view.postInvalidateOnAnimation();
	}
}
