// Stand-in for the PDF SDK's ListenerSet.
package com.pspdfkit.framework.utilities;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public class ListenerSet<T> implements Iterable<T> {
    private final CopyOnWriteArraySet<T> listeners = new CopyOnWriteArraySet<>();
    private final OnChangeListener<T> onChange;

    public ListenerSet() { this(null); }

    public ListenerSet(OnChangeListener<T> onChange) { this.onChange = onChange; }

    public void add(T listener) { if (listeners.add(listener) && onChange != null) onChange.onChange(this); }
    public void remove(T listener) { if (listeners.remove(listener) && onChange != null) onChange.onChange(this); }
    public boolean isEmpty() { return listeners.isEmpty(); }
    public Collection<T> getAll() { return listeners; }

    @Override
    public Iterator<T> iterator() { return listeners.iterator(); }

    public interface OnChangeListener<T> {
        void onChange(ListenerSet<T> set);
    }
}
