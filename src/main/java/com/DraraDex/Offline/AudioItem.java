package com.DraraDex.Offline;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item of the audio player, as carried in its broadcasts.
 */
public class AudioItem implements Parcelable
{
	@Override
	public int describeContents()
	{
		// Zero: the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
	}
}
