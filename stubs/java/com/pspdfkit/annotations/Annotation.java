// Stand-in for the PDF SDK's Annotation.
package com.pspdfkit.annotations;

import android.graphics.RectF;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Annotation {
    private final AnnotationType type;
    private final int pageIndex;
    protected final RectF boundingBox;
    protected String contents;
    int objectNumber = -1;

    protected Annotation(AnnotationType type, int pageIndex, RectF boundingBox) {
        this.type = type;
        this.pageIndex = pageIndex;
        this.boundingBox = new RectF(boundingBox);
    }

    public AnnotationType getType() { return type; }
    public int getObjectNumber() { return objectNumber; }
    public int getPageIndex() { return pageIndex; }
    public String getContents() { return contents; }
    public RectF getBoundingBox() { return new RectF(boundingBox); }

    public String toInstantJson() {
        try {
            // This stub writes the lowercased type name and a bbox of left, top, right, bottom.
            // The SDK's Instant JSON uses prefixed type names and a box of left, top, width,
            // height.
            JSONObject json = new JSONObject().put("type", type.name().toLowerCase()).put("pageIndex", pageIndex)
                    .put("bbox", new JSONArray().put(boundingBox.left).put(boundingBox.top).put(boundingBox.right).put(boundingBox.bottom));
            if (contents != null) json.put("contents", contents);
            writeJson(json);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    protected void writeJson(JSONObject json) throws JSONException {}
}
