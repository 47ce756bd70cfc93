/*
 * Base screen for dashboard-style activities. On creation it either hides the action bar or, when
 * the bar stays, finds this class's position in the configured activity class list; it then places
 * a standard ad if the subclass asks for one and refreshes the ad manager. Its options menu adds
 * an always-visible share action. Share is answered here, and any other item goes to the menu
 * handler before the parent class. Subclasses decide bar visibility and ads through the two
 * abstract checks.
 */
package com.DraraDex.Offline;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends AndromoActivity
{
	protected abstract boolean isActionBarHidden();
	protected abstract boolean shouldShowAds();
	
	/**
	 * Stays -1 when the bar is hidden or no list entry matches. Each entry is matched as the app
	 * package name plus a dot plus the entry, so entry "Home" in package com.DraraDex.Offline
	 * matches the class com.DraraDex.Offline.Home.
	 */
	int activityIndex = -1;
	
	private ImageView imageView;
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if(isActionBarHidden())
		{
			ActionBar actionBar = getSupportActionBar();
			if(actionBar != null)
				actionBar.hide();
		}
		else
		{		
			if(activityIndex == -1)
			{
				// Find the position of this activity in the configured activity list
				String[] activityClasses = getActivityClasses();
				String currentClassName = getClass().getName();
				String packageName = getPackageName() + ".";
					
				for(int i = 0; i < activityClasses.length; i++)
				{
					if(currentClassName.equals(packageName + activityClasses[i]))
					{
						activityIndex = i;
						break;
					}				
				}
			}			
		}
		
		if(shouldShowAds())
		{
			// The layout set by the subclass must contain contentAdLayout, because the view is
			// handed to the ad manager as is.
			AdManager.showAdOfType(this, findViewById(R.id.contentAdLayout), AdConfig.AdType.STANDARD);
		}
		
		AdManager.update();
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
		MenuInflater inflater = getMenuInflater();
		
		if(inflater != null)
			inflater.inflate(R.menu.dashboard_options_menu, menu);
		
		// Share is added in code after the XML menu is inflated, so it sits beside the inflated
		// items with its own icon.
		MenuItem menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
		
	    if(menuItem != null)
	    {
			menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menuItem.setIcon(R.drawable.ic_share_black_24dp);
	    }
	        
	    return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	
    	if(imageView != null)
    	{
	    	imageView.setImageDrawable(null);
	    	imageView.setBackgroundDrawable(null);
	    	imageView = null;
    	}
    }
    
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
		switch (item.getItemId())
		{
			case R.id.share:
				startActivity(LinkHelper.createShareIntent(this));
				return true;
			default:
				// Items the menu handler consumes stop here; only the rest reach the parent class.
				if(MenuHandler.handleOptionsItem(this, item))
					return true;

				return super.onOptionsItemSelected(item);
		}
    }
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();		
	}
	
	@Override
	protected void onStart()
	{	
		super.onStart();		
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
}
