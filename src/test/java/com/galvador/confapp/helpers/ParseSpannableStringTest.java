/*
 * Runs markup strings through ParseSpannableString.parse under Robolectric and checks the visible
 * text and the spans laid over it. The spans helper turns each span into a sorted "text=kind"
 * entry, so the order in which the parser attached its spans does not matter.
 */
package com.galvador.confapp.helpers;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class ParseSpannableStringTest {

    @Test
    public void markupBecomesSpansWithTheTagsRemoved() {
        Spanned text = ParseSpannableString.parse("[b]Bold [i]both[/i][/b] [u]under[/u] [color=255,0,0]red[/color], "
                + "[colour=0,0,255,0.5]blue[/colour=0,0,255] [b][/b][i]open [x] [color]");

        // Unknown, unclosed and value-less tags stay as text or simply go; empty pairs leave nothing.
        assertEquals("Bold both under red, blue open [x] [color]", text.toString());
        // Bold covers "Bold both" because the italic pair is nested inside it. An alpha of 0.5
        // becomes the high byte 80, and a value written on a closing tag does not stop that tag
        // from closing.
        assertEquals("[Bold both=bold, blue=colour800000ff, both=italic, red=colourffff0000, under=underline]", spans(text));

        assertEquals("", ParseSpannableString.parse(null).toString());
    }

    @Test
    public void outOfRangeColourValuesAreClampedAndABadAlphaIsOpaque() {
        Spanned text = ParseSpannableString.parse("[color=300,0,0]red[/color] [colour=0,0,255,.]blue[/colour]");

        assertEquals("red blue", text.toString());
        // 300 is clamped to 255, which gives ff. The alpha "." cannot be read as a number, so it
        // falls back to ff, fully opaque.
        assertEquals("[blue=colourff0000ff, red=colourffff0000]", spans(text));
    }

    private static String spans(Spanned text) {
        TreeSet<String> spans = new TreeSet<>();
        for (Object span : text.getSpans(0, text.length(), Object.class)) {
            // Any span that is neither an underline nor a colour is cast to StyleSpan, and a style
            // other than bold counts as italic. TreeSet sorts uppercase before lowercase, so "Bold
            // both" comes first.
            String kind = span instanceof UnderlineSpan ? "underline"
                    : span instanceof ForegroundColorSpan ? "colour" + Integer.toHexString(((ForegroundColorSpan) span).getForegroundColor())
                    : ((StyleSpan) span).getStyle() == android.graphics.Typeface.BOLD ? "bold" : "italic";
            spans.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)) + "=" + kind);
        }
        return spans.toString();
    }
}
