// Stand-in for the PDF SDK's DocumentPermissions.
package com.pspdfkit.document;

public enum DocumentPermissions { ANNOTATIONS_AND_FORMS, FILL_FORMS }
