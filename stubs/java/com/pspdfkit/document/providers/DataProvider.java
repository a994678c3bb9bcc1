// Stand-in for the PDF SDK's DataProvider.
package com.pspdfkit.document.providers;

public interface DataProvider {
    byte[] NO_DATA_AVAILABLE = new byte[0];

    long getSize();

    byte[] read(long size, long offset);
}
