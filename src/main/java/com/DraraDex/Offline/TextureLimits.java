package com.DraraDex.Offline;

/**
 * The largest bitmap a hardware canvas draws, as the texture probes found it.
 */
public class TextureLimits
{
	/**
	 * Shared by all screens; a draw on a software canvas leaves both unchanged.
	 */
	public static int maxWidth;
	public static int maxHeight;
}
