package com.pspdfkit.framework.utilities

import java.util.UUID

/**
 * [Named] implementation that generates a new UUID String for each name request.
 */
internal class RandomUuidProvider : Named {
    /**
     * Every read returns a new UUID, so callers must store the value to reuse it.
     */
    override fun getName(): String = UUID.randomUUID().toString()
}
