// Stand-in for the PDF SDK's DocumentPageController.
package com.pspdfkit.framework;

public interface DocumentPageController {
    PageEditor getPageEditor();
    FormEditor getFormEditor();
}
