// Stand-in for the PDF SDK's NativeProcessorDelegate.
package com.pspdfkit.framework.jni;

public abstract class NativeProcessorDelegate {
    public abstract void progress(int pageIndex, int pageCount);
    public abstract void error(NativeProcessorErrorType type, String message);
    public abstract void completion(boolean successful, String message);
    public abstract boolean isCanceled();
}
