package com.DraraDex.Offline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as the Android launcher would: the MAIN/LAUNCHER activity of the
 * compiled manifest, through create, start, resume and visible. Run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher
{
	/**
	 * The screen comes from the manifest, so a change of launcher activity needs no edit here.
	 */
	static Activity launch() throws ClassNotFoundException
	{
		Context context = RuntimeEnvironment.getApplication();
		// Null when the manifest has no MAIN/LAUNCHER activity, and the next line then throws
		// NullPointerException.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the launcher class is not an Activity.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void start() throws ClassNotFoundException
	{
		Activity activity = launch();
		WebView webView = activity.findViewById(R.id.webView1);
		// Prints the result rather than asserting it; AppTest checks these values.
		System.out.println(activity.getTitle() + ": " + shadowOf(webView).getLastLoadedUrl());
	}
}
