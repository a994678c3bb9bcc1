// Stand-in for the PDF SDK's PageScrollMode.
package com.pspdfkit.configuration.page;

public enum PageScrollMode { PER_PAGE }
