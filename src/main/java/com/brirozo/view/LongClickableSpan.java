/*
 * A text style that draws its span in the paint's link colour with an underline, leaving the
 * action to subclasses through onClick.
 */
package com.brirozo.view;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.view.View;

public abstract class LongClickableSpan extends CharacterStyle implements UpdateAppearance {
    /**
     * Performs the click action associated with this span.
     */
    public abstract void onClick(View widget);

    @Override
    public void updateDrawState(TextPaint ds) {
       ds.setColor(ds.linkColor);
        ds.setUnderlineText(true);
   }
}
