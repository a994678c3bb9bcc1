// Stand-in for the PDF SDK's Recyclable.
package com.pspdfkit.framework;

public interface Recyclable {
    void recycle();
}
