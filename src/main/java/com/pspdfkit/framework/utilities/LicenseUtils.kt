package com.pspdfkit.framework.utilities

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.pspdfkit.PSPDFKit
import com.pspdfkit.utils.PdfLog
import io.reactivex.Completable
import io.reactivex.Maybe

/**
 * Helper functions for accessing your license.
 */

/**
 * Reads the license value from the manifest, and if found, initializes the library.
 */
fun initializeFromManifest(context: Context): Completable {
    // With no license found the Maybe is empty, so this completes without initializing.
    return readLicenseFromManifest(context).map { PSPDFKit.initialize(context, it) }.ignoreElement()
}

/**
 * Reads the license from the manifest. Does not have side-effects.
 */
@KeepAllowObfuscation
fun readLicenseFromManifest(context: Context): Maybe<String> {
    // Deferred so the manifest is read on each subscription, not when this function is called.
    return Maybe.defer {
        val applicationInfo: ApplicationInfo? = try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            PdfLog.e("PSPDFKit.LicenseUtils", e, "Error trying to extract PSPDFKit license from AndroidManifest.xml")
            // A missing package is logged and treated as having no license.
            null
        }
        val licenseKey = applicationInfo?.metaData?.getString("pspdfkit_license_key")
        // Blank values count as no license.
        if (licenseKey == null || licenseKey.isBlank()) {
            Maybe.empty<String>()
        } else {
            Maybe.just(licenseKey)
        }
    }
}
