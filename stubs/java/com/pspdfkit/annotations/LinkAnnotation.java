// Stand-in for the PDF SDK's LinkAnnotation.
package com.pspdfkit.annotations;

import android.graphics.RectF;
import com.pspdfkit.annotations.actions.Action;
import com.pspdfkit.annotations.actions.UriAction;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkAnnotation extends Annotation {
    private final Action action;

    public LinkAnnotation(int pageIndex, RectF boundingBox, Action action) {
        super(AnnotationType.LINK, pageIndex, boundingBox);
        this.action = action;
    }

    public Action getAction() { return action; }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        // Only URI actions are written; the SDK also writes go-to actions.
        if (action instanceof UriAction) json.put("action", new JSONObject().put("type", "uri").put("uri", ((UriAction) action).getUri()));
    }
}
