/*
 * Records the canvas's largest bitmap size into TextureLimits on the first draw, if that draw is
 * hardware-accelerated, and then turns its own drawing off.
 */
package com.DraraDex.Offline;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout
{
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs)
    {
		super(context, attrs);

		// Layouts skip onDraw by default; enabling drawing lets the first draw reach onDraw.
		setWillNotDraw(false);
	}

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle)
    {
		super(context, attrs, defStyle);

		setWillNotDraw(false);
	}

	@Override
    public void onDraw(Canvas canvas)
    {
		super.onDraw(canvas);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated())
        {
            TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
            TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
		}

		// Only the first draw is used; a software first draw leaves TextureLimits untouched.
		setWillNotDraw(true);
	}
}
