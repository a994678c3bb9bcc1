// Stand-in for the PDF SDK's BaseView.
package com.pspdfkit.framework;

public interface BaseView {}
