// Stand-in for the PDF SDK's PageBindingItem.
package com.pspdfkit.framework.ui.documentinfo;

import android.content.Context;
import com.pspdfkit.document.PageBinding;

public class PageBindingItem extends DocumentInfoItem {
    private PageBinding pageBinding;

    public PageBindingItem(Context context, PageBinding pageBinding) {
        super(ItemType.PAGE_BINDING, "Page binding", label(pageBinding), true);
        this.pageBinding = pageBinding;
    }

    public PageBinding getPageBinding() { return pageBinding; }

    public void setPageBinding(PageBinding pageBinding) {
        this.pageBinding = pageBinding;
        setContent(label(pageBinding));
    }

    private static String label(PageBinding pageBinding) { return pageBinding == PageBinding.RIGHT_EDGE ? "Right edge" : "Left edge"; }
}
