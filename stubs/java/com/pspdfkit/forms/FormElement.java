// Stand-in for the PDF SDK's FormElement.
package com.pspdfkit.forms;

public class FormElement {
    private final FormField formField = new FormField(this);

    public FormField getFormField() { return formField; }

    /** Sets the element back to its default value. */
    protected void reset() {}
}
