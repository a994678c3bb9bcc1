// Stand-in for the PDF SDK's FileAnnotation.
package com.pspdfkit.annotations;

import android.graphics.RectF;
import com.pspdfkit.document.files.EmbeddedFile;

public class FileAnnotation extends Annotation {
    private final EmbeddedFile file;

    public FileAnnotation(int pageIndex, RectF boundingBox, EmbeddedFile file) {
        super(AnnotationType.FILE, pageIndex, boundingBox);
        this.file = file;
    }

    public EmbeddedFile getFile() { return file; }
}
