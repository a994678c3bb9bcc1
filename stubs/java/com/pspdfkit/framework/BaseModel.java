// Stand-in for the PDF SDK's BaseModel.
package com.pspdfkit.framework;

public interface BaseModel {}
