package com.DraraDex.Offline;

/**
 * The audio player's status, as named in its broadcasts.
 */
public class AudioPlayerStatus
{
	public enum State
	{
		Paused
	}
}
