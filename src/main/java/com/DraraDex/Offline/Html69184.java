/*
 * Shows HTML content in a WebView. onCreate sets up JavaScript, storage, zoom and cookies, then
 * loads saved history, a navigation extra under the asset folder, or a default URL from resources.
 * A nested WebViewClient tracks page loading so the refresh menu item can show progress, and it
 * routes links: special links go to LinkHelper, tel/mailto/geo/market/vnd.youtube links go to
 * intents, and other links load inside the view. A nested WebChromeClient answers geolocation
 * prompts, keeping the callback and origin in fields until onRequestPermissionsResult can reply.
 * Pause and resume pass the lifecycle to the WebView by reflection and stop or start cookie sync.
 */
package com.DraraDex.Offline;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class Html69184 extends AndromoActivity
{
	WebView webView;
	MenuItem refreshItem;
	/**
	 * Position of this class in the activity_000_classes array; -1 until onCreate finds a match,
	 * and it stays -1 if no entry matches.
	 */
	int activityIndex = -1;
	private int lastIndex = -1;
	/**
	 * Chooses the branch in shouldOverrideUrlLoading: when true, non-asset links go to
	 * LinkHelper.openExternal; when false they load inside the WebView.
	 */
	private boolean openExternally = false;
	private boolean loading = false;
	/**
	 * Read in onCreate and in the prompt handler; while false, WebView geolocation stays off and
	 * every site prompt is denied at once.
	 */
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	/**
	 * Callback and origin held between the location prompt and onRequestPermissionsResult; a
	 * result is delivered only when both are non-null, and then both are cleared.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;
	private static AndromoActivity.SettingHelper helper = new AndromoActivity.SettingHelper();

    // Calls a no-argument WebView method by name; failures are ignored.
    private void invokeWebViewMethod(String methodName)
    {
        if (webView != null)
        {
            try
            {
                // getMethod finds only public no-argument methods; if the WebView lacks one,
                // NoSuchMethodException is swallowed and the call is just skipped.
                WebView.class.getMethod(methodName).invoke(webView);
            }
            catch ( NoSuchMethodException | IllegalAccessException | InvocationTargetException ignore)
            {
            }
        }
    }

	@Override protected final String getActivityType()
    {
		return "HTML Archive";
	}

	@Override protected final String getActivityTitle()
    {
		return getString(R.string.Html69184_activity_title);
	}

    @Override protected final boolean checkSetting()
    {
        return helper.check(this, "none");
    }

    @Override protected final void setContentLayout()
    {
        setContentView(R.layout.webview_main);
    }

	@Override public final String[] getActivityClasses()
    {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * refreshItem is null until onCreateOptionsMenu runs, so a page that starts earlier only sets
	 * loading, and menu creation replays the expand.
	 */
	protected final void showLoadingIcon()
    {
		if (refreshItem != null)
        {
			refreshItem.expandActionView();
		}
	}

	@Override public void onBackPressed()
    {
		super.onBackPressed();
	}

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Matches the full class name against the package name plus each array entry, e.g.
		// com.DraraDex.Offline plus entry Html69184 gives that entry's index.
		if (activityIndex == -1)
        {
			final String[] activityClassNames =
					getResources().getStringArray(R.array.activity_000_classes);
			final String thisClassName = getClass().getName();
			final String targetClassName = getPackageName() + ".";
			for (int i = 0, s = activityClassNames.length; i < s; ++i)
            {
				if (thisClassName.equals(targetClassName + activityClassNames[i]))
				{
					activityIndex = i;
					break;
				}
			}
		}

		setActivityTitle(R.string.Html69184_activity_title);

		// createInstance must run before onPause, onResume and onPageFinished call
		// CookieSyncManager.getInstance.
		CookieSyncManager.createInstance(this);
		webView = findViewById(R.id.webView1);
		webView.setWebChromeClient(new ChromeClient());

		if (geolocationEnabled)
        {
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new WebClient());

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		// Mixed-content mode and third-party cookie settings exist only from Lollipop on, so older
		// devices skip them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
		{
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		// One flag drives all the zoom and wide-viewport settings; on-screen zoom buttons stay
		// hidden even when pinch zoom is on.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Downloads are not saved here: the URL is offered to any app that views its MIME type,
		// and if none exists LinkHelper.openExternal gets the URL instead.
		webView.setDownloadListener(new DownloadListener()
		{
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				try
				{
					startActivity(intent);
				}
				catch (ActivityNotFoundException ignore)
				{
                    LinkHelper.openExternal(webView.getContext(), url);
				}
			}
		});

		// Saved WebView state takes precedence, then the navigation extra, then the default
		// content URL. A missing or empty extra counts as absent.
		String navigationPage = "";
		Intent intent = getIntent();
		if (intent != null)
		{
			navigationPage = intent.getStringExtra("com.DraraDex.Offline.NAVIGATION_PAGE");
		}
		if (savedInstanceState != null)
		{
			webView.restoreState(savedInstanceState);
		}
		else if (navigationPage != null && !navigationPage.equals(""))
		{
			String url = "file:///android_asset/Html69184" + navigationPage;
			webView.loadUrl(url);
		}
		else
		{
			webView.loadUrl(getString(R.string.Html69184_webview_content));
		}

		AdManager.showAdOfType(this, findViewById(R.id.contentAdLayout), AdConfig.AdType.STANDARD);
	}

	@Override public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		refreshItem = menu.findItem(R.id.refresh);
		// If a page began loading before the menu existed, show the loading state now.
		if (loading)
        {
			showLoadingIcon();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		// Back walks the WebView's history first; the activity's default back handling runs only
		// when there is no page to return to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
		{
			webView.goBack();
			handled = true;
		}
		else
		{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = false;

		switch (item.getItemId())
		{
			case R.id.refresh:
				if (webView != null)
				{
					webView.reload();
				}
				handled = true;
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}

		return handled;
	}

	@Override protected void onPause()
	{
		super.onPause();
        invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
	}

	/**
	 * PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION is the location request made by ChromeClient.
	 */
	@Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			// Answers the parked WebView callback with the first grant result; retain is false so
			// the choice is not remembered for later prompts.
			case Html69168.PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
				if (pendingGeoCallback != null && pendingGeoOrigin != null)
                {
					// An empty grantResults array, as for an interrupted request, counts as
					// denied.
					final boolean allowed = (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED);
					pendingGeoCallback.invoke(pendingGeoOrigin, allowed, false);
					pendingGeoCallback = null;
					pendingGeoOrigin = null;
					break;
				}
				// No pending location request: fall through to the default handling.
			}
			default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
		}
	}

	@Override protected void onResume()
	{
		super.onResume();
        invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
	}

	@Override public void onSaveInstanceState(Bundle outState)
    {
		super.onSaveInstanceState(outState);
		// The saved history is what onCreate restores ahead of any navigation extra.
		webView.saveState(outState);
	}

	@Override protected void onStart()
	{
		super.onStart();

	}

	@Override protected void onStop()
	{
		super.onStop();
	}

	private final class ChromeClient extends WebChromeClient
	{
		@Override public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
				long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
		{
			// Grants double the estimated size, e.g. a 5 MB estimate raises the quota to 10 MB.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override public final void onGeolocationPermissionsShowPrompt(final String origin, GeolocationPermissions.Callback callback)
		{
			if (!geolocationEnabled)
			{
				callback.invoke(origin, false, false);
				return;
			}

			// The callback and origin are parked before asking, since the answer arrives later
			// through the dialog or onRequestPermissionsResult.
			if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
				pendingGeoCallback = callback;
				pendingGeoOrigin = origin;
				// When a rationale is due, a dialog explains first: OK asks the system for the
				// permission, while Cancel, Back or touching outside denies the site.
				if (ActivityCompat.shouldShowRequestPermissionRationale(Html69184.this, android.Manifest.permission.ACCESS_FINE_LOCATION))
                {
					final String message = getString(R.string.location_permission_request);

					final DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener()
                    {
						@Override public final void onClick(DialogInterface dialog, int which)
                        {
							switch (which)
                            {
								case DialogInterface.BUTTON_NEGATIVE:
									pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
									break;
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat.requestPermissions(Html69184.this, new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION}, Html69168.PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
									break;
							}
						}
					};

					DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener()
					{
						@Override public final void onCancel(DialogInterface dialog)
						{
							pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
						}
					};

					new AlertDialog.Builder(Html69184.this)
							.setMessage(message)
							.setPositiveButton(android.R.string.ok, buttonListener)
							.setNegativeButton(android.R.string.cancel, buttonListener)
							.setOnCancelListener(cancelListener)
							.create()
							.show();
				}
                else
                {
					ActivityCompat.requestPermissions(Html69184.this, new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION}, Html69168.PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
				}
			}
            else
            {
				// Permission already held: allow the origin for this prompt only.
				callback.invoke(origin, true, false);
			}
		}
	}

	private final class WebClient extends WebViewClient
	{
		@Override public final void onLoadResource(WebView webView, String url)
		{
		}

		/**
		 * Ends the loading state started in onPageStarted and writes cookies to storage.
		 */
		@Override public final void onPageFinished(WebView webView, String address)
		{
			loading = false;

			if (refreshItem != null)
            {
				refreshItem.collapseActionView();
			}

			CookieSyncManager.getInstance().sync();
		}

		@Override public final void onPageStarted(WebView webView, String address, Bitmap favIcon)
		{
			loading = true;
			showLoadingIcon();
		}

		/**
		 * Last address this client loaded or sent elsewhere; an about:blank navigation reloads it
		 * instead.
		 */
		String lastUrl = "";

		@Override public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl)
		{
		}

		@Override public final WebResourceResponse shouldInterceptRequest(WebView view, String url)
		{
			return super.shouldInterceptRequest(view, url);
		}

		@Override public final boolean shouldOverrideUrlLoading(WebView webView, String address)
		{
			boolean handled = false;

			if (address != null && !address.equals(""))
			{
				Uri uri = Uri.parse(address);
				String scheme = null;
				if (uri != null)
				{
					scheme = uri.getScheme();
				}

				// Special links are tried first; if LinkHelper declines one, it continues through
				// the scheme checks below.
				if( LinkHelper.isSpecialLink(address) && LinkHelper.handleSpecialLink(Html69184.this, address))
				{
					return true;
				}

				if (scheme != null)
				{
					// A missing dialer only shows a toast; the link is still consumed so the
					// WebView does not try to load the tel: URL.
					if (scheme.equals("tel"))
					{
						try
						{
							Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(address));
							startActivity(i);
							lastUrl = address;
							handled = true;
						}
						catch (Exception e)
						{
							Toast.makeText(getApplicationContext(), R.string.dialer_not_available, Toast.LENGTH_SHORT).show();
							handled = true;
						}
					}
					else if (scheme.equals("mailto") || scheme.equals("geo") || scheme.equals("market"))
					{
						try
						{
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
							startActivity(i);
							lastUrl = address;
							handled = true;
						}
						catch (Exception e)
						{
							webView.loadUrl(address);
							lastUrl = address;
							handled = true;
						}
					}
					else if (scheme.equals("vnd.youtube"))
					{
						try
						{
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
							startActivity(i);
							lastUrl = address;
							handled = true;
						}
						catch (Exception e)
						{
							webView.loadUrl(address);
							lastUrl = address;
							handled = true;
						}
					}
				}
			}

			if (!handled)
			{
				if (openExternally)
				{
					try
					{
						// Asset pages always stay inside the WebView, even in external mode.
						if (!URLUtil.isAssetUrl(address))
						{
							try
							{
                                LinkHelper.openExternal(webView.getContext(), address);
								lastUrl = address;
								handled = true;
							}
							catch (ActivityNotFoundException ignore)
							{
								webView.loadUrl(address);
								lastUrl = address;
								handled = true;
							}
						}
						else
						{
							webView.loadUrl(address);
							lastUrl = address;
							handled = true;
						}
					}
					catch (Exception e)
					{
						webView.loadUrl(address);
						lastUrl = address;
						handled = true;
					}
				}
				else
				{
					// The webkit asset address is the one case left to the WebView's own loading.
					if (!address.equals("file:///android_asset/webkit/"))
					{
						if (!address.equals("about:blank"))
						{
							webView.loadUrl(address);
							lastUrl = address;
						}
						else
						{
							webView.loadUrl(lastUrl);
						}
						handled = true;
					}
				}
			}

			return handled;
		}
	}
}
