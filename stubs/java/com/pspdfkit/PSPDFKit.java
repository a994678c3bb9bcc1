// Stand-in for the PDF SDK's PSPDFKit.
package com.pspdfkit;

import android.content.Context;
import com.pspdfkit.exceptions.PSPDFKitInitializationFailedException;

/** The licence always refuses: no key is accepted, so the SDK is never initialised. */
public final class PSPDFKit {
    private PSPDFKit() {}

    public static void initialize(Context context, String licenseKey) {
        throw new PSPDFKitInitializationFailedException("The licence does not allow initialising the PDF SDK.");
    }
}
