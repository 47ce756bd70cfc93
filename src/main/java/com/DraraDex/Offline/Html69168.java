/*
 * Shows web content in a WebView, loading a saved state, a bundled asset page named by an intent
 * extra, or a default content URL. PageViewClient routes each navigation: special links go to
 * LinkHelper first, dial, mail, map, market and YouTube schemes go to other apps, and the rest
 * open outward or in the same view depending on the openExternally flag. ChromeViewClient answers
 * storage quota and geolocation prompts. A location permission request parks its callback and
 * origin in fields until onRequestPermissionsResult answers it. The refresh menu item doubles as
 * the loading indicator: it is expanded while a page loads and collapsed when the page finishes.
 */
package com.DraraDex.Offline;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.view.MenuInflater;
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

public class Html69168 extends AndromoActivity
{
	/**
	 * One static helper shared by all instances; checkSetting passes it the key "none".
	 */
	private static AndromoActivity.SettingHelper sharedHelper = new AndromoActivity.SettingHelper();
	private final class PageViewClient extends WebViewClient
	{
		/**
		 * Last URL this client loaded or handed to another app. It starts empty, and a later
		 * about:blank navigation reloads it instead.
		 */
		String lastUrl = "";

		@Override
		public final void onLoadResource(WebView view, String url)
		{
		}
		
		@Override
		public final void onPageFinished(final WebView view, String url)
		{
			// onCreateOptionsMenu reads loading, so a menu built while a page is still loading
			// starts with the indicator shown.
			loading = false;
			if(refreshItem != null) refreshItem.collapseActionView();
			// Flushes cookies to storage after each finished page.
			CookieSyncManager.getInstance().sync();
		};
		
		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			loading = true;
			startLoadingIndicator();
		}
		
		@Override
		public final void onReceivedError(final WebView view, int errorCode, String description, final String failingUrl)
		{
		};
		
		@Override
		public final WebResourceResponse shouldInterceptRequest(WebView view, String url)
		{
			return super.shouldInterceptRequest(view, url);
		}
		
