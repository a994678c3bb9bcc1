// Stand-in for the PDF SDK's WidgetAnnotation.
package com.pspdfkit.annotations;

import android.graphics.RectF;
import com.pspdfkit.annotations.actions.Action;
import com.pspdfkit.forms.FormElement;

public class WidgetAnnotation extends Annotation {
    private final FormElement formElement;
    private final Action action;

    public WidgetAnnotation(int pageIndex, RectF boundingBox, FormElement formElement, Action action) {
        super(AnnotationType.WIDGET, pageIndex, boundingBox);
        this.formElement = formElement;
        this.action = action;
    }

    public FormElement getFormElement() { return formElement; }
    public Action getAction() { return action; }
}
