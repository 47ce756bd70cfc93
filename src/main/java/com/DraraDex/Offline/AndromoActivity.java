package com.DraraDex.Offline;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import java.util.Arrays;

/**
 * Base of every screen: sets the screen's layout and shows the Up arrow when the screen has a
 * parent among the app's screens.
 */
public abstract class AndromoActivity extends AppCompatActivity
{
	/**
	 * Dashboard returns the entries of activity_000_classes; SettingHelper matches parent names
	 * against this list.
	 */
	public abstract String[] getActivityClasses();
	protected abstract String getActivityType();
	protected abstract String getActivityTitle();
	protected abstract boolean checkSetting();
	protected abstract void setContentLayout();
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The screens look their views up right after this.
		setContentLayout();
		
		ActionBar actionBar = getSupportActionBar();
		// A theme without an action bar gives null here, and then checkSetting is not called at
		// all.
		if(actionBar != null && checkSetting())
			actionBar.setDisplayHomeAsUpEnabled(true);
	}
	
	protected void setActivityTitle(int titleId)
	{
		setTitle(titleId);
	}
	
	static class SettingHelper
	{
		/**
		 * True when parent is one of the app's screens, so "none" gives false.
		 */
		boolean check(AndromoActivity activity, String parent)
		{
			// Exact, case-sensitive match, unlike handleSpecialLink, which ignores case.
			return Arrays.asList(activity.getActivityClasses()).contains(parent);
		}
	}
}
