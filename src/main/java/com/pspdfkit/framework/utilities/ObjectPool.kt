package com.pspdfkit.framework.utilities

import java.util.ArrayDeque

/**
 * A class used to hold reference to variable number of objects of the same type.
 *
 * @param T A type of the objects held by this pool.
 */
class ObjectPool<T>(private val creator: Creator<T>) {

    /**
     * Interface implemented by all classes used to create new objects for this pool.
     *
     * @param T A type of the objects that will be held by the pool.
     */
    interface Creator<T> {

        /**
         * Called only when the pool is empty, so every acquire yields an object.
         */
        fun create(): T
    }

    /**
     * The maximum number of objects to pool. This is a safeguard against objects leaking through pool
     * and growing indefinitely.
     */
    private val maxPoolSize = 500

    /**
     * A queue of preserved objects.
     */
    private val pool = ArrayDeque<T>()

    /**
     * Retrieves a [T] from the pool.
     */
    fun acquire(): T {
        if (pool.isEmpty()) {
            return creator.create()
        } else {
            // Release appends at the tail and pop takes from the head, so the oldest released
            // object comes back first.
            return pool.pop()
        }
    }

    /**
     * Stores [T] objects back into the pool.
     */
    fun release(objects: Collection<T>) {
        // Duplicates are not filtered; releasing the same object twice pools it twice.
        pool.addAll(objects)
        // Remove items over the maximum pool size.
        while (pool.size > maxPoolSize) {
            // Trims from the head, dropping the oldest first. For example, 498 pooled plus 5
            // released is 503, so the 3 oldest go.
            pool.pop()
        }
    }
}
