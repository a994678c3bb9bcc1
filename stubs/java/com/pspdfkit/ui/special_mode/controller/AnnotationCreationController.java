// Stand-in for the PDF SDK's AnnotationCreationController.
package com.pspdfkit.ui.special_mode.controller;

public interface AnnotationCreationController {
    int getColor();
    int getFillColor();
    float getTextSize();
    float getAlpha();
}
