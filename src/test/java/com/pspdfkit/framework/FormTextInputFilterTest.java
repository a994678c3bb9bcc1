package com.pspdfkit.framework;

import static org.junit.Assert.*;

import android.text.SpannableString;
import com.pspdfkit.forms.TextFormElement;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Group J: typing into a form field goes through the validator; an accepted change is left to the editor. */
@RunWith(RobolectricTestRunner.class)
public class FormTextInputFilterTest {
    @Test
    public void acceptedInputPassesUnchanged() {
        TextFormElement field = new TextFormElement();
        field.setText("Hal");
        assertNull(new FormTextInputFilter(field).filter("l", 0, 1, new SpannableString("Hal"), 3, 3));
        assertEquals("Hal", field.getText());
        field.getFormField().reset();
        assertEquals("", field.getText());
    }
}
