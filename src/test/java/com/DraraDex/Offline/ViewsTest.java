/*
 * Drives the custom views directly with touch events, fitSystemWindows and draw calls, and checks
 * what they pass to a recording parent or canvas. ScrollingParent logs each nested-scroll callback
 * in order, and RecordingCanvas logs each rectangle that is painted. The probe test sets the
 * static TextureLimits.maxWidth to 7 before drawing, so it can show that drawing on a software
 * canvas leaves the value unchanged.
 */
package com.DraraDex.Offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The custom views: nested scrolling of the archive WebView, the scrim over the insets, and the
 * texture probes.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest
{
	/** A parent that takes vertical nested scrolls and writes down what it is offered. */
	static class ScrollingParent extends FrameLayout
	{
		/**
		 * The callbacks in the order they arrive, such as "pre -20".
		 */
		final List<String> calls = new ArrayList<>();

		ScrollingParent(Context context)
		{
			super(context);
		}

		@Override
		public boolean onStartNestedScroll(View child, View target, int axes)
		{
			// Accepts only scrolls with the vertical bit set, so a horizontal-only scroll finds no
			// parent here.
			return (axes & SCROLL_AXIS_VERTICAL) != 0;
		}

		@Override
		public void onNestedPreScroll(View target, int dx, int dy, int[] consumed)
		{
			calls.add("pre " + dy);
		}

		@Override
		public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed)
		{
			calls.add("scroll " + dyConsumed + " " + dyUnconsumed);
		}

		@Override
		public void onStopNestedScroll(View target)
		{
			calls.add("stop");
		}
	}

	/** Writes down each rectangle that is painted. */
	static class RecordingCanvas extends Canvas
	{
		final List<Rect> rects = new ArrayList<>();

		@Override
		public void drawRect(Rect rect, Paint paint)
		{
			// The Rect is copied, so later changes to the passed object cannot alter the record.
			rects.add(new Rect(rect));
		}
	}

	private static void drag(View view, int fromY, int toY)
	{
		long now = SystemClock.uptimeMillis();
		// A down, a move and an up at the same x with the same timestamps, so the only change is
		// fromY to toY.
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, toY, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	@Test
	public void archiveWebViewOffersVerticalDragsToItsParentFirst()
	{
		Activity activity = Robolectric.buildActivity(Html69168.class).setup().get();
		NestedScrollWebView webView = (NestedScrollWebView) ArchiveScreenTest.webView(activity);
		((ViewGroup) webView.getParent()).removeView(webView);
		ScrollingParent parent = new ScrollingParent(activity);
		// The WebView is moved under ScrollingParent, which makes that parent the first one it
		// offers nested scrolls to.
		parent.addView(webView);

		// At the top, a downward drag is offered first, then left to the parent whole.
		drag(webView, 480, 500);
		// Traced: the finger moves from 480 to 500, so dy is 480 - 500 = -20. The parent is
		// offered -20 first and takes none of it. The WebView, already at the top, consumes 0 and
		// reports -20 unconsumed, and the up event stops the scroll.
		assertEquals(List.of("pre -20", "scroll 0 -20", "stop"), parent.calls);

		parent.calls.clear();
		webView.setNestedScrollingEnabled(false);
		drag(webView, 500, 480);
		// With nested scrolling off, the drag reaches the parent not at all.
		assertEquals(List.of(), parent.calls);
	}

	@Test
	public void scrimPaintsTheInsetForegroundOverTheFourInsets()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		// The root of dashboard_main is a ScrimInsetsFrameLayout.
		ScrimInsetsFrameLayout scrim = (ScrimInsetsFrameLayout) LayoutInflater.from(activity).inflate(R.layout.dashboard_main, null);
		scrim.layout(0, 0, 100, 200);
		RecordingCanvas canvas = new RecordingCanvas();
		scrim.draw(canvas);
		// Before any insets are known, nothing is painted.
		assertEquals(List.of(), canvas.rects);

		scrim.fitSystemWindows(new Rect(10, 20, 30, 40));
		scrim.draw(canvas);
		// With insets of 10, 20, 30 and 40 on a 100 by 200 view, the top strip spans y 0 to 20 and
		// the bottom strip y 200 - 40 = 160 to 200. The side strips run between them: left x 0 to
		// 10 and right x 100 - 30 = 70 to 100.
		assertEquals(List.of(new Rect(0, 0, 100, 20), new Rect(0, 160, 100, 200), new Rect(0, 20, 10, 160), new Rect(70, 20, 100, 160)), canvas.rects);
	}

	@Test
	public void probesLeaveTextureLimitsOnASoftwareCanvasAndDrawOnce()
	{
		TextureLimits.maxWidth = 7;
		Activity activity = Robolectric.buildActivity(Html69168.class).setup().get();
		View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		root.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
		// After one draw the root stops drawing, so its probe runs only once.
		assertTrue(root instanceof MaxTextureSizeLinearLayout && root.willNotDraw());

		activity = Robolectric.buildActivity(Dashboard.class).setup().get();
		ViewGroup column = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		column = (ViewGroup) column.getChildAt(0);
		// The probe is the last child of the dashboard's inner column.
		View probe = column.getChildAt(column.getChildCount() - 1);
		assertTrue(probe instanceof MaxTextureSizeView);
		column.layout(0, 0, 100, 100);
		probe.layout(0, 0, 1, 1);
		column.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		assertNull(probe.getParent());
		// Once drawn, the probe removes itself from its parent and stops drawing.
		assertTrue(probe.willNotDraw());
		// A bitmap-backed canvas is not hardware accelerated, so the probes leave the limit at the
		// 7 set above.
		assertEquals(7, TextureLimits.maxWidth);
	}
}
