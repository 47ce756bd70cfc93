// Stand-in for the ad service: no ad network is reached; each screen's ad slot gets a plain
// placeholder banner.
package com.DraraDex.Offline;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdManager
{
	/** Puts a placeholder banner, the word "Ad", into the layout; nothing when it is null. */
	public static void showAdOfType(Activity activity, LinearLayout layout, AdConfig.AdType type)
	{
		if (layout == null)
			return;
		TextView banner = new TextView(activity);
		banner.setText("Ad");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(Color.LTGRAY);
		layout.addView(banner, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/** Nothing to refresh without an ad network. */
	public static void update()
	{
	}

	/** Nothing to resume without an ad network. */
	public static void onInterstitialFinished()
	{
	}
}
