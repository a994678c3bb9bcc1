// Stand-in for the PDF SDK's FormEditor.
package com.pspdfkit.framework;

public class FormEditor {}
