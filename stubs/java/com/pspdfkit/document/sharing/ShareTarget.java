// Stand-in for the PDF SDK's ShareTarget.
package com.pspdfkit.document.sharing;

public class ShareTarget {
    private final String packageName;
    private final ShareAction shareAction;

    public ShareTarget(String packageName, ShareAction shareAction) {
        this.packageName = packageName;
        this.shareAction = shareAction;
    }

    public String getPackageName() { return packageName; }
    public ShareAction getShareAction() { return shareAction; }
}
