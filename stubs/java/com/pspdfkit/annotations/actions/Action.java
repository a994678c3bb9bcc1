// Stand-in for the PDF SDK's Action.
package com.pspdfkit.annotations.actions;

public abstract class Action {
    private final ActionType type;

    protected Action(ActionType type) { this.type = type; }

    public ActionType getType() { return type; }
}
