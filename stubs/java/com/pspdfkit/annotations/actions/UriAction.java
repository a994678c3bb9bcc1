// Stand-in for the PDF SDK's UriAction.
package com.pspdfkit.annotations.actions;

public class UriAction extends Action {
    private final String uri;

    public UriAction(String uri) {
        super(ActionType.URI);
        this.uri = uri;
    }

    public String getUri() { return uri; }
}
