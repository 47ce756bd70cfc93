// Stand-in for the support library's menu-item helper: hands on to the framework's MenuItem.
package android.support.v4.view;

import android.view.MenuItem;

public class g
{
	/** Collapses the item's action view (the refresh item's loading indicator stops). */
	public static boolean a(MenuItem item)
	{
		return item.collapseActionView();
	}

	/** Expands the item's action view (the refresh item's loading indicator starts). */
	public static boolean b(MenuItem item)
	{
		return item.expandActionView();
	}
}
