// Stand-in for the PDF SDK's Font.
package com.pspdfkit.ui.fonts;

public class Font {
    private final String name;

    public Font(String name) { this.name = name; }

    public String getName() { return name; }
}
