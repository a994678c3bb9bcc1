// Stand-in for the PDF SDK's HandleDragTypes.
package com.pspdfkit.framework;

public interface HandleDragTypes {
    enum HandleDragStatus { NO_DRAG, DRAGGING_LEFT, DRAGGING_RIGHT }

    interface HandleDragListener {
        void onDragStatusChanged(HandleDragStatus status);
    }
}
