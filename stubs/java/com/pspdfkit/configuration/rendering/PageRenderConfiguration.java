// Stand-in for the PDF SDK's PageRenderConfiguration.
package com.pspdfkit.configuration.rendering;

public class PageRenderConfiguration {}
