// Stand-in for the support library's ActionBar: hands on to the framework's action bar.
package android.support.v7.app;

public class ActionBar
{
	private final android.app.ActionBar bar;

	ActionBar(android.app.ActionBar bar)
	{
		this.bar = bar;
	}

	public void hide()
	{
		bar.hide();
	}

	public void setDisplayHomeAsUpEnabled(boolean enabled)
	{
		bar.setDisplayHomeAsUpEnabled(enabled);
	}
}
