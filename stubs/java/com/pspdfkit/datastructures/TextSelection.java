// Stand-in for the PDF SDK's TextSelection.
package com.pspdfkit.datastructures;

public class TextSelection {}
