/*
 * Checks that starting a second media item on a page leaves only that item playing. A page media
 * manager is built over a minimal host and registered with an instance manager, and two screen
 * annotations are added to the document. Both are played in turn, and the test then reads the
 * playing state back through collectRequests and through the first item itself.
 */
package com.pspdfkit.framework;

import static org.junit.Assert.*;

import android.graphics.Matrix;
import android.graphics.RectF;
import com.pspdfkit.annotations.ScreenAnnotation;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.utils.Size;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Group I: with one media instance allowed, starting a second stops the first and reports the second as playing. */
@RunWith(RobolectricTestRunner.class)
public class MediaInstanceManagerTest {
    @Test
    public void secondPlayerExpiresTheFirst() {
        InternalDocument document = new InternalDocument(new Size(100, 100));
        PageLayout.PageRequest page = new PageLayout.PageRequest(document, 0, 1f);
        // The anonymous host fixes a 100 by 100 page at zoom 1 and hands back the given matrix
        // untouched, or a new identity one. It returns null for the page editor and the parent
        // view, so the playback path here must not need them.
        EditorHost host = new EditorHost(RuntimeEnvironment.getApplication()) {
            @Override public Matrix computePdfMatrix(Matrix out) { return out != null ? out : new Matrix(); }
            @Override public RectF getPdfRect() { return new RectF(0, 0, 100, 100); }
            @Override public float getZoomScale() { return 1f; }
            @Override public PageRequest getState() { return page; }
            @Override public PageEditor getPageEditor() { return null; }
            @Override public DocumentView getParentView() { return null; }
        };
        PdfConfiguration configuration = new PdfConfiguration.Builder().build();
        MediaAnnotationManager pageMedia = new MediaAnnotationManager(host, document, configuration, action -> {});
        MediaInstanceManager instances = new MediaInstanceManager(configuration);
        instances.register(pageMedia);

        // The two rectangles are written with top above bottom, as in PDF coordinates, and cover
        // opposite quarters of the 100 by 100 page.
        ScreenAnnotation firstScreen = new ScreenAnnotation(0, new RectF(0, 50, 50, 0));
        ScreenAnnotation secondScreen = new ScreenAnnotation(0, new RectF(50, 100, 100, 50));
        // Both annotations are added and awaited before MediaItem.fromAnnotation runs, so each
        // item wraps an annotation that is already in the document.
        document.getAnnotationProvider().addAnnotationToPageAsync(firstScreen).andThen(document.getAnnotationProvider().addAnnotationToPageAsync(secondScreen)).blockingAwait();
        MediaItem first = MediaItem.fromAnnotation(firstScreen);
        MediaItem second = MediaItem.fromAnnotation(secondScreen);
        pageMedia.playMedia(first);
        pageMedia.playMedia(second);

        // Expected: one entry, carrying the second item's object number and a playing flag, while
        // the first item's state is false, so playing the second stopped the first.
        List<MediaContentState> playing = instances.collectRequests();
        assertEquals(1, playing.size());
        assertEquals(second.getAnnotation().getObjectNumber(), playing.get(0).getObjectNumber());
        assertTrue(playing.get(0).isPlaying());
        assertFalse(first.getState());
    }
}
