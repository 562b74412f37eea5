/*
 * Extends LinkMovementMethod so that a tap on LongClickableSpan text runs that span's onClick and
 * selects its range. Touches elsewhere clear the selection and fall back to the parent's handling.
 * Every caller of getInstance shares one instance, so the recorded down position is shared as
 * well.
 */
package com.brirozo.view;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * Calls the LongClickableSpan under a tap, with the selection set to that span; a finger that
 * lifts beyond the touch slop from where it went down (a swipe) calls nothing.
 */
public class LinkLongMovementMethod extends LinkMovementMethod {
	private static LinkLongMovementMethod sInstance;
	private float downX, downY;

	/**
	 * The context argument is not used; the first call creates the single instance.
	 */
	public static LinkLongMovementMethod getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new LinkLongMovementMethod();
		}
		return sInstance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer,
			MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
			// Converts view coordinates to layout coordinates by removing the padding and adding
			// the scroll, then finds the character offset under the finger.
			int x = (int) event.getX() - widget.getTotalPaddingLeft()
					+ widget.getScrollX();
			int y = (int) event.getY() - widget.getTotalPaddingTop()
					+ widget.getScrollY();
			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);
			LongClickableSpan[] spans = buffer.getSpans(off, off,
					LongClickableSpan.class);
			if (spans.length != 0) {
				Selection.setSelection(buffer, buffer.getSpanStart(spans[0]),
						buffer.getSpanEnd(spans[0]));
				int slop = ViewConfiguration.get(widget.getContext()).getScaledTouchSlop();
				// For example, with a slop of 8 px, down at (100, 50) and up at (105, 52) is a
				// click, while up at (120, 50) is not.
				if (action == MotionEvent.ACTION_UP && Math.abs(event.getX() - downX) <= slop
						&& Math.abs(event.getY() - downY) <= slop) {
					spans[0].onClick(widget);
				}
				// Consumes the event, so the parent never sees a down or an up over the span.
				return true;
			}
			Selection.removeSelection(buffer);
		}
		return super.onTouchEvent(widget, buffer, event);
	}
}
