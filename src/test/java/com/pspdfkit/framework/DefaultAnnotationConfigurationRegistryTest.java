/*
 * Checks how DefaultAnnotationConfigurationRegistry answers lookups by annotation type and by
 * tool. When no configuration is set, a registered defaults provider is adapted, so its values
 * come back through the configuration interfaces. A tool without a provider of its own gets its
 * type's configuration. Configurations built by the default factories are kept, so repeated
 * lookups return the same instance.
 */
package com.pspdfkit.framework;

import static org.junit.Assert.*;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.configuration.AnnotationColorConfiguration;
import com.pspdfkit.annotations.configuration.AnnotationConfiguration;
import com.pspdfkit.annotations.configuration.AnnotationProperty;
import com.pspdfkit.annotations.configuration.AnnotationThicknessConfiguration;
import com.pspdfkit.annotations.configuration.EraserToolConfiguration;
import com.pspdfkit.annotations.configuration.InkAnnotationConfiguration;
import com.pspdfkit.annotations.defaults.InkAnnotationDefaultsProvider;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Group B: the configuration registry, its default factories and its fallback to the defaults providers. */
@RunWith(RobolectricTestRunner.class)
public class DefaultAnnotationConfigurationRegistryTest {
    /**
     * Robolectric's application context, which the registry and the providers are built with.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void providerIsWrappedWhenNoConfigurationIsSet() {
        DefaultAnnotationConfigurationRegistry registry = new DefaultAnnotationConfigurationRegistry(context);
        registry.setAnnotationDefaultsProvider(AnnotationType.INK, new InkAnnotationDefaultsProvider(context));
        // The 40 is the ink provider's maximum thickness. It comes back through
        // AnnotationThicknessConfiguration because the provider is adapted to that interface.
        assertEquals(40f, registry.get(AnnotationType.INK, AnnotationThicknessConfiguration.class).getMaxThickness(), 0f);
        assertTrue(registry.isAnnotationPropertySupported(AnnotationType.INK, AnnotationProperty.COLOR));
    }

    @Test
    public void toolProviderIsUsedOverItsTypesDefaultConfiguration() {
        DefaultAnnotationConfigurationRegistry registry = new DefaultAnnotationConfigurationRegistry(context);
        registry.setAnnotationDefaultsProvider(AnnotationTool.INK, new InkAnnotationDefaultsProvider(context));
        // Registered on the tool rather than the type, the provider still answers the tool lookup.
        assertEquals(40f, registry.get(AnnotationTool.INK, AnnotationThicknessConfiguration.class).getMaxThickness(), 0f);
        // A tool without a provider of its own keeps its type's configuration.
        assertSame(registry.get(AnnotationType.LINE), registry.get(AnnotationTool.LINE, AnnotationConfiguration.class));
    }

    @Test
    public void defaultFactoriesBuildOnceAndUnknownVariantsFallBack() {
        DefaultAnnotationConfigurationRegistry registry = new DefaultAnnotationConfigurationRegistry(context);
        AnnotationToolVariant highlighter = AnnotationToolVariant.fromPreset(AnnotationToolVariant.Preset.HIGHLIGHTER);
        AnnotationConfiguration ink = registry.get(AnnotationTool.INK, highlighter);
        assertTrue(ink instanceof InkAnnotationConfiguration);
        // Asking again returns the very same object, so the factory built it once for this tool
        // and variant.
        assertSame(ink, registry.get(AnnotationTool.INK, highlighter));
        assertTrue(registry.get(AnnotationTool.ERASER) instanceof EraserToolConfiguration);
        AnnotationConfiguration line = registry.get(AnnotationType.LINE);
        // LINE has no configuration of its own for the highlighter variant, so this lookup returns
        // the type's configuration instance.
        assertSame(line, registry.get(AnnotationTool.LINE, AnnotationToolVariant.fromPreset(AnnotationToolVariant.Preset.HIGHLIGHTER)));
        // A configuration of another kind is not replaced by the provider's values.
        assertNull(registry.get(AnnotationType.LINE, AnnotationColorConfiguration.class));
    }
}
