package com.pspdfkit.framework.utilities

import android.Manifest

import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.configuration.annotations.AnnotationReplyFeatures
import com.pspdfkit.document.DocumentPermissions
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.framework.Analytics
import com.pspdfkit.framework.MagicInkSupport
import com.pspdfkit.framework.PermissionManager
import com.pspdfkit.framework.jni.NativeLicense
import com.pspdfkit.framework.jni.NativeLicenseFeatures
import com.pspdfkit.ui.special_mode.controller.AnnotationTool

import java.util.EnumSet

/**
 * Cache for license features checks.
 */
class LicenseFeatureCache() {
    /**
     * Each flag stays null until first queried. It then holds the native license answer until
     * clearCache. All reads and writes happen under this instance's monitor.
     */
    private var annotationEditingSupported: Boolean? = null
    private var textSelectionSupported: Boolean? = null
    private var indexedFtsSupported: Boolean? = null
    private var pdfCreationSupported: Boolean? = null
    private var documentEditingSupported: Boolean? = null
    private var acroFormsSupported: Boolean? = null
    private var digitalSignaturesSupported: Boolean? = null
    private var annotationRepliesSupported: Boolean? = null
    private var imageDocumentSupported: Boolean? = null
    private var redactionSupported: Boolean? = null
    private var comparisonSupported: Boolean? = null

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // License checks.
    ////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Checks if signature signing is supported.
     *
     * @return true if signature signing and verification are supported, false otherwise.
     */
    @Synchronized
    fun supportsDigitalSignatures(): Boolean {
        // Only the first call asks the native license. Later calls return the cached answer.
        if (digitalSignaturesSupported == null) {
            digitalSignaturesSupported = NativeLicense.license().supportsFeatures(EnumSet.of(NativeLicenseFeatures.DIGITAL_SIGNATURES))
        }
        // The cast cannot fail, because the flag was assigned above under the same lock.
        return digitalSignaturesSupported as Boolean
    }

    /**
     * Check if the license supports annotation editing.

     * @return True if annotation editing is allowed.
     */
    @Synchronized
    fun supportsAnnotationEditing(): Boolean {
        if (annotationEditingSupported == null) {
            annotationEditingSupported = NativeLicense.license().supportsFeatures(EnumSet.of(NativeLicenseFeatures.ANNOTATION_EDITING))
        }
        return annotationEditingSupported as Boolean
    }

    /**
     * Check if the license supports image documents.
     *
     * @return True if image documents are supported.
     */
    @Synchronized
    fun supportsImageDocument(): Boolean {
        if (imageDocumentSupported == null) {
            imageDocumentSupported = NativeLicense.license().supportsFeatures(EnumSet.of(NativeLicenseFeatures.IMAGE_DOCUMENT))
        }
        return imageDocumentSupported as Boolean
    }

    /**
     * Check if we can edit annotations with the given configuration.

     * @return True if the given configuration allows editing annotations.
     */
    @Synchronized
    fun canEditAnnotations(configuration: PdfConfiguration): Boolean {
        // Both the license and the configuration must allow editing.
        return supportsAnnotationEditing() && configuration.isAnnotationEditingEnabled
    }

    /**
     * Check if we can create an annotation of that type with the current license and configuration.

     * @return True if an annotation of that type can be created.
     */
    @Synchronized
    fun canCreateAnnotation(configuration: PdfConfiguration, annotationType: AnnotationType): Boolean {
        if (!canEditAnnotations(configuration)) {
            return false
        }

        // Redact annotations additionally require the redaction license, even when editing is
        // licensed.
        if (annotationType == AnnotationType.REDACT && !supportsRedaction()) {
            return false
        }

        val editableAnnotationTypes = configuration.editableAnnotationTypes

        // An empty editableAnnotationTypes set means every type is editable.
        return editableAnnotationTypes.isEmpty() ||
                editableAnnotationTypes.contains(annotationType)
    }

    /**
     * Check if we can use that tool with the given configuration.

     * @param tool The tool to check.
     * *
     * @return True if the tool is enabled in the configuration and licensed.
     */
    fun canUseTool(configuration: PdfConfiguration, tool: AnnotationTool): Boolean {
        // This method isn't synchronized itself, so each cached check it calls takes the lock
        // separately. Checks run in order: editing, annotation type, tool-specific requirements,
        // then the enabled tool list. The first failure returns false.
        if (!canEditAnnotations(configuration)) {
            return false
        }

        val editableAnnotationTypes = configuration.editableAnnotationTypes

        // If we have specific annotation types active, we should check if the selected one is on the list.
        if (!editableAnnotationTypes.isEmpty() && tool.toAnnotationType() != AnnotationType.NONE &&
                !editableAnnotationTypes.contains(tool.toAnnotationType())) {
            return false
        }

        if (tool == AnnotationTool.REDACTION) {
            if (!supportsRedaction()) return false
        }

        if (tool == AnnotationTool.MAGIC_INK) {
            if (!MagicInkSupport.isAvailable()) {
                return false
            }
        }

        if (tool == AnnotationTool.SOUND) {
            // Sound annotations require the audio recording permission.
            val context = Analytics.getApplicationContext()
            // A missing application context counts as lacking the permission.
            val hasAudioRecordingPermission = context != null && PermissionManager.getInstance(context).hasPermission(Manifest.permission.RECORD_AUDIO)
            if (!hasAudioRecordingPermission) {
                return false
            }
        }

        val enabledTools = configuration.enabledAnnotationTools

        // An empty enabledAnnotationTools list means every tool is enabled.
        return enabledTools.isEmpty() || enabledTools.contains(tool)
    }

