// Stand-in for the PDF SDK's FormField.
package com.pspdfkit.forms;

public class FormField {
    private final FormElement element;

    FormField(FormElement element) { this.element = element; }

    public void reset() { element.reset(); }
}
