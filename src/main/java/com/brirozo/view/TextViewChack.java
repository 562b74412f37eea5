/*
 * TextView that splits its text into clickable segments at the separator characters in Value.ch.
 * setChackText sets the text, wraps every segment in a LongClickableSpan through getEachWord and
 * installs LinkLongMovementMethod. When the translation setting is on, a click highlights the
 * current selection with the two shared spans and passes the selected text to the
 * OnSettextListener. removeHighlight takes that highlight off again.
 */
package com.brirozo.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brirozo.R;
import com.brirozo.tools.DataControl;
import com.brirozo.tools.Value;

import java.util.ArrayList;
import java.util.List;

public class TextViewChack extends TextView {
	/**
	 * Each view has one pair of highlight spans; setting a span that is already attached moves it,
	 * so only the latest selection stays highlighted.
	 */
	ForegroundColorSpan fcs = new ForegroundColorSpan(Color.WHITE);
	BackgroundColorSpan bcs = new BackgroundColorSpan(this.getResources()
			.getColor(R.color.translate_bg_red));
	Context context;

	private OnSettextListener onSettextListener;

	public TextViewChack(Context context) {
		super(context);
		this.context = context;
	}

	public TextViewChack(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public TextViewChack(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public OnSettextListener getOnSettextListener() {

		return onSettextListener;

	}

	public void setOnSettextListener(OnSettextListener onSettextListener) {

		this.onSettextListener = onSettextListener;

	}

	public interface OnSettextListener {
		public void ToText(String text);
	}

	/**
	 * The SPANNABLE buffer type makes getText() return a Spannable, which getEachWord casts to.
	 */
	public void setChackText(String text) {
		this.setText(text, TextView.BufferType.SPANNABLE);
		getEachWord(this);
		this.setMovementMethod(LinkLongMovementMethod.getInstance(context));
	}

	public void setChackText(Spanned spanned) {
		this.setText(spanned);
		getEachWord(this);
		this.setMovementMethod(LinkLongMovementMethod.getInstance(context));
	}

	public void getEachWord(TextView textView) {

		Spannable spans = (Spannable) textView.getText();

		Integer[] indices = getIndices(textView.getText().toString(), Value.ch);

		int start = 0;

		int end = 0;

		// Runs indices.length + 1 times so the text after the last separator also gets a span,
		// while the separators stay outside every span. Example: "ab cd" with a space separator
		// gives indices [2] and spans [0,2) and [3,5).
		for (int i = 0; i <= indices.length; i++) {

			LongClickableSpan clickSpan = getClickableSpan();

			end = (i < indices.length ? indices[i] : spans.length());

			spans.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			start = end + 1;

		}

		textView.setHighlightColor(Color.WHITE);
	}

	private LongClickableSpan getClickableSpan() {

		return new LongClickableSpan() {

			@Override
			public void updateDrawState(TextPaint ds) {

				ds.setUnderlineText(false);

			}

			@Override
			public void onClick(View v) {
				// Does nothing unless the Text_Transliation setting is on; the highlighted range
				// and the reported text both come from the view's current selection.
				if (DataControl.getText_Transliation(context,
						Value.Text_Transliation)) {
					TextView tv = (TextView) v;

					String s = tv.getText()
							.subSequence(tv.getSelectionStart(),
									tv.getSelectionEnd()).toString();
					Spannable spans = (Spannable) tv.getText();

					spans.setSpan(fcs, tv.getSelectionStart(),
							tv.getSelectionEnd(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spans.setSpan(bcs, tv.getSelectionStart(),
							tv.getSelectionEnd(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					if (onSettextListener != null) {
						onSettextListener.ToText(s);
					}
				}
				
			}

		};

	}

	/**
	 * Collects separator positions round by round. Each round searches for every character in c
	 * from just past the last position found and lets DataControl.compareMin choose among the
	 * hits. The loop stops only when compareMin returns -1.
	 */
	public static Integer[] getIndices(String s, char[] c) {

		List<Integer> min_start = new ArrayList<Integer>();

		int pos = 0, min = -1;

		for (int i = 0; i < c.length; i++) {

			pos = s.indexOf(c[i], 0);

			if (pos != -1)
				min_start.add(pos);
		}

		min = DataControl.compareMin(min_start.toArray(new Integer[0]));

		List<Integer> indices = new ArrayList<Integer>();

		while (min != -1) {

			min_start = new ArrayList<Integer>();

			indices.add(min);

			pos = min + 1;

			for (int i = 0; i < c.length; i++) {

				int w = s.indexOf(c[i], pos);

				if (w != -1)
					min_start.add(w);
			}

			min = DataControl.compareMin(min_start.toArray(new Integer[0]));
		}

		return indices.toArray(new Integer[0]);

	}

	public void removeHighlight(TextView tv) {
		Spannable spans;
		// Any failure here, such as text that is not Spannable, is ignored and leaves the text
		// unchanged.
		try {
			spans = (Spannable) tv.getText();
			spans.removeSpan(fcs);
			spans.removeSpan(bcs);
		} catch (Exception e) {
		}

	}
}
