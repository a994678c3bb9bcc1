// Stand-in for the PDF SDK's DocumentSharingManager.
package com.pspdfkit.document.sharing;

import android.content.Context;
import android.graphics.Bitmap;
import com.pspdfkit.annotations.SoundAnnotation;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.document.files.EmbeddedFile;

/** Sharing needs the document or file exported by the native core, which the stand-in lacks: nothing is sent. */
public final class DocumentSharingManager {
    private DocumentSharingManager() {}

    public static DocumentSharingController shareDocument(Context context, PdfDocument document, ShareAction action, SharingOptions options) {
        return new DocumentSharingController() {};
    }

    public static DocumentSharingController shareDocument(Context context, PdfDocument document, ShareTarget target, SharingOptions options) {
        return new DocumentSharingController() {};
    }

    public static void shareEmbeddedFile(EmbeddedFile file, DocumentSharingController controller) {}

    public static void shareBitmap(Bitmap bitmap, DocumentSharingController controller) {}

    public static void shareSoundAnnotation(SoundAnnotation annotation, DocumentSharingController controller) {}
}
