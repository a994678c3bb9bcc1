/*
 * Checks each edit against the form element's validation rules, then accepts it, rejects it, or
 * replaces the field's whole text with the validator's result.
 */
package com.pspdfkit.framework

import android.text.InputFilter
import android.text.Spanned
import com.pspdfkit.datastructures.Range
import com.pspdfkit.forms.TextFormElement

/**
 * Input filter that validates text entered for a text form element.
 */
internal class FormTextInputFilter(private val formElement: TextFormElement) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val validationResult = TextInputValidator.validate(
            formElement,
            dest.toString(),
            source.subSequence(start, end).toString(),
            Range(dstart, dend - dstart)
        )
        if (validationResult.text != null) {
            // If the validator's text differs from what the edit would produce, that text is
            // written to the form element and the edit itself is dropped; returning null keeps the
            // edit as typed.
            if (validationResult.text != dest.replaceRange(dstart, dend, source.subSequence(start, end).toString()).toString()) {
                formElement.text = validationResult.text
            } else {
                return null
            }
        }
        // Returning the replaced span of dest leaves the field unchanged, which also rejects any
        // edit for which the validator returns no text.
        return dest.subSequence(dstart, dend)
    }
}
