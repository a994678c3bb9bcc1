package com.pspdfkit.framework.utilities

/**
 * Class that implements this has a name
 */
interface Named {
    /**
     * Get the name of the object
     *
     * @return name of the object
     */
    fun getName(): String
}
