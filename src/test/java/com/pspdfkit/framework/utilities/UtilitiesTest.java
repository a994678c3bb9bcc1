/*
 * Plain JUnit checks, without Robolectric, of four helpers. ObjectPool returns a released object
 * before creating one, LockStore hands out one lock per name, disposeAndRun runs its action only
 * for a live disposable, and RandomUuidProvider gives a new name on each call.
 */
package com.pspdfkit.framework.utilities;

import static org.junit.Assert.*;

import io.reactivex.disposables.Disposable;
import java.util.Collections;
import org.junit.Test;

/** Group M: object pool reuse, shared named locks, dispose-then-run and fresh random names. */
public class UtilitiesTest {
    @Test
    public void poolHandsBackReleasedObjectsBeforeCreatingNew() {
        ObjectPool<StringBuilder> pool = new ObjectPool<>(StringBuilder::new);
        StringBuilder first = pool.acquire();
        pool.release(Collections.singletonList(first));
        // The first acquire after release returns the same instance. The pool is then empty, so
        // the next acquire creates a new one.
        assertSame(first, pool.acquire());
        assertNotSame(first, pool.acquire());
    }

    @Test
    public void lockStoreSharesOneLockPerName() {
        LockStore store = new LockStore();
        NamedReadWriteLock lock = store.acquire("doc").lockWrite();
        assertSame(lock, store.acquire("doc"));
        assertNotSame(lock, store.acquire("other"));
        assertTrue(lock.isWriteLocked());
    }

    @Test
    public void disposeAndRunRunsOnlyForLiveDisposables() {
        int[] runs = {0};
        Disposable live = io.reactivex.disposables.Disposables.empty();
        // The first call disposes the live disposable, runs the action and returns null. The
        // second call finds it already disposed, so the count stays at 1.
        assertNull(Disposables.disposeAndRun(live, () -> runs[0]++));
        assertTrue(live.isDisposed());
        Disposables.disposeAndRun(live, () -> runs[0]++);
        assertEquals(1, runs[0]);
    }

    @Test
    public void everyNameIsNew() {
        Named names = new RandomUuidProvider();
        assertNotEquals(names.getName(), names.getName());
    }
}
