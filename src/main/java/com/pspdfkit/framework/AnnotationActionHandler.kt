package com.pspdfkit.framework

import com.pspdfkit.annotations.LinkAnnotation
import com.pspdfkit.annotations.actions.AnnotationTriggerEvent
import com.pspdfkit.forms.FormElement

/**
 * All three methods share one contract: true means the event is consumed, and false leaves it to
 * further handling.
 */
interface AnnotationActionHandler {

    /**
     * Called to handle the given link annotation.
     *
     * @param linkAnnotation the link annotation to handle
     * @return true if the method has handled the action and no further handling is required, false
     * otherwise
     */
    fun onLinkAnnotation(linkAnnotation: LinkAnnotation): Boolean

    /**
     * Called when an action connected to form element interaction is triggered.
     *
     * @param formElement     Form element which action is triggered.
     * @param annotationTriggerEvent Type of the trigger that caused this call.
     * @return true if the method has handled the action and no further handling is required, false
     * otherwise
     */
    fun onFormElementTrigger(formElement: FormElement, annotationTriggerEvent: AnnotationTriggerEvent): Boolean

    /**
     * Called when an action with the given string identifier is triggered.
     *
     * @param action String identifier defining the action.
     * @return true if the method has handled the action and no further handling is required, false
     * otherwise
     */
    fun onAction(action: String): Boolean
}
