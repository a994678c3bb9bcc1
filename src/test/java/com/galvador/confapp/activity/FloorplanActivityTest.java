/*
 * Floor plans and event maps are fetched into the stored FloorplanObjects, and their PDFs are
 * downloaded into the app's files directory. Exhibitors are fetched before each test, so stand
 * links can be resolved to names. Link taps are sent straight to onPageClick with a made-up
 * LinkAnnotation. The chosen exhibitor is read from the intent of the screen the dialog starts.
 * Most checks read either the latest alert dialog or the stored plans, so the order of taps and
 * reads matters.
 */
package com.galvador.confapp.activity;

import static com.galvador.confapp.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.galvador.confapp.R;
import com.galvador.confapp.helpers.NetworkManager;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.datasources.FloorplanObjectDataSource;
import com.galvador.confapp.model.objects.FloorplanObject;
import com.galvador.confapp.model.objects.SystemObject;
import com.pspdfkit.annotations.LinkAnnotation;
import com.pspdfkit.annotations.actions.UriAction;
import com.pspdfkit.framework.InternalDocument;
import com.pspdfkit.ui.PdfFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The floor plans and event maps of the sample show from the back-end stand-in; the viewer stops at the PDF SDK's
 * licence refusal, so the link handling is tried with a fragment and a document handed to the screen.
 */
public class FloorplanActivityTest extends ContentTestCase {

    @Before
    public void fetchExhibitors() throws Exception {
        // Stand links in standLinksOfferTheirExhibitors resolve EX1 and EX2 against the exhibitors
        // stored here.
        fetch(NetworkManager.startExhibitorsConnection(null, true));
    }

    @Test
    public void floorPlanTileDownloadsTheChosenPlanAndStopsAtTheLicence() throws Exception {
        // The controller is kept so the test can drive the screen's lifecycle later.
        ActivityController<FloorplanActivity> controller = open(TileMenuGridFragment.Type.Exhibition, R.string.tilemenu_title_floorplan, FloorplanActivity.class);
        FloorplanActivity plans = controller.get();

        // First visit: the plans arrive, the first one's PDF is downloaded and the viewer stops at the licence refusal.
        await(() -> "hall_a.pdf".equals(pdfPath("F1")));
        // The downloaded PDF is stored under the file name kept in the plan's PDF path.
        assertTrue(new File(plans.getFilesDir(), "hall_a.pdf").exists());
        // The licence refusal leaves no PdfFragment in the R.id.pdf container.
        assertNull(plans.getSupportFragmentManager().findFragmentById(R.id.pdf));

        // Back from another screen, whose start saved this one's state, the picker is offered.
        controller.pause().stop().saveInstanceState(new Bundle()).restart().resume();
        shadowOf(plans).clickMenuItem(R.id.floorplan_select);
        assertEquals(Arrays.asList("Hall A", "Hall B", "Venue"), items());
        // Item 1 is Hall B, plan F2, whose PDF path is set once its download ends.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        await(() -> "hall_b.pdf".equals(pdfPath("F2")));
        assertEquals("Hall B", plans.selectedFloorplan.getTitle());
    }

    @Test
    public void plansThatArriveWhileOneIsShownReachThePicker() throws Exception {
        // An earlier visit left only Hall A, under an older title and with its PDF; the plans are due again.
        fetch(NetworkManager.startFloorplansConnection(null, true));
        // The stored plans are edited by hand: Hall A keeps an older title and an existing PDF,
        // and F2 and F4 are removed.
        FloorplanObjectDataSource plans = new FloorplanObjectDataSource();
        FloorplanObject hallA = plans.getObject("F1");
        hallA.setTitle("Old hall");
        hallA.setPdfPath("hall_a.pdf");
        plans.saveObject(hallA);
        plans.removeObject("F2");
        plans.removeObject("F4");
        // An empty file is enough for Hall A's PDF to exist on disk.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "hall_a.pdf").createNewFile();
        // An update time of Date(0) makes the plans due for fetching again.
        LocalDataHelper.getInstance().getSystem().setUpdated(SystemObject.UpdatedDate.Floorplans, new Date(0));

        FloorplanActivity plan = Robolectric.buildActivity(FloorplanActivity.class).setup().get();
        // The refetch brings the store back to three plans while Hall A is already selected.
        await(() -> plan.availableFloorplans.size() == 3);
        // The selected plan shows the fetched title but keeps the PDF path it already had.
        assertEquals("Hall A", plan.selectedFloorplan.getTitle());
        assertEquals("hall_a.pdf", plan.selectedFloorplan.getPdfPath());
        shadowOf(plan).clickMenuItem(R.id.floorplan_select);
        assertEquals(Arrays.asList("Hall A", "Hall B", "Venue"), items());
    }

    @Test
    public void mapsTileOpensTheEventMaps() throws Exception {
        // The Conference page offers the maps once the plans feed has brought some.
        NetworkManager.startFloorplansConnection(null, true);
        // This connection is started without fetch, so the test waits for the maps to be stored.
        await(() -> new FloorplanObjectDataSource().getMapObjects().size() > 0);
        EventMapActivity maps = open(TileMenuGridFragment.Type.Conference, R.string.tilemenu_title_maps, EventMapActivity.class).get();

        await(() -> "conference_level.pdf".equals(pdfPath("F3")));
        shadowOf(maps).clickMenuItem(R.id.floorplan_select);
        // The maps picker lists only the map plans; "Venue" appears both here and among the floor
        // plans.
        assertEquals(Arrays.asList("Conference level", "Venue"), items());
    }

