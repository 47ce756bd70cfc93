package com.DraraDex.Offline;

/**
 * When an interstitial's pending action runs.
 */
public class ActionTiming
{
	/**
	 * Plain int codes, compared by value, so keep the four distinct.
	 */
	public static final int IMMEDIATE = 0;
	public static final int ON_REQUEST = 1;
	public static final int ON_END = 2;
	public static final int ON_PAUSE = 3;
}
