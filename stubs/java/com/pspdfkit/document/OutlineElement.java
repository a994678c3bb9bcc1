// Stand-in for the PDF SDK's OutlineElement.
package com.pspdfkit.document;

import android.graphics.Color;
import android.graphics.Typeface;
import com.pspdfkit.annotations.actions.Action;
import java.util.List;

public class OutlineElement {
    private final String title;
    private final Action action;
    private final List<OutlineElement> children;
    private final boolean expanded;

    public OutlineElement(String title, Action action, List<OutlineElement> children, boolean expanded) {
        this.title = title;
        this.action = action;
        this.children = children;
        this.expanded = expanded;
    }

    public String getTitle() { return title; }
    public Action getAction() { return action; }
    public List<OutlineElement> getChildren() { return children; }
    public boolean isExpanded() { return expanded; }
    /**
     * Label, style and color are fixed here; the SDK reads them from the outline entry.
     */
    public String getPageLabel() { return null; }
    public int getStyle() { return Typeface.NORMAL; }
    public int getColor() { return Color.BLACK; }
}
