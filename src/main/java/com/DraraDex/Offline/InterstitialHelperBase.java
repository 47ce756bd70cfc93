/*
 * Base for interstitial helpers that holds back a caller's action until the point chosen by
 * getPlaybackState and reports each finish to AdManager. Subclasses supply availability and
 * playback state. requestPlay stores the action, and onPlaybackEnded or onPlaybackPaused run it
 * later. A nested receiver copies an item from a paused broadcast into static fields.
 */
package com.DraraDex.Offline;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
	static Context appContext;
	static AudioServiceReceiver receiver;
	static boolean awaitingItem;
	static AudioItem pendingItem;
	boolean ready = true;
	/**
	 * Run at most once: runPendingAction clears it after running, so later triggers do nothing.
	 */
	private Runnable pendingAction;

	protected abstract boolean isReadyFor(Activity activity);

	protected abstract boolean isAvailable();

	protected abstract void show();

	protected abstract int getPlaybackState();

	protected abstract boolean isPlaying();

	protected void onHidden()
	{
	}

	private void runPendingAction()
	{
		if (pendingAction != null)
		{
			pendingAction.run();
			pendingAction = null;
		}
	}

	public final boolean requestPlay(Runnable playAction)
	{
		pendingAction = playAction;

		// With IMMEDIATE timing the action runs before availability is even checked.
		if (getPlaybackState() == ActionTiming.IMMEDIATE)
        {
			runPendingAction();
			AdManager.onInterstitialFinished();
		}

		final boolean ready = isAvailable();
		// Unavailable, or ON_REQUEST timing: run now rather than wait, e.g. an unavailable helper
		// with ON_END timing still runs the action here.
		if (!ready || getPlaybackState() == ActionTiming.ON_REQUEST)
		{
			runPendingAction();
			AdManager.onInterstitialFinished();
		}

		return ready;
	}

	protected final void onPlaybackEnded()
	{
		// ON_PAUSE actions also run at the end, so they fire at whichever of pause or end comes
		// first.
		if (getPlaybackState() == ActionTiming.ON_END || getPlaybackState() == ActionTiming.ON_PAUSE)
		{
			runPendingAction();
		}
		AdManager.onInterstitialFinished();
	}

	protected final void onPlaybackPaused()
	{
		if (getPlaybackState() == ActionTiming.ON_PAUSE)
		{
			runPendingAction();
		}
		AdManager.onInterstitialFinished();
	}

	public static class AudioServiceReceiver extends BroadcastReceiver
	{
		@Override public void onReceive(Context context, Intent intent)
		{
			if (intent != null)
			{
				final String action = intent.getAction();
				if (("").equals(action))
					{
					final String command = intent.getStringExtra("");
					// valueOf throws for a null or unknown command name.
					final AudioPlayerStatus.State pspCommand = AudioPlayerStatus.State.valueOf(command);
					switch (pspCommand)
                    {
						case Paused:
                        {
							// Only the first paused broadcast after awaitingItem is set stores its
							// item.
							if (awaitingItem)
                            {
								pendingItem = intent.getParcelableExtra("");
								awaitingItem = false;
							}
						}
						break;
						default:
                            break;
					}
				}
			}
		}
	}
}
