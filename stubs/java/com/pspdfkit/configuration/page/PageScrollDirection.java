// Stand-in for the PDF SDK's PageScrollDirection.
package com.pspdfkit.configuration.page;

public enum PageScrollDirection { HORIZONTAL, VERTICAL }
