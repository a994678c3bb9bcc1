// Stand-in for the PDF SDK's DocumentSharingController.
package com.pspdfkit.document.sharing;

import android.content.Context;

public interface DocumentSharingController {
    default void onAttach(Context context) {}
    default void onDetach() {}
    default void cancelSharing() {}
}
