/*
 * Reentrant read-write lock tied to an id in a LockStore. Its lock methods return this for
 * chaining, and finalization removes its store entry.
 */
package com.pspdfkit.framework.utilities

import java.util.concurrent.locks.ReentrantReadWriteLock

class NamedReadWriteLock(private val id: String, private val lockStore: LockStore) : ReentrantReadWriteLock() {
    fun getId(): String {
        return id
    }

    fun lockWrite(): NamedReadWriteLock {
        writeLock().lock()
        return this
    }

    fun lockRead(): NamedReadWriteLock {
        readLock().lock()
        return this
    }

    protected fun finalize() {
        lockStore.release(this)
    }
}
