// Stand-in for the PDF SDK's DocumentInfoContract.
package com.pspdfkit.framework;

import com.pspdfkit.framework.ui.documentinfo.DocumentInfoGroup;
import com.pspdfkit.framework.ui.documentinfo.DocumentInfoItem;
import io.reactivex.Single;
import java.util.List;

public interface DocumentInfoContract {
    interface EditModeController {
        void bind(BaseView view, BaseModel model);
        BaseModel createModel();
        void unbind();
        void toggleEditingMode();
    }

    interface DocumentInfoDataSource {
        Single<List<DocumentInfoGroup>> getItemGroups();
        void applyItemChange(DocumentInfoItem item);
        void saveDocument();
    }

    interface DocumentInfoView extends BaseView {
        void setItems(List<DocumentInfoGroup> groups);
        List<DocumentInfoGroup> getItems();
        boolean isEditing();
        void enterEditingMode();
        void exitEditingMode();
    }

    interface ItemGroupsHolder extends BaseModel {
        List<DocumentInfoGroup> getItemGroups();
    }

    interface Adapter {
        void setItems(List<DocumentInfoGroup> groups);
        List<DocumentInfoGroup> getItems();
        void enableEditing();
        void disableEditing();
        boolean isEditable();
    }
}
