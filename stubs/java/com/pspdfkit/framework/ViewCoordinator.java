// Stand-in for the PDF SDK's ViewCoordinator.
package com.pspdfkit.framework;

public interface ViewCoordinator {}
