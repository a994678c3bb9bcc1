// Stand-in for the PDF SDK's TextInputValidator.
package com.pspdfkit.framework;

import com.pspdfkit.datastructures.Range;
import com.pspdfkit.forms.TextFormElement;

/** Applies a change to a text field's text; format and script checks belong to the native core and are not made. */
public final class TextInputValidator {
    private TextInputValidator() {}

    public static Result validate(TextFormElement element, String currentText, String change, Range range) {
        int start = range.getStartPosition();
        return new Result(currentText.substring(0, start) + change + currentText.substring(start + range.getLength()));
    }

    public static final class Result {
        private final String text;

        Result(String text) { this.text = text; }

        public String getText() { return text; }
    }
}
