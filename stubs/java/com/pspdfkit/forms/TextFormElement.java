// Stand-in for the PDF SDK's TextFormElement.
package com.pspdfkit.forms;

public class TextFormElement extends FormElement {
    private String text = "";

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }

    @Override
    protected void reset() { text = ""; }
}
