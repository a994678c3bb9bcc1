// Stand-in for the PDF SDK's ObservableSignal.
package com.pspdfkit.framework.utilities;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class ObservableSignal<T> {
    private Subject<T> subject = PublishSubject.create();

    public void push(T value) { subject.onNext(value); }

    public Observable<T> asObservable() { return subject; }

    /** Completes the current observers; later ones get a fresh signal. */
    public void clear() {
        subject.onComplete();
        subject = PublishSubject.create();
    }
}
