// Stand-in for the PDF SDK's PSPDFKitInitializationFailedException.
package com.pspdfkit.exceptions;

public class PSPDFKitInitializationFailedException extends RuntimeException {
    public PSPDFKitInitializationFailedException(String message) { super(message); }
}
