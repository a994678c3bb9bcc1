// Stand-in for the PDF SDK's AnnotationProvider.
package com.pspdfkit.annotations;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Holds the annotations added to it and returns them; nothing is read from a PDF file. */
public class AnnotationProvider {
    private final List<Annotation> annotations = new CopyOnWriteArrayList<>();
    private int nextObjectNumber;

    public Observable<List<Annotation>> getAnnotationsAsync(int pageIndex) {
        return Observable.fromCallable(() -> {
            List<Annotation> onPage = new ArrayList<>();
            for (Annotation annotation : annotations) if (annotation.getPageIndex() == pageIndex) onPage.add(annotation);
            return onPage;
        });
    }

    public Flowable<Annotation> getAllAnnotationsOfType(EnumSet<AnnotationType> types) {
        return getAllAnnotationsOfType(types, 0, Integer.MAX_VALUE);
    }

    public Flowable<Annotation> getAllAnnotationsOfType(EnumSet<AnnotationType> types, int pageIndex, int pageCount) {
        return Flowable.fromIterable(annotations).filter(a -> types.contains(a.getType())
                && a.getPageIndex() >= pageIndex && a.getPageIndex() - pageIndex < pageCount);
    }

    /**
     * Object numbers come from a counter starting at 0, and adding or removing notifies no
     * OnAnnotationUpdatedListener; in the SDK, changes made through the provider reach its
     * registered listeners.
     */
    public Completable addAnnotationToPageAsync(Annotation annotation) {
        return Completable.fromAction(() -> {
            synchronized (this) { annotation.objectNumber = nextObjectNumber++; }
            annotations.add(annotation);
        });
    }

    public Completable removeAnnotationFromPageAsync(Annotation annotation) {
        return Completable.fromAction(() -> annotations.remove(annotation));
    }

    public interface OnAnnotationUpdatedListener {
        void onAnnotationCreated(Annotation annotation);
        void onAnnotationUpdated(Annotation annotation);
        void onAnnotationRemoved(Annotation annotation);
    }
}
