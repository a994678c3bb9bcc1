// Stand-in for the PDF SDK's FileSizes.
package com.pspdfkit.framework.utilities;

import java.io.File;

public final class FileSizes {
    private FileSizes() {}

    public static String sanitizeFileName(String fileName) { return fileName.replaceAll("[\\\\/:*?\"<>|]", "_"); }

    public static long getSize(File source) { return source != null ? source.length() : 0; }
}
