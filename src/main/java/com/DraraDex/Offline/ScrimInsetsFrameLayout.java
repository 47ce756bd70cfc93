/*
 * Frame layout that paints a drawable, read from the insetForeground attribute, over the
 * system-window inset strips at its four edges. fitSystemWindows stores the insets and turns
 * drawing on only when a drawable exists. draw then paints the strips over the children. The
 * drawable's callback is bound while the view is attached, so its invalidations redraw this view.
 */
package com.DraraDex.Offline;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScrimInsetsFrameLayout extends FrameLayout {

    /**
     * insets stays null until fitSystemWindows, and draw paints nothing before then; scrimBounds
     * is reused for each strip.
     */
    private Rect scrimBounds, insets;
    private Drawable scrimDrawable;
    private ScrimInsetsFrameLayout.InsetsCallback insetsCallback;

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        scrimBounds = new Rect();
        loadAttributes(context, attrs, 0);

    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        scrimBounds = new Rect();
        loadAttributes(context, attrs, defStyle);

    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Get Scrim Drawable
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrimInsetsFrameLayout, defStyle, 0);
        if (a == null) {
            return;
        }
        scrimDrawable = a.getDrawable(R.styleable.ScrimInsetsFrameLayout_insetForeground);
        a.recycle();
        // Drawing stays off until fitSystemWindows delivers insets.
        setWillNotDraw(true);
    }

    public void draw(Canvas c) {
        super.draw(c);

        final int width = getWidth();
        final int height = getHeight();

        // Draw Scrim Inset Drawable
        if (insets != null && scrimDrawable != null) {
            int sc = c.save();
            // Translating by the scroll offset keeps the strips at the visible edges when content
            // is scrolled.
            c.translate(getScrollX(), getScrollY());

            // Top bounds
            scrimBounds.set(0, 0, width, insets.top);
            scrimDrawable.setBounds(scrimBounds);
            scrimDrawable.draw(c);

            // Bottom bounds
            scrimBounds.set(0, height - insets.bottom, width, height);
            scrimDrawable.setBounds(scrimBounds);
            scrimDrawable.draw(c);

            // Left bounds
            scrimBounds.set(0, insets.top, insets.left, height - insets.bottom);
            scrimDrawable.setBounds(scrimBounds);
            scrimDrawable.draw(c);

            // Right bounds
            scrimBounds.set(width - insets.right, insets.top, width, height - insets.bottom);
            scrimDrawable.setBounds(scrimBounds);
            scrimDrawable.draw(c);

            c.restoreToCount(sc);
        }
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Copied so later changes to the caller's Rect do not move the strips.
        this.insets = new Rect(insets);

        setWillNotDraw(scrimDrawable == null);
        postInvalidateOnAnimation();

        // Returning true consumes the insets, so children do not also pad for them.
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrimDrawable != null) {
            scrimDrawable.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrimDrawable != null) {
            scrimDrawable.setCallback(null);
        }
    }

    public void setOnInsetsCallback(ScrimInsetsFrameLayout.InsetsCallback insetsCallback) {
        this.insetsCallback = insetsCallback;
    }

    public static interface InsetsCallback {
    }
}
