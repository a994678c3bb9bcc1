// Stand-in for the PDF SDK's ViewStateHolder.
package com.pspdfkit.framework;

public class ViewStateHolder {
    public static class ViewState {}
}
