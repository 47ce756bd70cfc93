package com.DraraDex.Offline;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Answers the options items that every screen shares.
 */
public class MenuHandler
{
	/**
	 * The Up item leaves the screen for the one that opened it; other items return false, so the
	 * caller's superclass gets them.
	 */
	public static boolean handleOptionsItem(Activity activity, MenuItem item)
	{
		// android.R.id.home is the Up arrow; finish returns to whatever screen lies below.
		if(item.getItemId() == android.R.id.home)
		{
			activity.finish();
			return true;
		}
		
		return false;
	}
}
