// Stand-in for the PDF SDK's ActionMenu.
package com.pspdfkit.ui.actionmenu;

import androidx.fragment.app.FragmentActivity;

/** Shows no menu: the menu's views are not part of the stand-in. */
public class ActionMenu {
    protected FragmentActivity activity;

    public ActionMenu(FragmentActivity activity) { this.activity = activity; }

    public void onAttach(FragmentActivity activity) { this.activity = activity; }
    public void onDetach() { activity = null; }
    public boolean show() { return false; }
    public void dismiss() {}
}
