// Stand-in for the PDF SDK's DocumentScrollListener.
package com.pspdfkit.listeners;

public interface DocumentScrollListener {}
