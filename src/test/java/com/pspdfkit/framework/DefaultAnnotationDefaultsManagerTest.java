/*
 * Looks up defaults providers in DefaultAnnotationDefaultsManager by tool and by annotation type.
 * Clearing entries one at a time shows that a tool without a provider of its own falls through to
 * its type's provider.
 */
package com.pspdfkit.framework;

import static org.junit.Assert.*;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.defaults.AnnotationDefaultsThicknessProvider;
import com.pspdfkit.annotations.defaults.AnnotationProperty;
import com.pspdfkit.annotations.defaults.EraserDefaultsProvider;
import com.pspdfkit.annotations.defaults.InkAnnotationDefaultsProvider;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Group A: the default providers, looked up by tool and by annotation type. */
@RunWith(RobolectricTestRunner.class)
public class DefaultAnnotationDefaultsManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void providersAreFoundByToolAndType() {
        DefaultAnnotationDefaultsManager manager = new DefaultAnnotationDefaultsManager(context);
        // The class argument picks the provider interface wanted; the ink tool's thickness
        // provider reports a maximum of 40.
        assertEquals(40f, manager.getAnnotationDefaultsProvider(AnnotationTool.INK, AnnotationDefaultsThicknessProvider.class).getMaxThickness(), 0f);
        assertTrue(manager.supportsAnnotationProperty(AnnotationType.LINE, AnnotationProperty.LINE_ENDS));
        assertTrue(manager.getAnnotationDefaultsProvider(AnnotationTool.ERASER) instanceof EraserDefaultsProvider);
    }

    @Test
    public void toolWithoutItsOwnProviderFallsBackToItsType() {
        DefaultAnnotationDefaultsManager manager = new DefaultAnnotationDefaultsManager(context);
        manager.setAnnotationDefaultsProvider(AnnotationTool.ERASER, null);
        // With its entry cleared, the eraser tool returns null and no fallback supplies another
        // provider.
        assertNull(manager.getAnnotationDefaultsProvider(AnnotationTool.ERASER));
        manager.setAnnotationDefaultsProvider(AnnotationType.INK, null);
        // Clearing the INK type's provider also empties the INK tool, so that tool had been
        // reading its type's provider. With none left, COLOR is reported unsupported.
        assertNull(manager.getAnnotationDefaultsProvider(AnnotationTool.INK));
        assertFalse(manager.supportsAnnotationProperty(AnnotationTool.INK, AnnotationProperty.COLOR));
        manager.setAnnotationDefaultsProvider(AnnotationType.INK, new InkAnnotationDefaultsProvider(context));
        assertTrue(manager.supportsAnnotationProperty(AnnotationTool.MAGIC_INK, AnnotationProperty.COLOR));
    }
}
