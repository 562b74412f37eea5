package com.brirozo.view;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Calls the LongClickableSpan under the touch, with the selection set to that span.
 */
public class LinkLongMovementMethod extends LinkMovementMethod {
	private static LinkLongMovementMethod sInstance;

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
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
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
				if (action == MotionEvent.ACTION_UP) {
					spans[0].onClick(widget);
				}
				return true;
			}
			Selection.removeSelection(buffer);
		}
		return super.onTouchEvent(widget, buffer, event);
	}
}
