// Stand-in for the PDF SDK's ActionType.
package com.pspdfkit.annotations.actions;

public enum ActionType { GOTO, URI, RENDITION, RICH_MEDIA_EXECUTE }
