/*
 * Records the canvas's largest bitmap size into TextureLimits on the first hardware-accelerated
 * draw, then removes itself from its parent.
 */
package com.DraraDex.Offline;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MaxTextureSizeView extends View
{
	public MaxTextureSizeView(Context context, AttributeSet attrs)
    {
		super(context, attrs);

		setWillNotDraw(false);
	}

	public MaxTextureSizeView(Context context, AttributeSet attrs, int defStyle)
    {
		super(context, attrs, defStyle);

		setWillNotDraw(false);
	}

	@Override
	public void onDraw(Canvas canvas)
    {
		super.onDraw(canvas);

		// On a software canvas the limits stay as they were, yet the view still removes itself
		// below, so no later accelerated draw records them.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated())
        {
            TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
            TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
		}

		((ViewGroup) getParent()).removeView(this);

		setWillNotDraw(true);
	}
}
