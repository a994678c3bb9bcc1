// Stand-in for the PDF SDK's SimpleDocumentListener.
package com.pspdfkit.listeners;

public class SimpleDocumentListener implements DocumentListener {}