    /**
     * Check if the license supports annotation replies and the configuration enables them.

     * @return True if annotation replies are supported.
     */
    @Synchronized
    fun canReplyToAnnotations(configuration: PdfConfiguration): Boolean {
        // Replies need the license, and any reply-feature setting other than DISABLED counts as
        // enabled.
        return supportsAnnotationReplies() && configuration.annotationReplyFeatures != AnnotationReplyFeatures.DISABLED
    }

    /**
     * Check if the license supports creation and filling of AcroForms.

     * @return True if creation and filling of AcroForms is allowed.
     */
    @Synchronized
    fun supportsAcroForms(): Boolean {
        if (acroFormsSupported == null) {
            acroFormsSupported = NativeLicense.license().supportsFeatures(EnumSet.of(NativeLicenseFeatures.ACRO_FORMS))
        }
        return acroFormsSupported as Boolean
    }

    /**
     * Check if we can edit (fill) forms with the given configuration.

     * @return True if the given configuration allows editing forms.
     */
    @Synchronized
    fun canEditForms(configuration: PdfConfiguration): Boolean {
        return supportsAcroForms() && configuration.isFormEditingEnabled
    }

    /**
     * Check if the given document allows editing of forms (depending on the configuration).
     *
     *
     * For this method to return true we will check the following things:
     *
     *  1. Check if the configuration allows form editing
     *  1. Check that the user has the `#FILL_FORMS` permission on the document,
     * if they have the `#ANNOTATIONS_AND_FORMS` permission, editing is also allowed.

     *
     * @param document Document to check.
     * *
     * *
     * @return True if the given document allows editing of forms.
     */
    @Synchronized
    fun canEditFormsInDocument(configuration: PdfConfiguration, document: PdfDocument?): Boolean {
        // A null document always yields false. Either permission is enough; the license and
        // configuration are checked last.
        return document != null && (document.hasPermission(DocumentPermissions.ANNOTATIONS_AND_FORMS) || document.hasPermission(DocumentPermissions.FILL_FORMS)) &&
                canEditForms(configuration)
    }

    /**
     * Check if the license supports text selection.

     * @return True if text selection is supported.
     */
    @Synchronized
    fun supportsTextSelection(): Boolean {
        if (textSelectionSupported == null) {
            textSelectionSupported = NativeLicense.license().supportsFeatures(EnumSet.of(NativeLicenseFeatures.TEXT_SELECTION))
        }
        return textSelectionSupported as Boolean
    }

    /**
     * Check if the license supports indexed FTS.

     * @return True if indexed FTS is supported.
     */
    @Synchronized
    fun supportsIndexedFts(): Boolean {
        if (indexedFtsSupported == null) {
            indexedFtsSupported = NativeLicense.license().supportsFeatures(EnumSet.of(NativeLicenseFeatures.INDEXED_FTS))
        }
        return indexedFtsSupported as Boolean
    }

    /**
     * Check if the license supports PDF creation.

     * @return True if creation of PDF documents is supported.
     */
    @Synchronized
    fun supportsPdfCreation(): Boolean {
        if (pdfCreationSupported == null) {
            pdfCreationSupported = NativeLicense.license().supportsFeatures(EnumSet.of(NativeLicenseFeatures.PDF_CREATION))
        }
        return pdfCreationSupported as Boolean
    }

    /**
     * Check if the license supports editing of documents.

     * @return True if editing the documents is allowed.
     */
    @Synchronized
    fun supportsDocumentEditing(): Boolean {
        if (documentEditingSupported == null) {
            documentEditingSupported = NativeLicense.license().supportsFeatures(EnumSet.of(NativeLicenseFeatures.DOCUMENT_EDITING))
        }
        return documentEditingSupported as Boolean
    }

    /**
     * Check if the license supports annotation replies.

     * @return True if replies to annotations are supported.
     */
    @Synchronized
    fun supportsAnnotationReplies(): Boolean {
        if (annotationRepliesSupported == null) {
            annotationRepliesSupported = NativeLicense.license().supportsFeatures(EnumSet.of(NativeLicenseFeatures.ANNOTATION_REPLIES))
        }
        return annotationRepliesSupported as Boolean
    }

    /**
     * Check if the license supports redaction.

     * @return True if redaction is supported.
     */
    @Synchronized
    fun supportsRedaction(): Boolean {
        if (redactionSupported == null) {
            redactionSupported = NativeLicense.license().supportsFeatures(EnumSet.of(NativeLicenseFeatures.REDACTION))
        }
        return redactionSupported as Boolean
    }

    /**
     * Check if the license supports comparison.

     * @return True if comparison is supported.
     */
    @Synchronized
    fun supportsComparison(): Boolean {
        if (comparisonSupported == null) {
            comparisonSupported = NativeLicense.license().supportsFeatures(EnumSet.of(NativeLicenseFeatures.COMPARISON))
        }
        return comparisonSupported as Boolean
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Cache control.
    ////////////////////////////////////////////////////////////////////////////////////////////////////

    /** Clear the cache. This will cause the next check to ask the native layer.  */
    @Synchronized
    fun clearCache() {
        // Every cached flag must be reset here. A flag added above but left out would keep its old
        // answer after clearing.
        annotationEditingSupported = null
        textSelectionSupported = null
        indexedFtsSupported = null
        pdfCreationSupported = null
        documentEditingSupported = null
        acroFormsSupported = null
        digitalSignaturesSupported = null
        annotationRepliesSupported = null
        imageDocumentSupported = null
        redactionSupported = null
        comparisonSupported = null
    }
}
