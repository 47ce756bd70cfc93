// Stand-in for the ad service's settings: the ad types that the screens ask for.
package com.DraraDex.Offline;

public class AdConfig
{
	public enum AdType
	{
		STANDARD
	}
}
