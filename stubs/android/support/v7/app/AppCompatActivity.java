// Stand-in for the support library's AppCompatActivity: the framework's Activity and action bar.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity
{
	/** The framework's action bar, or null when the theme has none. */
	public ActionBar getSupportActionBar()
	{
		return getActionBar() == null ? null : new ActionBar(getActionBar());
	}
}
