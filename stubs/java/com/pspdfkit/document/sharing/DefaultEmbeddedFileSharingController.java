// Stand-in for the PDF SDK's DefaultEmbeddedFileSharingController.
package com.pspdfkit.document.sharing;

import androidx.fragment.app.FragmentActivity;

public class DefaultEmbeddedFileSharingController implements DocumentSharingController {
    private final ShareTarget shareTarget;

    /**
     * Ignores the activity, which the SDK's controller uses to share.
     */
    public DefaultEmbeddedFileSharingController(FragmentActivity activity, ShareTarget shareTarget) { this.shareTarget = shareTarget; }
}
