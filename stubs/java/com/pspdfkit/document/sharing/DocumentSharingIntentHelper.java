// Stand-in for the PDF SDK's DocumentSharingIntentHelper.
package com.pspdfkit.document.sharing;

import android.content.Context;
import android.content.Intent;
import java.net.URLConnection;

public final class DocumentSharingIntentHelper {
    private DocumentSharingIntentHelper() {}

    public static Intent getShareIntent(Context context, ShareAction action, String fileName) {
        String type = URLConnection.guessContentTypeFromName(fileName);
        return new Intent(action == ShareAction.VIEW ? Intent.ACTION_VIEW : Intent.ACTION_SEND).setType(type != null ? type : "*/*");
    }

    public static Intent getShareTextIntent(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }
}
