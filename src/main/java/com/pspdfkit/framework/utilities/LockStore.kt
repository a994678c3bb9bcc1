/*
 * Hands out one NamedReadWriteLock per id and holds each only weakly, so an unused lock can be
 * collected. NamedReadWriteLock calls release when it is finalized, and every map access is
 * synchronized on the map.
 */
package com.pspdfkit.framework.utilities

import java.lang.ref.WeakReference
import java.util.HashMap

class LockStore() {
    private val locks = HashMap<String, WeakReference<NamedReadWriteLock>>()

    fun acquire(lockId: String): NamedReadWriteLock {
        synchronized (locks) {
            var storedLock: NamedReadWriteLock? = null
            val weakRef = locks.get(lockId)
            if (weakRef != null) {
                storedLock = weakRef.get()
            }
            if (storedLock == null) {
                storedLock = NamedReadWriteLock(lockId, this)
                locks.put(lockId, WeakReference(storedLock))
            }
            return storedLock
        }
    }

    internal fun release(lock: NamedReadWriteLock) {
        synchronized (locks) {
            val current = locks.get(lock.getId())?.get()
            // A newer lock may already be stored under the same id, so the entry is removed only
            // if it is gone or is this lock.
            if (current == null || current === lock) {
                locks.remove(lock.getId())
            }
        }
    }
}
