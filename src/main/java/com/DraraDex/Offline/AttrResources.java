package com.DraraDex.Offline;

/**
 * The attribute sets of the app's custom views.
 */
public final class AttrResources
{
	public static final class Styleable
	{
		public static final int[] ScrimInsetsFrameLayout = R.styleable.ScrimInsetsFrameLayout;
	}
}
