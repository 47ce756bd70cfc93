/*
 * Opens the store page named by the Market200329_sublink string, choosing the store by build: an
 * Amazon app id, an alternate market link, or Google Play, each through LinkHelper.openMarket with
 * an app link and a web fallback.
 */
package com.DraraDex.Offline;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

public class Market200329
{
	public void runIntent(final Context context)
    {
		final Resources resources = context.getApplicationContext().getResources();
		final String sublink = resources.getString(R.string.Market200329_sublink);
		if (LinkHelper.isAmazonBuild())
        {
			final String appId = LinkHelper.toAmazonAppId(sublink);
			// An empty app id cannot form a link, so the user gets a toast instead.
			if (appId.length() > 0)
            {
                LinkHelper.openMarket(context, "amzn://apps/" + appId, "http://www.amazon.com/gp/mas/dl/" + appId);
			}
            else
            {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		}
        else if (LinkHelper.isAlternateMarketBuild())
        {
			final String data = LinkHelper.getAlternateMarketLink(context, sublink);
			// A null or empty alternate link does nothing and shows no message.
			if (data != null && !data.equals(""))
            {
                LinkHelper.openMarket(context, data ,data);
			}
		}
        else
        {
			final String marketLink = "market://" + sublink;
			String webmarketLink;
			if (sublink.startsWith("details?") || sublink.startsWith("developer?"))
            {
				webmarketLink = "http://play.google.com/store/apps/" + sublink;
			}
            else if (sublink.startsWith("dev?"))
            {
				webmarketLink = "https://play.google.com/store/apps/" + sublink;
			}
            else
            {
				webmarketLink = "http://play.google.com/store/" + sublink;
			}
            LinkHelper.openMarket(context, marketLink ,webmarketLink);
		}
	}
}
