// Stand-in for the PDF SDK's PdfProcessorException.
package com.pspdfkit.document.processor;

public class PdfProcessorException extends Exception {
    public PdfProcessorException(String message) { super(message); }
}
