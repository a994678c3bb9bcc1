// Stand-in for the PDF SDK's PageBinding.
package com.pspdfkit.document;

public enum PageBinding { LEFT_EDGE, RIGHT_EDGE }
