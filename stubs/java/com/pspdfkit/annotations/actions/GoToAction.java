// Stand-in for the PDF SDK's GoToAction.
package com.pspdfkit.annotations.actions;

public class GoToAction extends Action {
    private final int pageIndex;

    public GoToAction(int pageIndex) {
        super(ActionType.GOTO);
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() { return pageIndex; }
}
