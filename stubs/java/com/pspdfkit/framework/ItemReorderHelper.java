// Stand-in for the PDF SDK's ItemReorderHelper.
package com.pspdfkit.framework;

public class ItemReorderHelper {
    public interface ItemTouchCallback {
        void onItemMoved(int fromPosition, int toPosition);
        void onItemSwiped(int position);
    }
}
