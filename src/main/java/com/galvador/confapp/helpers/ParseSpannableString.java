/*
 * Turns bracketed markup into a styled Spannable. One regex scans the tags, and the plain text
 * between accepted tags is copied into a builder. Each opening tag is pushed onto a list with the
 * builder position where it starts. A later closing tag of the same kind pops it and applies its
 * span over everything appended since. Tags that are never closed give no span, and a closing tag
 * with no opener is simply dropped from the text.
 */
package com.galvador.confapp.helpers;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the content markup ([b], [i], [u], [color=R,G,B] and [colour=R,G,B,A] with their closing tags) into spans.
 */
public class ParseSpannableString {

    /**
     * Group 1 is the slash of a closing tag, group 2 the tag name in either spelling, and groups 3
     * to 5 the colour channels of at most three digits each. Group 6 is an optional alpha made of
     * digits and dots. Either spelling accepts three or four values, and values like 999 still
     * match here; they are clamped later.
     */
    private static final Pattern TAG = Pattern.compile("\\[(/)?(b|i|u|colou?r)(?:=([0-9]{1,3}),([0-9]{1,3}),([0-9]{1,3})(?:,([0-9.]+))?)?\\]");

    /**
     * @return The text with the tags removed and their spans set; "" for null.
     */
    public static Spannable parse(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (text == null) {
            return builder;
        }
        // Open tags with the position where each starts: { tag, start, colour }
        List<Object[]> open = new ArrayList<>();
        Matcher matcher = TAG.matcher(text);
        int last = 0;
        while (matcher.find()) {
            boolean closing = matcher.group(1) != null;
            // Both spellings become "color", so [colour=…] can be closed by [/color] and the other
            // way round.
            String tag = matcher.group(2).startsWith("colo") ? "color" : matcher.group(2);
            boolean hasColour = matcher.group(3) != null;
            // Only closing tags bypass this check. An opening tag counts as markup only when it
            // has a value exactly if it is a colour tag. Because last is not advanced when a tag
            // is skipped, the skipped tag is copied out later with the text around it.
            if (!closing && tag.equals("color") != hasColour) {
                // Not markup: [b=…] or a colour without its value stays as text
                continue;
            }
            // Only the text before the tag is copied, so accepted tags never reach the output.
            builder.append(text, last, matcher.start());
            last = matcher.end();
            if (!closing) {
                Object span;
                if (tag.equals("b")) {
                    span = new StyleSpan(Typeface.BOLD);
                } else if (tag.equals("i")) {
                    span = new StyleSpan(Typeface.ITALIC);
                } else if (tag.equals("u")) {
                    span = new UnderlineSpan();
                } else {
                    // No alpha means fully opaque (255).
                    int alpha = (matcher.group(6) == null ? 255 : parseAlpha(matcher.group(6)));
                    // Each channel is capped at 255; for example 300 becomes 255. Three digits at
                    // most keeps parseInt from ever overflowing.
                    span = new ForegroundColorSpan(Color.argb(alpha, Math.min(255, Integer.parseInt(matcher.group(3))),
                            Math.min(255, Integer.parseInt(matcher.group(4))), Math.min(255, Integer.parseInt(matcher.group(5)))));
                }
                // The start is the output length at the open tag, so the span covers only text
                // appended after it.
                open.add(new Object[]{tag, builder.length(), span});
                continue;
            }
            // Searching from the newest entry pairs a closing tag with the latest unclosed tag of
            // its kind, leaving other kinds open. For example, [b][i]x[/b]y[/i] makes x bold and
            // both x and y italic.
            for (int i = open.size() - 1; i >= 0; i--) {
                if (open.get(i)[0].equals(tag)) {
                    Object[] start = open.remove(i);
                    builder.setSpan(start[2], (Integer) start[1], builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                }
            }
        }
        // Copies the rest after the last accepted tag, including any skipped tags in it.
        builder.append(text, last, text.length());
        return builder;
    }

    /**
     * Reads the alpha as a fraction of 255 and clamps it. For example, "0.5" gives 127.5, which
     * rounds to 128, and "2" is capped at 255. Text that Float cannot parse, such as "1.2.3",
     * falls back to opaque.
     */
    private static int parseAlpha(String value) {
        try {
            return Math.max(0, Math.min(255, Math.round(Float.parseFloat(value) * 255)));
        } catch (NumberFormatException e) {
            return 255;
        }
    }
}
