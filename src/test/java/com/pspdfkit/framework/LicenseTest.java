/*
 * Checks that the licence layer turns features down and that a manifest key cannot initialise the
 * SDK. A fresh feature cache denies annotation editing, PDF creation, ink creation and the ink
 * tool, form editing, and, after clearing, redaction. Reading from the manifest yields nothing
 * until metadata is set, and initialising with that key then fails. Robolectric supplies the
 * Application and package manager that both tests need.
 */
package com.pspdfkit.framework;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.exceptions.PSPDFKitInitializationFailedException;
import com.pspdfkit.framework.utilities.LicenseFeatureCache;
import com.pspdfkit.framework.utilities.LicenseUtilsKt;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.utils.Size;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Group K: the licence refuses every feature, and a key read from the manifest fails initialisation. */
@RunWith(RobolectricTestRunner.class)
public class LicenseTest {
    @Test
    public void everyFeatureIsRefused() {
        LicenseFeatureCache licence = new LicenseFeatureCache();
        PdfConfiguration configuration = new PdfConfiguration.Builder().build();
        assertFalse(licence.supportsAnnotationEditing());
        assertFalse(licence.supportsPdfCreation());
        assertFalse(licence.canCreateAnnotation(configuration, AnnotationType.INK));
        assertFalse(licence.canUseTool(configuration, AnnotationTool.INK));
        assertFalse(licence.canEditFormsInDocument(configuration, new InternalDocument(new Size(1, 1))));
        // Redaction is checked only after clearCache, so the refusal must still hold once any
        // cached answers are dropped.
        licence.clearCache();
        assertFalse(licence.supportsRedaction());
    }

    @Test
    public void manifestKeyIsReadButInitialisationRefuses() {
        Application application = RuntimeEnvironment.getApplication();
        // With no metadata in the manifest, reading completes with no value and initialising
        // completes without error, so a missing key is not treated as a failure.
        LicenseUtilsKt.readLicenseFromManifest(application).test().assertNoValues().assertComplete();
        LicenseUtilsKt.initializeFromManifest(application).test().assertComplete();

        Bundle metaData = new Bundle();
        metaData.putString("pspdfkit_license_key", "placeholder, not a key");
        // The key is written straight into the shadowed package info's metadata;
        // readLicenseFromManifest then returns it verbatim, and initialising with it ends in
        // PSPDFKitInitializationFailedException.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName()).applicationInfo.metaData = metaData;
        LicenseUtilsKt.readLicenseFromManifest(application).test().assertValue("placeholder, not a key");
        LicenseUtilsKt.initializeFromManifest(application).test().assertError(PSPDFKitInitializationFailedException.class);
    }
}
