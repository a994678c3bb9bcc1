/*
 * Fills an in-memory two-page document with annotations and lets AnnotationListManager load them
 * into an AnnotationListAdapter. It then removes one annotation through the manager. The manager
 * reports the listed items through its callback, which copies them into shown, while the adapter
 * surrounds them with a header for each page and a closing footer. The removal must reach both the
 * list and the document's annotation provider.
 */
package com.pspdfkit.framework;

import static org.junit.Assert.*;

import android.graphics.RectF;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.LinkAnnotation;
import com.pspdfkit.annotations.SoundAnnotation;
import com.pspdfkit.annotations.actions.UriAction;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.utils.Size;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Group F: the annotation list loads a document's annotations page by page and deletes from the document. */
@RunWith(RobolectricTestRunner.class)
public class AnnotationListTest {
    /**
     * Restores the default RxJava and RxAndroid schedulers so the trampoline a test installs does
     * not leak into later tests.
     */
    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void listGroupsAnnotationsByPageAndRemovesThem() {
        // With io and main-thread work on the trampoline, loading runs on the calling thread and
        // has finished by the time reload returns, so the asserts can read shown at once.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        InternalDocument document = new InternalDocument(new Size(100, 100), new Size(100, 100));
        // The two Size arguments give pages 0 and 1. Each add is awaited so all three annotations
        // exist before the list loads.
        document.getAnnotationProvider().addAnnotationToPageAsync(new SoundAnnotation(1, new RectF(0, 10, 10, 0))).blockingAwait();
        document.getAnnotationProvider().addAnnotationToPageAsync(new SoundAnnotation(0, new RectF(0, 10, 10, 0))).blockingAwait();
        document.getAnnotationProvider().addAnnotationToPageAsync(new LinkAnnotation(0, new RectF(0, 10, 10, 0), new UriAction("x"))).blockingAwait();
        AnnotationListAdapter adapter = new AnnotationListAdapter(RuntimeEnvironment.getApplication(), new AnnotationListAdapter.Listener() {
            @Override public void onItemClicked(AnnotationListItem item) {}
            @Override public void onItemLongClicked(AnnotationListItem item) {}
            @Override public void onDeleteClicked(AnnotationListItem item) {}
        });
        List<AnnotationListItem> shown = new ArrayList<>();
        // Only annotations of the types in this set are requested. The callback replaces shown
        // with each new list and ignores the loading flag.
        AnnotationListManager manager = new AnnotationListManager(EnumSet.of(AnnotationType.SOUND, AnnotationType.LINK), adapter,
                (items, loading) -> { shown.clear(); shown.addAll(items); });
        manager.setDocument(document);
        manager.setConfiguration(new PdfConfiguration.Builder().build());
        manager.reload();

        // Links are not listed; each page gets a header, and a footer closes the list.
        assertEquals(2, shown.size());
        assertEquals(2, adapter.getAnnotationCount());
        // 5 is one header for each of pages 0 and 1, the two sound annotations and one footer.
        // View type 0 is a header and type 2 is the footer.
        assertEquals(5, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(2, adapter.getItemViewType(4));

        manager.removeItem(shown.get(0));
        assertEquals(1, shown.size());
        // 3 is one header, one annotation and the footer, so the page left without annotations
        // loses its header too.
        assertEquals(3, adapter.getItemCount());
        // The document still holds 2 annotations, the other sound annotation and the link. This
        // shows the delete reached the provider while the unlisted link stayed.
        assertEquals(2, document.getAnnotationProvider().getAllAnnotationsOfType(EnumSet.allOf(AnnotationType.class)).count().blockingGet().intValue());
    }
}
