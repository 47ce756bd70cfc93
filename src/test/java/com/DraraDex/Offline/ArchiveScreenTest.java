/*
 * Runs each test once per archive screen, Html69168 and Html69184, with that screen's title
 * string. The asset folder is derived from the class's simple name, so one set of assertions
 * covers both screens. The tests drive the screen's WebView, its clients and its menu, then read
 * the results from the shadows: loaded URLs, started intents and toasts. onlyWebPagesHaveAnApp()
 * and webView() are also called from AppTest.
 */
package com.DraraDex.Offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * What each archive screen does, Html69168 and Html69184 alike.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ArchiveScreenTest
{
	/**
	 * The extra key that LinkHelper.handleSpecialLink uses to store a link's path.
	 */
	static final String PAGE_EXTRA = "com.DraraDex.Offline.NAVIGATION_PAGE";

	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static List<Object[]> screens()
	{
		// Each row pairs a screen class with its title string id; the name pattern labels each run
		// by the class.
		return Arrays.asList(new Object[][] {{Html69168.class, R.string.Html69168_activity_title}, {Html69184.class, R.string.Html69184_activity_title}});
	}

	private final Class<? extends AndromoActivity> screen;
	private final int title;
	private final String folder;

	public ArchiveScreenTest(Class<? extends AndromoActivity> screen, int title)
	{
		this.screen = screen;
		this.title = title;
		folder = "file:///android_asset/" + screen.getSimpleName();
	}

	private ActivityController<? extends AndromoActivity> start(Intent intent)
	{
		// setup() runs create, start, resume and visible; a null intent still starts the screen,
		// with no extras.
		return Robolectric.buildActivity(screen, intent).setup();
	}

	static WebView webView(Activity activity)
	{
		return activity.findViewById(R.id.webView1);
	}

	/** Leaves one app on the device, a browser for http links, and makes other intents fail. */
	static void onlyWebPagesHaveAnApp()
	{
		ComponentName browser = new ComponentName("browser", "browser.Main");
		ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packageManager.addActivityIfNotPresent(browser);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		packageManager.addIntentFilterForActivity(browser, filter);
		// checkActivities(true) makes startActivity throw ActivityNotFoundException for an intent
		// that no activity resolves, instead of recording every start.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
	}

	@Test
	public void opensTheSavedStateElseThePageExtraElseTheDefaultPage() throws Exception
	{
		// With no saved state and no extra, the screen loads index.html.
		Activity activity = start(null).get();
		assertEquals(activity.getString(title), activity.getTitle());
		assertEquals(folder + "/index.html", shadowOf(webView(activity)).getLastLoadedUrl());
		LinearLayout adLayout = activity.findViewById(R.id.contentAdLayout);
		assertEquals("Ad", ((TextView) adLayout.getChildAt(0)).getText());

		activity = start(new Intent().putExtra(PAGE_EXTRA, "/page2.html")).get();
		// The "/page2.html" extra is added onto the folder.
		assertEquals(folder + "/page2.html", shadowOf(webView(activity)).getLastLoadedUrl());

		ActivityController<? extends AndromoActivity> controller = start(new Intent().putExtra(PAGE_EXTRA, "/page2.html"));
		shadowOf(webView(controller.get())).pushEntryToHistory(folder + "/page3.html");
		controller.recreate();
		// Saved state wins over the extra: the page reached by history, page3, comes back after
		// recreate, not the page2 that the intent asks for.
		assertEquals(folder + "/page3.html", webView(controller.get()).getUrl());

		controller.pause().resume();
		assertTrue(shadowOf(webView(controller.get())).wasOnPauseCalled());
		// The screen's pause and resume are passed on to the WebView.
		assertTrue(shadowOf(webView(controller.get())).wasOnResumeCalled());
	}

	@Test
	public void backKeyStepsThroughTheHistory()
	{
		Activity activity = start(null).get();
		ShadowWebView web = shadowOf(webView(activity));
		web.pushEntryToHistory(folder + "/index.html");
		web.pushEntryToHistory(folder + "/page2.html");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// With two entries in history, the back key goes back one page and reports it handled.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(folder + "/index.html", webView(activity).getUrl());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// At the first entry there is nothing to go back to, so the second press does not call
		// goBack again and the count stays at one.
		assertEquals(1, web.getGoBackInvocations());
	}

	@Test
	public void refreshReloadsWithTheIndicatorOnWhileAPageLoads()
	{
		Activity activity = start(null).get();
		WebView view = webView(activity);
		MenuItem refresh = shadowOf(activity).getOptionsMenu().findItem(R.id.refresh);

		assertTrue(activity.onOptionsItemSelected(refresh));
		// The refresh item reloads the current page.
		assertEquals(1, shadowOf(view).getReloadInvocations());
		WebViewClient client = shadowOf(view).getWebViewClient();
		client.onPageStarted(view, folder + "/index.html", null);
		// While a page loads, the refresh item's action view, the loading indicator, is expanded,
		// and it collapses once loading finishes.
		assertTrue(refresh.isActionViewExpanded());
		client.onPageFinished(view, folder + "/index.html");
		assertFalse(refresh.isActionViewExpanded());
	}

	@Test
	public void locationPromptIsDeniedWhileGeolocationIsOff()
	{
		Activity activity = start(null).get();
		Boolean[] allowed = {null};
		// The callback stores the answer the prompt gives, so the test can check that the location
		// request was denied.
		shadowOf(webView(activity)).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://example.com", (origin, allow, retain) -> allowed[0] = allow);
		assertEquals(false, allowed[0]);
	}

	@Test
	public void linksAndDownloadsAreRouted()
	{
		Activity activity = start(null).get();
		WebView view = webView(activity);
		WebViewClient client = shadowOf(view).getWebViewClient();
		ShadowActivity shadow = shadowOf(activity);

		assertTrue(client.shouldOverrideUrlLoading(view, "app://Html69184/index.html"));
		// A listed entry opens that screen and passes the link's path on as the page extra.
		assertEquals("/index.html", shadow.getNextStartedActivity().getStringExtra(PAGE_EXTRA));
		// An entry that activity_000_classes does not list is not special: the WebView loads it.
		assertTrue(client.shouldOverrideUrlLoading(view, "app://Nothing"));
		assertNull(shadow.getNextStartedActivity());
		assertEquals("app://Nothing", shadowOf(view).getLastLoadedUrl());

		client.shouldOverrideUrlLoading(view, "tel:5550100");
		// A tel: link opens the dialer with ACTION_DIAL, not with a view intent.
		assertEquals(Intent.ACTION_DIAL, shadow.getNextStartedActivity().getAction());
		for(String url : new String[] {"mailto:a@example.com", "geo:0,0", "market://details?id=x", "vnd.youtube:abc"})
		{
			// Each of these schemes is handed to an outside app, with the URL unchanged as the
			// intent's data.
			assertTrue(client.shouldOverrideUrlLoading(view, url));
			assertEquals(Uri.parse(url), shadow.getNextStartedActivity().getData());
		}

		assertTrue(client.shouldOverrideUrlLoading(view, "http://example.com/"));
		assertNull(shadow.getNextStartedActivity());
		// An http link stays in the WebView: nothing is started.
		assertEquals("http://example.com/", shadowOf(view).getLastLoadedUrl());
		view.loadUrl(folder + "/page2.html");
		client.shouldOverrideUrlLoading(view, "about:blank");
		assertEquals("http://example.com/", shadowOf(view).getLastLoadedUrl());

		shadowOf(view).getDownloadListener().onDownloadStart("http://example.com/a.pdf", "", "", "application/pdf", 1);
		// A download starts an outside intent that carries the file's MIME type.
		assertEquals("application/pdf", shadow.getNextStartedActivity().getType());
	}

	@Test
	public void linksWithoutAnAppFallBack()
	{
		Activity activity = start(null).get();
		WebView view = webView(activity);
		WebViewClient client = shadowOf(view).getWebViewClient();
		onlyWebPagesHaveAnApp();

		assertTrue(client.shouldOverrideUrlLoading(view, "tel:5550100"));
		// With no dialer, the link is still claimed and a toast says so.
		assertEquals(activity.getString(R.string.dialer_not_available), ShadowToast.getTextOfLatestToast());
		assertTrue(client.shouldOverrideUrlLoading(view, "mailto:a@example.com"));
		// With no mail app, the mailto: link falls back to loading in the WebView.
		assertEquals("mailto:a@example.com", shadowOf(view).getLastLoadedUrl());

		shadowOf(view).getDownloadListener().onDownloadStart("http://example.com/a.pdf", "", "", "application/pdf", 1);
		Intent external = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://example.com/a.pdf", external.getDataString());
		// No app takes the PDF type, so the download is sent again as a plain view of the http URL
		// with no type, which the browser takes.
		assertNull(external.getType());
	}
}
