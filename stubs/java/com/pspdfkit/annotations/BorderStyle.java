// Stand-in for the PDF SDK's BorderStyle.
package com.pspdfkit.annotations;

public enum BorderStyle { NONE, SOLID, DASHED }
