package com.DraraDex.Offline;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens the app's own links (app://ENTRY[/page.html]), outside links, store pages and the share
 * chooser.
 */
public class LinkHelper
{
	/**
	 * The store this build is for: "google" (the default), "amazon" or "alternate".
	 */
	static String marketBuild = "google";
	
	public static boolean isSpecialLink(String url)
	{
		// Any app: URL counts here, listed host or not, and the scheme must be lowercase "app".
		return "app".equals(Uri.parse(url).getScheme());
	}
	
	/**
	 * Opens the screen or runs the class that activity_000_classes lists as the link's ENTRY.
	 * Returns false for an unlisted entry or a class that cannot be run.
	 */
	public static boolean handleSpecialLink(Activity activity, String url)
	{
		Uri uri = Uri.parse(url);
		
		for(String entry : activity.getResources().getStringArray(R.array.activity_000_classes))
		{
			if(!entry.equalsIgnoreCase(uri.getHost()))
				continue;
			
			try
			{
				// The class name is the entry as listed, not as the link spells it, and it must
				// lie in the app's package.
				Class<?> target = Class.forName(activity.getPackageName() + "." + entry);
				
				// A screen is started. Any other class needs a public no-argument constructor and
				// a public runIntent(Context).
				if(Activity.class.isAssignableFrom(target))
				{
					Intent intent = new Intent(activity, target);
					
					// The path, such as /index.html, is added onto the screen's asset folder.
					if(uri.getPath() != null && !uri.getPath().equals(""))
						intent.putExtra("com.DraraDex.Offline.NAVIGATION_PAGE", uri.getPath());
					
					activity.startActivity(intent);
				}
				else
					target.getMethod("runIntent", Context.class).invoke(target.getDeclaredConstructor().newInstance(), activity);
				
				return true;
			}
			catch(ReflectiveOperationException e)
			{
				// An exception thrown inside runIntent also arrives here, as
				// InvocationTargetException, and gives false even if part of its work was done.
				return false;
			}
		}
		
		return false;
	}
	
	/**
	 * Throws ActivityNotFoundException when no app takes the URL.
	 */
	public static void openExternal(Context context, String url)
	{
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
	
	public static boolean isAmazonBuild()
	{
		// Case-sensitive: "Amazon" does not count.
		return marketBuild.equals("amazon");
	}
	
	public static boolean isAlternateMarketBuild()
	{
		return marketBuild.equals("alternate");
	}
	
	/**
	 * "details?id=PACKAGE" gives "android?p=PACKAGE"; any other sublink gives "".
	 */
	public static String toAmazonAppId(String sublink)
	{
		if(sublink.startsWith("details?id="))
			return "android?p=" + sublink.substring("details?id=".length());
		
		return "";
	}
	
	/**
	 * The market:// link for an app sublink ("details?..."), null for any other.
	 */
	public static String getAlternateMarketLink(Context context, String sublink)
	{
		// Null, not "", means no link here, unlike toAmazonAppId.
		if(sublink.startsWith("details?"))
			return "market://" + sublink;
		
		return null;
	}
	
	/**
	 * Opens the store app's link, else the web link, else says it can't.
	 */
	public static void openMarket(Context context, String marketLink, String webLink)
	{
		try
		{
			// Each failure is caught on its own, so the web link is tried only when no app takes
			// the store link.
			openExternal(context, marketLink);
		}
		catch(ActivityNotFoundException e)
		{
			try
			{
				openExternal(context, webLink);
			}
			catch(ActivityNotFoundException e2)
			{
				// No exception leaves this method when neither link has an app.
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * A chooser around a plain-text message with the app's name and store page.
	 */
	public static Intent createShareIntent(Activity activity)
	{
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
		// Always the Google Play web page, whatever marketBuild says.
		send.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + activity.getPackageName());
		
		return Intent.createChooser(send, activity.getString(R.string.options_menu_share));
	}
}