    @Test
    public void standLinksOfferTheirExhibitors() throws Exception {
        // Stamps the plans as updated now, unlike the Date(0) above that makes them due again.
        LocalDataHelper.getInstance().getSystem().setUpdated(SystemObject.UpdatedDate.Floorplans, new Date());
        FloorplanActivity plan = Robolectric.buildActivity(FloorplanActivity.class).setup().get();

        // A single-exhibitor link still offers a one-item dialog of "name (Stand ...)";
        // onPageClick returns true when it handled the tap.
        assertTrue(tap(plan, "http://www.ca.app/exhibitor/EX1"));
        assertEquals(Arrays.asList("Acme Widgets Ltd (Stand A10)"), items());
        assertEquals("EX1", chosenExhibitor(plan, 0));

        // The plural form lists each id from the path in order, so item 1 is EX2.
        assertTrue(tap(plan, "http://www.ca.app/exhibitors/EX1/EX2"));
        assertEquals(Arrays.asList("Acme Widgets Ltd (Stand A10)", "Globex Systems (Stand B22)"), items());
        assertEquals("EX2", chosenExhibitor(plan, 1));

        // An unknown id spoils the link: the tap is not handled, the user is told.
        assertFalse(tap(plan, "http://www.ca.app/exhibitors/EX1/EX9"));
        assertEquals("Exhibitor not found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void anExhibitorsPlanZoomsToItsStandAndKeepsTheView() throws Exception {
        ActivityController<FloorplanActivity> controller = Robolectric.buildActivity(FloorplanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FloorplanActivity.class).putExtra(FloorplanActivity.ARG_EXHIBITOR, "EX2")).setup();
        // Waits until plan F1 has a PDF path.
        await(() -> pdfPath("F1"));
        // Behind the licence check: the fragment and document the SDK would give.
        FloorplanActivity plan = controller.get();
        plan.pdfFragment = new PdfFragment();
        // commitNow attaches the fragment at once, so it is in place before onDocumentLoaded runs.
        plan.getSupportFragmentManager().beginTransaction().replace(R.id.pdf, plan.pdfFragment).commitNow();
        InternalDocument document = new InternalDocument();
        // All three links are on page 0; only the middle one (220 to 360) belongs to EX2.
        document.getAnnotationProvider().addAnnotationToPageAsync(new LinkAnnotation(0, new RectF(40, 160, 180, 60), new UriAction("http://www.ca.app/exhibitor/EX1"))).blockingAwait();
        document.getAnnotationProvider().addAnnotationToPageAsync(new LinkAnnotation(0, new RectF(220, 160, 360, 60), new UriAction("http://www.ca.app/exhibitor/EX2"))).blockingAwait();
        // Another stand whose id starts with the same letters is not this exhibitor's.
        document.getAnnotationProvider().addAnnotationToPageAsync(new LinkAnnotation(0, new RectF(400, 160, 540, 60), new UriAction("http://www.ca.app/exhibitor/EX20"))).blockingAwait();

        // Called directly, as the SDK would call it; the view must match EX2's rectangle exactly,
        // not EX20's, whose id starts with the same letters.
        plan.onDocumentLoaded(document);
        assertEquals(new RectF(220, 160, 360, 60), visible(plan));

        // After recreation, the new activity must show the same rectangle without a new document
        // load.
        controller.recreate();
        assertEquals(new RectF(220, 160, 360, 60), visible(controller.get()));
    }

    /**
     * From the main menu's tile for the page, that page's tile with the given title: the screen it opens.
     */
    private static <T extends Activity> ActivityController<T> open(TileMenuGridFragment.Type page, int title, Class<T> type) throws Exception {
        FragmentActivity menu = Robolectric.buildActivity(TileMainMenuActivity.class).setup().get();
        // Exhibition has a fixed tile title; other pages take theirs from the current show, so a
        // show must already be stored.
        int pageTitle = page == TileMenuGridFragment.Type.Exhibition ? R.string.tilemenu_title_exhibition
                : LocalDataHelper.getInstance().getCurrentShow().getConferenceTileTitleId();
        menu = Robolectric.buildActivity(TileSubMenuActivity.class, tile(menu, TileMenuGridFragment.Type.Home, menu.getString(pageTitle))).setup().get();
        // The controller is returned after setup so callers can still drive the lifecycle.
        return Robolectric.buildActivity(type, tile(menu, page, menu.getString(title))).setup();
    }

    private static String pdfPath(String plan) {
        FloorplanObject object = new FloorplanObjectDataSource().getObject(plan);
        // Null while the plan is not stored, which keeps an await on it waiting.
        return object == null ? null : object.getPdfPath();
    }

    private static List<CharSequence> items() {
        // Always reads the most recent dialog, so it must run after the click that opens the
        // dialog in question.
        return Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
    }

    private static boolean tap(FloorplanActivity plan, String uri) {
        // Only the annotation matters to these checks; the page is 0 and the other arguments are
        // null.
        return plan.onPageClick(null, 0, null, null, new LinkAnnotation(0, new RectF(), new UriAction(uri)));
    }

    private static String chosenExhibitor(Activity plan, int item) {
        // Clicking a dialog item must start ExhibitorActivity, and that screen's identifier extra
        // is returned.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        Intent next = shadowOf(plan).getNextStartedActivity();
        assertEquals(ExhibitorActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra(ExhibitorActivity.ARG_IDENTIFIER);
    }

    private static RectF visible(FloorplanActivity plan) {
        RectF visible = new RectF();
        // Fills the out rectangle with the visible area of page 0.
        plan.pdfFragment.getVisiblePdfRect(visible, 0);
        return visible;
    }
}