		@Override
		public final boolean shouldOverrideUrlLoading(final WebView view, final String url)
		{			
			// scheme stays null for a null or empty URL, which skips every scheme check below.
			String scheme = null;
			
			if(url != null && !url.equals(""))
			{
				Uri uri = Uri.parse(url);
				
				if(uri != null) scheme = uri.getScheme();
				
				// LinkHelper gets the first chance; a URL it declines still goes through the scheme
				// checks below.
				if(LinkHelper.isSpecialLink(url))
				{
					if(LinkHelper.handleSpecialLink(Html69168.this, url))
						return true;
				}
				
				if(scheme != null)
				{
					// The dial intent only opens the dialer with the number filled in; it does not
					// place a call. If no app handles it, a toast is shown and the URL is still
					// consumed, so the WebView never tries to load a tel: URL.
					if(scheme.equals("tel"))
					{
						try
						{
							Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
							startActivity(i);
							
							lastUrl = url;
							
							return true;
						}
						catch(Exception e)
						{
							Toast.makeText(getApplicationContext(), R.string.dialer_not_available, Toast.LENGTH_SHORT).show();
						}
						
						return true;
					}
					else if(scheme.equals("mailto") || scheme.equals("geo") || scheme.equals("market"))
					{
						try
						{
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(i);
							
							lastUrl = url;
							
							return true;
						}
						catch(Exception e)
						{
							view.loadUrl(url);
							
							lastUrl = url;
							
							return true;
						}
					}
					else if(scheme.equals("vnd.youtube"))
					{
						try
						{
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(i);
							
							lastUrl = url;
							
							return true;
						}
						catch(Exception e)
						{
							view.loadUrl(url);
							
							lastUrl = url;
							
							return true;
						}
					}
				}
			}
			
			// With openExternally set, any non-asset URL opens outside the app and falls back to
			// the WebView when no app can take it; asset URLs always load in place.
			if(openExternally)
			{
				try
				{
					if(!URLUtil.isAssetUrl(url))
					{
						try
						{
							LinkHelper.openExternal(view.getContext(), url);
							
							lastUrl = url;
							
							return true;
						}
						catch(ActivityNotFoundException e)
						{
							view.loadUrl(url);
							
							lastUrl = url;
							
							return true;
						}
					}
					else
					{
						view.loadUrl(url);
						
						lastUrl = url;
						
						return true;
					}
				}
				catch(Exception e)
				{
					view.loadUrl(url);
					
					lastUrl = url;
					
					return true;
				}
			}
			else if(!url.equals("file:///android_asset/webkit/"))
			{
				if(!url.equals("about:blank"))
				{
					view.loadUrl(url);
					
					lastUrl = url;
				}
				else
				{
					view.loadUrl(lastUrl);
				}
				
				return true;
			}
			
			// Reached only by the webkit asset path when openExternally is false; false lets the
			// WebView load it by default.
			return false;
		}
	}
	
	protected final void startLoadingIndicator()
	{
		if(refreshItem != null) refreshItem.expandActionView();
	}
	
	private final class ChromeViewClient extends WebChromeClient
	{
		@Override
		public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
		{
			// Grants twice the size the page estimated, so an estimate of 5 MB yields a 10 MB
			// quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}
		
		@Override
		public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
		{
			// With geolocation off, every prompt is denied at once without asking the user.
			if(geolocationEnabled)
			{
				// Without the location grant, the callback and origin are kept so the answer can
				// come later, from the dialog's cancel paths or from onRequestPermissionsResult.
				if(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
				{
					// Should we show an explanation?
					geoCallback = callback;
					geoOrigin = origin;
					
					// The rationale dialog appears only when the system says an explanation is
					// due. Both buttons share one listener that switches on the button id: OK
					// requests the permission, while Cancel or dismissing the dialog denies the
					// page.
					if(ActivityCompat.shouldShowRequestPermissionRationale(Html69168.this, Manifest.permission.ACCESS_FINE_LOCATION))
					{
						String message = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
						{
							@Override
							public final void onClick(DialogInterface dialogInterface, int i)
							{
								switch(i)
								{
									case DialogInterface.BUTTON_NEGATIVE:
										geoCallback.invoke(geoOrigin, false, false);										
										break;
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Html69168.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
										break;
								}
							}
						};
						
						DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener()
						{
							@Override
							public final void onCancel(DialogInterface dialog)
							{
								geoCallback.invoke(geoOrigin, false, false);							
							}
						};
												
						AlertDialog.Builder builder = new AlertDialog.Builder(Html69168.this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).setOnCancelListener(onCancelListener);
						
						builder.create().show();
					}
					else
						ActivityCompat.requestPermissions(Html69168.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
						// No explanation needed, we can request the permission.
				}
				else
				{
					// Permission already held: allow the origin, with false so the decision is not
					// retained.
					callback.invoke(origin, true, false);
				}
			}
			else
				callback.invoke(origin, false, false);				
		}
	}
	
	WebView webView;
	MenuItem refreshItem;
	int startIndex = -1;
	private int lastIndex = -1;
	private boolean openExternally = false;
	
	private boolean loading = false;
	
	private boolean geolocationEnabled = false;
	
	/**
	 * Drives four settings in onCreate: built-in zoom, zoom support, overview mode and wide
	 * viewport.
	 */
	private boolean zoomEnabled = true;
	
	/**
	 * Set while a location permission request is pending and cleared once
	 * onRequestPermissionsResult answers it.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;
	
	@Override
	public final String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityType()
	{
		return "HTML Archive";
	}

	@Override
	protected final String getActivityTitle()
	{
		return getString(R.string.Html69168_activity_title);
	}
	
	@Override
	protected final boolean checkSetting()
	{
		return sharedHelper.check(this, "none");
	}
	
	@Override
	protected final void setContentLayout()
	{
		setContentView(R.layout.webview_main);
	}
	
	/**
	 * Calls a public no-argument WebView method by name through reflection. It does nothing when
	 * the view is missing, the method doesn't exist or the call fails; onPause and onResume use it
	 * to pause and resume the WebView.
	 */
	private void invokeWebViewMethod(String methodName)
	{
		if(webView != null)
		{
			try
			{
				WebView.class.getMethod(methodName).invoke(webView);
			}
			catch(NoSuchMethodException ignored) {}
			catch (IllegalAccessException ignored) {}
			catch (InvocationTargetException ignored) {}
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setActivityTitle(R.string.Html69168_activity_title);
		
		// The cookie sync manager is created here, before onPageFinished, onPause and onResume
		// fetch it with getInstance.
		CookieSyncManager.createInstance(this);		
		
		webView = findViewById(R.id.webView1);
		
		webView.setWebChromeClient(new ChromeViewClient());
		
		if(geolocationEnabled)
			webView.getSettings().setGeolocationEnabled(true);
				
		webView.setWebViewClient(new PageViewClient());
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		
		webView.getSettings().setLightTouchEnabled(true);
		
		webView.getSettings().setDatabaseEnabled(true);
		
		// Databases go into the app's own folder, for example /data/data/<package>/databases/.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		
		webView.getSettings().setDomStorageEnabled(true);
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			// From Lollipop on, mixed content follows compatibility mode and third-party cookies
			// are accepted for this view; older versions skip both calls.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptThirdPartyCookies(webView, true);
		}
		
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
			//Deprecated in API level 18
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		
		// Pinch zoom stays available when zoomEnabled is true, but the on-screen zoom buttons are
		// hidden.
		webView.getSettings().setDisplayZoomControls(false);
		
		webView.getSettings().setSupportZoom(zoomEnabled);
		
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		
		// A download is handed to any app that can view the URL with its MIME type; if none
		// exists, LinkHelper opens the URL externally.
		webView.setDownloadListener(new DownloadListener()
		{

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
			{
				Intent i = new Intent(Intent.ACTION_VIEW);
				
				i.setDataAndType(Uri.parse(url), mimetype);
				try
				{
					startActivity(i);
				}
				catch(ActivityNotFoundException e)
				{
					LinkHelper.openExternal(webView.getContext(), url);
				}
			}
		});
		
		String file = "";		

		Intent intent = getIntent();
		// getStringExtra gives null when the extra is absent, and the null check below allows for
		// that.
		if(intent != null)
			file = intent.getStringExtra("com.DraraDex.Offline.NAVIGATION_PAGE");

		// A saved state wins over the page extra and the default content URL, so rotating the
		// device keeps the current page and its history.
		if(savedInstanceState != null)
		{
			webView.restoreState(savedInstanceState);
		}
		else if(file == null || file.equals(""))
		{
			webView.loadUrl(getString(R.string.Html69168_webview_content));
		}
		else
		{
			String targetUrl = "file:///android_asset/Html69168" + file;
			
			webView.loadUrl(targetUrl);			
		}
		
		AdManager.showAdOfType(this, findViewById(R.id.contentAdLayout), AdConfig.AdType.STANDARD);
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		
		// The refresh item is cached so the page client can expand and collapse it. If a page was
		// already loading when the menu was built, the indicator starts at once.
		refreshItem = menu.findItem(R.id.refresh);
		
		if(loading)
			startLoadingIndicator();
		
		return super.onCreateOptionsMenu(menu);
    }
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back walks the WebView history first; only when there is no earlier page does the key go
		// to the default handling.
		if((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
		{
			webView.goBack();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
		switch (item.getItemId())
		{
			case R.id.refresh:
				// Refresh reloads the current page and always consumes the item, even when there
				// is no view.
				if(webView != null)
					webView.reload();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
    }
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		invokeWebViewMethod("onPause");
		
		CookieSyncManager.getInstance().stopSync();
	}
	
	/**
	 * Request code that ties the location permission answer back to the pending WebView prompt.
	 */
	final static int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		switch(requestCode)
		{
			case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION:
				// The stored callback gets the grant result, then both fields are cleared so a
				// later result cannot answer the same prompt again.
				if(geoCallback != null && geoOrigin != null)
				{
					// If request is cancelled, the result arrays are empty.
					geoCallback.invoke(geoOrigin, grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED, false);
					
					geoCallback = null;
					geoOrigin = null;
					
					break;
				}
				// No pending geolocation request: fall through to the default handling
			
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		invokeWebViewMethod("onResume");
		
		// Cookie syncing runs only between onResume and onPause.
		CookieSyncManager.getInstance().startSync();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saving the WebView's back-forward list lets onCreate restore it rather than reloading
		// the start page.
		webView.saveState(outState);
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
