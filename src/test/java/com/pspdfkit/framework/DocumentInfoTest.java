/*
 * Builds document info groups from an in-memory document's metadata through DocumentInfoPresenter.
 * It then drives DocumentInfoModeController against a view that only records items and the editing
 * flag. Toggling twice enters and then leaves edit mode, and leaving writes edited items back to
 * the metadata. A mode change listener can keep the view editing. The last test writes an item to
 * a Parcel and reads it back.
 */
package com.pspdfkit.framework;

import static org.junit.Assert.*;

import android.os.Parcel;
import com.pspdfkit.framework.ui.documentinfo.DocumentInfoGroup;
import com.pspdfkit.framework.ui.documentinfo.DocumentInfoItem;
import com.pspdfkit.ui.documentinfo.OnDocumentInfoViewModeChangeListener;
import com.pspdfkit.utils.Size;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Group G: document info items from the metadata, edit mode saving changes back, and the items' parcels. */
@RunWith(RobolectricTestRunner.class)
public class DocumentInfoTest {
    @Test
    public void editsGoBackToTheMetadataWhenEditingEnds() {
        InternalDocument document = new InternalDocument(new Size(100, 100));
        document.getPdfMetadata().setTitle("Floor plan");
        DocumentInfoPresenter presenter = new DocumentInfoPresenter(RuntimeEnvironment.getApplication(), document);
        // blockingGet waits for the groups. In group 0 the title is the first item and the
        // keywords are the fifth.
        List<DocumentInfoGroup> groups = presenter.getItemGroups().blockingGet();
        DocumentInfoItem title = groups.get(0).getItems().get(0);
        assertEquals("Floor plan", title.getContent());
        DocumentInfoItem keywords = groups.get(0).getItems().get(4);
        // Only the item changes here; the metadata is updated once editing ends below.
        keywords.setContent("hall ,stand");
        // The first item of the third group reads "1" for this document built with a single page
        // size.
        assertEquals("1", groups.get(2).getItems().get(0).getContent());

        FakeView view = new FakeView();
        DocumentInfoModeController controller = new DocumentInfoModeController(presenter);
        controller.bind(view, new DocumentInfoModel(groups));
        controller.toggleEditingMode();
        assertTrue(view.editing);
        controller.toggleEditingMode();
        assertFalse(view.editing);
        // The keywords text "hall ,stand" is split at the comma and trimmed into two entries.
        assertEquals(Arrays.asList("hall", "stand"), document.getPdfMetadata().getKeywords());
    }

    @Test
    public void listenerCanKeepEditingOpen() {
        FakeView view = new FakeView();
        view.editing = true;
        DocumentInfoModeController controller = new DocumentInfoModeController(
                new DocumentInfoPresenter(RuntimeEnvironment.getApplication(), new InternalDocument(new Size(1, 1))));
        controller.bind(view, new DocumentInfoModel(Collections.emptyList()));
        controller.addModeChangeListener(new OnDocumentInfoViewModeChangeListener() {
            @Override public boolean onDocumentInfoViewEditingModeEnter() { return false; }
            // Returning true from the exit callback stops the controller leaving edit mode. The
            // view, which starts in edit mode, therefore stays editing after the toggle.
            @Override public boolean onDocumentInfoViewEditingModeExit() { return true; }
        });
        controller.toggleEditingMode();
        assertTrue(view.editing);
    }

    @Test
    public void itemSurvivesParcel() {
        DocumentInfoItem item = new DocumentInfoItem(DocumentInfoItem.ItemType.TYPE_16, "Title", "Content", true);
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so it must be rewound before CREATOR
        // can read the item.
        parcel.setDataPosition(0);
        DocumentInfoItem read = DocumentInfoItem.CREATOR.createFromParcel(parcel);
        assertEquals(DocumentInfoItem.ItemType.TYPE_16, read.getType());
        assertEquals("Content", read.getContent());
        assertTrue(read.isEditable());
    }

    /**
     * Implements the view contract with plain fields, so the controller's calls to enter and exit
     * editing can be checked through editing.
     */
    private static final class FakeView implements DocumentInfoContract.DocumentInfoView {
        List<DocumentInfoGroup> items = new ArrayList<>();
        boolean editing;

        @Override public void setItems(List<DocumentInfoGroup> groups) { items = groups; }
        @Override public List<DocumentInfoGroup> getItems() { return items; }
        @Override public boolean isEditing() { return editing; }
        @Override public void enterEditingMode() { editing = true; }
        @Override public void exitEditingMode() { editing = false; }
    }
}
