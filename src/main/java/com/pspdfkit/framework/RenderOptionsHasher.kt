package com.pspdfkit.framework

import java.util.Objects

/**
 * Helper class that can generate hashes for RenderOptions.
 */
internal object RenderOptionsHasher {

    /**
     * Generates a hash for the provided `renderOptions` by generating hashes of each option
     * and combining them into a single hash.
     *
     * @param renderOptions The `RenderOptions` to generate a hash for.
     *
     * @return The hash of the `renderOptions`.
     */
    fun hash(renderOptions: RenderOptions): Int = Objects.hash(
        renderOptions.paperColor,
        renderOptions.formHighlightColor,
        renderOptions.formRequiredFieldBorderColor,
        renderOptions.signHereOverlayBackgroundColor,
        renderOptions.redactionAnnotationPreviewEnabled,
        renderOptions.invertColors,
        renderOptions.toGrayscale,
        renderOptions.excludedAnnotationTypes,
        renderOptions.showSignHereOverlay
    )
}
