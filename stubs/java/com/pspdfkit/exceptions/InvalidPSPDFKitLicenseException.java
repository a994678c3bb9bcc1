// Stand-in for the PDF SDK's InvalidPSPDFKitLicenseException.
package com.pspdfkit.exceptions;

public class InvalidPSPDFKitLicenseException extends RuntimeException {
    public InvalidPSPDFKitLicenseException(String message) { super(message); }
}
