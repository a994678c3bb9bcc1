// Stand-in for the PDF SDK's StampPickerItem.
package com.pspdfkit.annotations.stamps;

public class StampPickerItem {}
