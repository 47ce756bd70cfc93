/*
 * Dashboard screen settings that the base screen reads while it is created. It sets the
 * dashboard_main layout, keeps the action bar shown and asks for ads. checkSetting turns on the Up
 * arrow only when activity_000_classes contains "Html69168", with case counted.
 */
package com.DraraDex.Offline;

/**
 * The app's dashboard screen, opened by the link app://Dashboard.
 */
public class Dashboard extends DashboardActivity
{
	/**
	 * It keeps no fields, so one static instance serves every Dashboard.
	 */
	private static AndromoActivity.SettingHelper sharedHelper = new AndromoActivity.SettingHelper();
	
	@Override
	protected final boolean isActionBarHidden()
	{
		return false;
	}
	
	@Override
	protected final boolean shouldShowAds()
	{
		return true;
	}
	
	@Override
	public final String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityType()
	{
		return "Dashboard";
	}

	@Override
	protected final String getActivityTitle()
	{
		return getString(R.string.app_name);
	}
	
	@Override
	protected final boolean checkSetting()
	{
		return sharedHelper.check(this, "Html69168");
	}
	
	@Override
	protected final void setContentLayout()
	{
		setContentView(R.layout.dashboard_main);
	}
}
