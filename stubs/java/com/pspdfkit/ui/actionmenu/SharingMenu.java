// Stand-in for the PDF SDK's SharingMenu.
package com.pspdfkit.ui.actionmenu;

import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import com.pspdfkit.document.sharing.ShareTarget;
import java.util.List;

public class SharingMenu extends ActionMenu {
    /**
     * Never invoked here; the SDK's menu calls performShare when a target is picked.
     */
    private final SharingMenuListener listener;
    private String title, sharedFileName;
    private List<Intent> shareIntents;

    public SharingMenu(FragmentActivity activity, SharingMenuListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void setTitle(String title) { this.title = title; }
    public void setSharedFileName(String sharedFileName) { this.sharedFileName = sharedFileName; }
    public void setShareIntents(List<Intent> shareIntents) { this.shareIntents = shareIntents; }

    public interface SharingMenuListener {
        void performShare(ShareTarget shareTarget);
    }
}
