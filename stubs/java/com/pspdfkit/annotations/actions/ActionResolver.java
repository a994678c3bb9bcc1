// Stand-in for the PDF SDK's ActionResolver.
package com.pspdfkit.annotations.actions;

public interface ActionResolver {
    void executeAction(Action action);
}
