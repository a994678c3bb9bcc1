// Stand-in for the PDF SDK's PopupToolbar.
package com.pspdfkit.ui;

import com.pspdfkit.ui.toolbar.popup.PopupToolbarMenuItem;
import java.util.ArrayList;
import java.util.List;

/** Holds its menu items and listener; showing is left to the fragment's views, which the stand-in lacks. */
public class PopupToolbar {
    private List<PopupToolbarMenuItem> menuItems = new ArrayList<>();
    private OnPopupToolbarItemClickedListener listener;

    public PopupToolbar(PdfFragment fragment) {}

    public List<PopupToolbarMenuItem> getMenuItems() { return menuItems; }
    public void setMenuItems(List<PopupToolbarMenuItem> menuItems) { this.menuItems = menuItems; }
    public void setOnPopupToolbarItemClickedListener(OnPopupToolbarItemClickedListener listener) { this.listener = listener; }
    public void show(int pageIndex, float x, float y) {}
    public void showAgain() {}
    public void dismiss() {}

    public interface OnPopupToolbarItemClickedListener {
        boolean onItemClicked(PopupToolbarMenuItem item);
    }
}
