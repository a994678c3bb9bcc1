// Stand-in for the PDF SDK's RenditionAction.
package com.pspdfkit.annotations.actions;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.ScreenAnnotation;
import com.pspdfkit.document.PdfDocument;
import io.reactivex.Maybe;
import java.util.EnumSet;

public class RenditionAction extends Action {
    public enum RenditionActionType { PLAY, PAUSE, PLAY_STOP, RESUME, STOP }

    private final RenditionActionType renditionActionType;
    private final int screenAnnotationObjectNumber;

    public RenditionAction(RenditionActionType renditionActionType, int screenAnnotationObjectNumber) {
        super(ActionType.RENDITION);
        this.renditionActionType = renditionActionType;
        this.screenAnnotationObjectNumber = screenAnnotationObjectNumber;
    }

    public RenditionActionType getRenditionActionType() { return renditionActionType; }

    public Maybe<ScreenAnnotation> getScreenAnnotationAsync(PdfDocument document) {
        return document.getAnnotationProvider().getAllAnnotationsOfType(EnumSet.of(AnnotationType.SCREEN))
                .filter(a -> a.getObjectNumber() == screenAnnotationObjectNumber).firstElement().cast(ScreenAnnotation.class);
    }
}
