// Stand-in for the PDF SDK's NativeProcessorErrorType.
package com.pspdfkit.framework.jni;

public enum NativeProcessorErrorType { UNKNOWN }
