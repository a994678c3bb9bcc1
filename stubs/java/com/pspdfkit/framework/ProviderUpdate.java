// Stand-in for the PDF SDK's ProviderUpdate.
package com.pspdfkit.framework;

public class ProviderUpdate {}
