// Stand-in for the PDF SDK's Core.
package com.pspdfkit.framework;

public final class Core {
    private Core() {}

    public static Analytics.ThreadManager getThreadManager() { return Analytics.getSchedulers(); }
}
