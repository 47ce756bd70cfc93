/*
 * Checks the app from outside, through its launch intent, the launcher screen's WebView client and
 * each screen's menu. follow() launches the launcher screen and hands a URL to its WebView client,
 * as a tap on a page link would, then returns the intent that this started. Tests that change the
 * static LinkHelper.marketBuild depend on googlePlayBuild() setting it back after each test. The
 * last test reads the Glide modules from the manifest and checks the decode format that the module
 * sets.
 */
package com.DraraDex.Offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, the app's own links, the store link, the dashboard and the Glide module.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest
{
	private static final String STORE_ID = "details?id=com.DraraDex.Offline";

	@After
	public void googlePlayBuild()
	{
		// marketBuild is static, so without this reset an amazon or alternate value set by one
		// test would stay in place for the tests that run after it.
		LinkHelper.marketBuild = "google";
	}

	/** Follows a link of the launcher screen's page; returns the intent it started. */
	private static Intent follow(String url) throws Exception
	{
		Activity activity = Launcher.launch();
		WebView view = ArchiveScreenTest.webView(activity);
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String nextStartedUrl(Activity activity)
	{
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	@Test
	public void launcherStartsHtml69168WithItsDefaultPage() throws Exception
	{
		Activity activity = Launcher.launch();
		assertTrue(activity instanceof Html69168);
		assertEquals(activity.getString(R.string.Html69168_activity_title), activity.getTitle());
		assertEquals("file:///android_asset/Html69168/index.html", shadowOf(ArchiveScreenTest.webView(activity)).getLastLoadedUrl());
		// The bit is zero, so the launcher screen shows no Up arrow.
		assertEquals(0, activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
	}

	@Test
	public void appLinkOpensTheListedScreenAtItsPage() throws Exception
	{
		Intent intent = follow("app://html69184/index.html");
		Activity screen = Robolectric.buildActivity(Html69184.class, intent).setup().get();
		assertEquals("file:///android_asset/Html69184/index.html", shadowOf(ArchiveScreenTest.webView(screen)).getLastLoadedUrl());
	}

	@Test
	public void storeLinkOpensTheStoreOfTheBuild() throws Exception
	{
		assertEquals("market://" + STORE_ID, follow("app://Market200329").getDataString());

		Activity activity = Launcher.launch();
		LinkHelper.marketBuild = "amazon";
		new Market200329().runIntent(activity);
		assertEquals("amzn://apps/android?p=com.DraraDex.Offline", nextStartedUrl(activity));
		// Only sublinks that start with "details?id=" convert; any other sublink gives an empty
		// id.
		assertEquals("", LinkHelper.toAmazonAppId("developer?id=x"));

		LinkHelper.marketBuild = "alternate";
		new Market200329().runIntent(activity);
		assertEquals("market://" + STORE_ID, nextStartedUrl(activity));
		assertNull(LinkHelper.getAlternateMarketLink(activity, "developer?id=x"));
	}

	@Test
	public void storeLinkFallsBackToTheWebPageThenSaysItCannot() throws Exception
	{
		Activity activity = Launcher.launch();
		ArchiveScreenTest.onlyWebPagesHaveAnApp();
		new Market200329().runIntent(activity);
		assertEquals("http://play.google.com/store/apps/" + STORE_ID, nextStartedUrl(activity));

		LinkHelper.marketBuild = "alternate";
		new Market200329().runIntent(activity);
		// In the alternate build no link finds an app here, so the toast is the last fallback.
		assertEquals(activity.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dashboardOpensFromItsLinkWithUpArrowAdAndIndex() throws Exception
	{
		Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, follow("app://Dashboard")).setup().get();
		assertEquals(dashboard.getString(R.string.app_name), dashboard.getTitle());
		assertTrue(dashboard.getActionBar().isShowing());
		assertTrue((dashboard.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		LinearLayout adLayout = dashboard.findViewById(R.id.contentAdLayout);
		// shouldShowAds is true, so the ad slot's first child is the "Ad" banner.
		assertEquals("Ad", ((TextView) adLayout.getChildAt(0)).getText());
		assertEquals(3, dashboard.activityIndex);
	}

	@Test
	public void dashboardSharesTheStorePageAndGoesUp()
	{
		Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
		MenuItem share = shadowOf(dashboard).getOptionsMenu().findItem(R.id.share);
		// The share item starts a chooser that wraps an ACTION_SEND intent built by
		// createShareIntent.
		assertTrue(dashboard.onOptionsItemSelected(share));
		Intent chooser = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(dashboard.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("http://play.google.com/store/apps/" + STORE_ID, send.getStringExtra(Intent.EXTRA_TEXT));

		assertFalse(dashboard.isFinishing());
		// The Up item finishes the dashboard instead of opening a new screen.
		shadowOf(dashboard).clickMenuItem(android.R.id.home);
		assertTrue(dashboard.isFinishing());
	}

	@Test
	public void glideFindsTheModuleWhichDecodesArgb8888()
	{
		// ManifestParser reads the GlideModule meta-data entries of the app manifest, and exactly
		// one must be present.
		List<GlideModule> modules = new ManifestParser(RuntimeEnvironment.getApplication()).parse();
		assertEquals(1, modules.size());
		assertTrue(modules.get(0) instanceof GlideConfiguration);
		// A one-element array lets the anonymous builder record the format, because a local
		// captured by an inner class must be effectively final.
		DecodeFormat[] format = {null};
		modules.get(0).applyOptions(RuntimeEnvironment.getApplication(), new GlideBuilder(RuntimeEnvironment.getApplication())
		{
			@Override
			public GlideBuilder setDecodeFormat(DecodeFormat decodeFormat)
			{
				format[0] = decodeFormat;
				return this;
			}
		});
		assertEquals(DecodeFormat.PREFER_ARGB_8888, format[0]);
	}
}
