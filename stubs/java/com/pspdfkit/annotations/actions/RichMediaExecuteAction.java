// Stand-in for the PDF SDK's RichMediaExecuteAction.
package com.pspdfkit.annotations.actions;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.RichMediaAnnotation;
import com.pspdfkit.document.PdfDocument;
import io.reactivex.Maybe;
import java.util.EnumSet;

public class RichMediaExecuteAction extends Action {
    public enum RichMediaExecuteActionType { PLAY, PAUSE, SEEK, REWIND }

    private final RichMediaExecuteActionType richMediaExecuteActionType;
    private final int richMediaAnnotationObjectNumber;

    public RichMediaExecuteAction(RichMediaExecuteActionType type, int richMediaAnnotationObjectNumber) {
        super(ActionType.RICH_MEDIA_EXECUTE);
        this.richMediaExecuteActionType = type;
        this.richMediaAnnotationObjectNumber = richMediaAnnotationObjectNumber;
    }

    public RichMediaExecuteActionType getRichMediaExecuteActionType() { return richMediaExecuteActionType; }

    public Maybe<RichMediaAnnotation> getRichMediaAnnotationAsync(PdfDocument document) {
        return document.getAnnotationProvider().getAllAnnotationsOfType(EnumSet.of(AnnotationType.RICHMEDIA))
                .filter(a -> a.getObjectNumber() == richMediaAnnotationObjectNumber).firstElement().cast(RichMediaAnnotation.class);
    }
}
