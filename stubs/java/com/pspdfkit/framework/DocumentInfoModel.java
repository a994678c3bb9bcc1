// Stand-in for the PDF SDK's DocumentInfoModel.
package com.pspdfkit.framework;

import com.pspdfkit.framework.ui.documentinfo.DocumentInfoGroup;
import java.util.List;

public class DocumentInfoModel implements DocumentInfoContract.ItemGroupsHolder {
    private final List<DocumentInfoGroup> itemGroups;

    public DocumentInfoModel(List<DocumentInfoGroup> itemGroups) { this.itemGroups = itemGroups; }

    @Override
    public List<DocumentInfoGroup> getItemGroups() { return itemGroups; }
}
