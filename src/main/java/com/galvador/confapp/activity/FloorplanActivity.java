/*
 * Shows conference floorplans as PDFs and links their exhibitor hotspots to exhibitor screens.
 * onCreate loads the stored plans through reloadContent, which opens the selected or first one,
 * and then starts a network refresh whose results come back through networkRequestDidFinish or
 * networkRequestFailed. openFloorplan shows a PDF that is already on disk in a PdfFragment, or
 * starts a file download whose finished path is saved and reopened. Once the document loads, an
 * exhibitor passed in the intent is zoomed to, and the visible page and rectangle are saved to
 * shared preferences. stateNotSaved gates every fragment change and picker dialog between
 * onSaveInstanceState and the next start or restore.
 */
package com.galvador.confapp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.LinkAnnotation;
import com.pspdfkit.annotations.actions.ActionType;
import com.pspdfkit.annotations.actions.UriAction;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.page.PageScrollDirection;
import com.pspdfkit.configuration.page.PageScrollMode;
import com.pspdfkit.document.DocumentSaveOptions;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.exceptions.PSPDFKitInitializationFailedException;
import com.pspdfkit.listeners.DocumentListener;
import com.pspdfkit.ui.PdfFragment;
import com.galvador.confapp.R;
import com.galvador.confapp.helpers.NetworkManager;
import com.galvador.confapp.model.datasources.ExhibitorObjectDataSource;
import com.galvador.confapp.model.datasources.FloorplanObjectDataSource;
import com.galvador.confapp.model.objects.ExhibitorObject;
import com.galvador.confapp.model.objects.FloorplanObject;
import com.galvador.confapp.view.EmptyView;

import java.io.File;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An Activity to show PDF-Floorplans.
 */
public class FloorplanActivity extends NavigationActivity implements DocumentListener {

    /**
     * Intent extra argument key to target exhibitor
     */
    public static final String ARG_EXHIBITOR = "exhibitor_identifier";

    /**
     * Handle of the pending floorplan list request; null when none is pending. It is compared by
     * identity to route callbacks.
     */
    private NetworkManager.NetworkRequest dataRequest;
    /**
     * Handle of the pending PDF download; null when none is pending. It is compared by identity in
     * the network callbacks.
     */
    private NetworkManager.NetworkRequest floorplanRequest;
    /**
     * Remembers whether the last list request was forced, so that its completion also downloads
     * the PDF again.
     */
    private boolean forcedDataRequest = false;

    protected View emptyView;

    /**
     * Plans from the local data source. It is set in reloadContent during onCreate, so the options
     * menu can read its size.
     */
    protected List<FloorplanObject> availableFloorplans;
    /**
     * Plan being shown or downloaded. It survives reloads when the reloaded list still contains an
     * equal object.
     */
    protected FloorplanObject selectedFloorplan;
    protected ExhibitorObjectDataSource exhibitorDataSource;

    Context context;
    /**
     * True from creation, start or restore until onSaveInstanceState. Floorplans are only opened
     * while it is true, because opening one commits a fragment transaction.
     */
    Boolean stateNotSaved;

    PdfFragment pdfFragment;
    PdfDocument pdfDocument;
    /**
     * Uri of the file the current fragment was created for. It is null until a file has been shown
     * in this instance.
     */
    private Uri shownPdfUri;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        supportsRefresh = true;
        screenName = "Floorplan";

        // Must be true before reloadContent below, or the first floorplan would not be opened.
        stateNotSaved = true;

        this.context = this;

        setContentView(R.layout.activity_floorplan);
        // Shows stored plans at once; the download that follows refreshes them and calls back
        // later.
        reloadContent();
        downloadData(false);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The picker entry appears only when there is more than one plan, and the list entry only
        // when no target exhibitor was passed in. The menu is rebuilt whenever reloadContent or a
        // data refresh invalidates it.
        if (availableFloorplans.size() > 1) {
            getMenuInflater().inflate(R.menu.menu_floorplan_multiple, menu);
        }
        if (getIntent().getStringExtra(ARG_EXHIBITOR) == null) {
            getMenuInflater().inflate(R.menu.menu_floorplan, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.floorplan_select:
                // No dialog is shown after the state has been saved, because choosing an item
                // would open a floorplan and commit a fragment transaction.
                if (stateNotSaved) {
                    // The titles keep the list order, so the clicked index "which" maps straight
                    // back to availableFloorplans.
                    final String[] titles = new String[availableFloorplans.size()];

                    int index = 0;
                    for (FloorplanObject floorplan : availableFloorplans) {
                        titles[index] = floorplan.getTitle();
                        index++;
                    }

                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(true);
                    builder.setItems(titles, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            FloorplanActivity.this.openFloorplan(availableFloorplans.get(which));
                        }
                    });
                    builder.show();
                }
                return true;

            case R.id.action_list:
                startActivity(new Intent(getApplicationContext(), ExhibitorListActivity.class));
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the PDF from app storage when present, or otherwise requests its download. The
     * downloaded path later comes back through networkRequestDidFinish, which calls reloadContent
     * and so this method again. The selection is recorded even when the state is saved, so a later
     * reload reopens the same plan.
     */
    public void openFloorplan(final FloorplanObject floorplan) {
        this.floorplanRequest = null;
        this.selectedFloorplan = floorplan;

        if (stateNotSaved) {
            // Load PDF from File or Network
            File pdfFile = null;
            // The stored path is relative to the app's private files directory.
            if (floorplan.getPdfPath() != null) {
                pdfFile = new File(getFilesDir(), floorplan.getPdfPath());
            }

            if (pdfFile == null || !pdfFile.exists() || pdfFile.isDirectory()) {
                if (floorplan.getPdfRequestPath() != null) {
                    // Because floorplanRequest was cleared at the start of this method, a download
                    // starts here only while no list request is pending. The list completion
                    // reopens the plan, or downloads it when the refresh was forced.
                    if (dataRequest == null && floorplanRequest == null)
                        floorplanRequest = NetworkManager.startFileDownload(floorplan.getPdfRequestPath(), this);
                }
            } else {
                // PDF from file
                Uri uri = Uri.fromFile(pdfFile);
                try {

                    // A fragment already in R.id.pdf is kept while it shows the same file. The uri
                    // and the document listener are used only when a new fragment is created.
                    pdfFragment = (PdfFragment) getSupportFragmentManager().findFragmentById(R.id.pdf);
                    // A fragment restored by the fragment manager while shownPdfUri is still null
                    // is kept as it is.
                    if (pdfFragment == null || (shownPdfUri != null && !shownPdfUri.equals(uri))) {
                        pdfFragment = PdfFragment.newInstance(uri, new PdfConfiguration.Builder()
                                .scrollDirection(PageScrollDirection.VERTICAL)
                                .scrollMode(PageScrollMode.PER_PAGE)
                                .build());
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.pdf, pdfFragment)
                                .commit();

                        // The listener is attached before the document loads, so onDocumentLoaded
                        // and onPageClick reach this activity.
                        pdfFragment.addDocumentListener(this);
                    }
                    // When PSPDFKit initialisation throws, this is skipped and the current view
                    // stays unchanged.
                    shownPdfUri = uri;

                } catch (PSPDFKitInitializationFailedException e) {
                }
            }
        }
    }

    @Override
    public void downloadData(boolean force) {
        // The handle is kept so that networkRequestDidFinish can tell this response from a PDF
        // download.
        dataRequest = NetworkManager.startFloorplansConnection(this, force);
        forcedDataRequest = force;
    }

    /**
     * Reads the plans from the local data source each time it is called; nothing is cached here.
     */
    protected List<FloorplanObject> getAvailableFloorplans() {
        return (new FloorplanObjectDataSource()).getFloorplanObjects();
    }

    @Override
    public void reloadContent() {
        // Rebuilds the list, swaps between the empty view and the PDF, and refreshes the menu
        // whose entries depend on the list size.
        availableFloorplans = getAvailableFloorplans();

        if (availableFloorplans.size() > 0) {
            // The empty view is removed once plans exist, so it never covers the PDF container.
            if (emptyView != null) {
                ((LinearLayout) emptyView.getParent()).removeView(emptyView);
                emptyView = null;
            }

            if (stateNotSaved) {
                // Keeps the current plan across reloads when an equal one is still listed;
                // otherwise falls back to the first entry.
                if (selectedFloorplan != null && availableFloorplans.contains(selectedFloorplan)) {
                    openFloorplan(selectedFloorplan);
                } else {
                    openFloorplan(availableFloorplans.get(0));
                }
            }
        } else if (emptyView == null) {
            // Added only once, because emptyView stays non-null until plans appear.
            emptyView = EmptyView.newInstance(this, R.drawable.empty_image_floorplan, R.string.floorplan_empty);
            ((LinearLayout) findViewById(R.id.pdf)).addView(emptyView);
        }

        supportInvalidateOptionsMenu();
    }

    @Override
    public void networkRequestDidFinish(final NetworkManager.NetworkRequest sender, final Object object) {
        // A finished download delivers the saved file path as its result object.
        if (sender == this.floorplanRequest) {
            this.selectedFloorplan.setPdfPath((String) object);
            // Stored exhibitor positions are cleared because they belonged to the previous PDF.
            this.selectedFloorplan.setExhibitorPositions(null);

            // Only a complete download is persisted, so an unfinished file path is not stored in
            // the data source.
            if (floorplanRequest.complete) {
                FloorplanObjectDataSource objectDS = new FloorplanObjectDataSource();
                objectDS.saveObject(this.selectedFloorplan);
            }

            this.floorplanRequest = null;

            if (availableFloorplans != null) {
                // The reload finds the file on disk and opens it in the fragment.
                reloadContent();
            }

        } else if (sender == this.dataRequest) {
            if (this.selectedFloorplan != null) {
                this.dataRequest = null;

                // The fetched row replaces the selected floorplan, keeping the PDF path and exhibitor
                // positions that the feed does not carry, and the fetched list replaces the picker's.
                FloorplanObject fetched = new FloorplanObjectDataSource().getObject(selectedFloorplan.getIdentifier());
                fetched.setPdfPath(selectedFloorplan.getPdfPath());
                fetched.setExhibitorPositions(selectedFloorplan.getExhibitorPositions());
                this.selectedFloorplan = fetched;
                availableFloorplans = getAvailableFloorplans();
                supportInvalidateOptionsMenu();

                // A forced refresh also downloads the PDF again, even when a copy is already on
                // disk.
                if (forcedDataRequest)
                    floorplanRequest = NetworkManager.startFileDownload(this.selectedFloorplan.getPdfRequestPath(), this);
            } else {
                // First visit: nothing was there to select, so the plans that arrived are shown now.
                this.dataRequest = null;
                reloadContent();
            }

        }
        // The shared request counter is decremented for each callback and never left below zero;
        // loading ends when it reaches zero.
        networkRequestCount--;
        if (networkRequestCount <= 0) {
            networkRequestCount = 0;
            toggleLoading(false);
        }
    }

    @Override
    public void networkRequestFailed(final NetworkManager.NetworkRequest sender, final Error error) {
        // Clearing the failed handle lets a later openFloorplan start a download again, since that
        // step checks that dataRequest is null.
        if (sender == this.floorplanRequest) {
            floorplanRequest = null;
        } else if (sender == this.dataRequest) {
            dataRequest = null;
        }
        networkRequestCount--;
        if (networkRequestCount <= 0) {
            networkRequestCount = 0;
            toggleLoading(false);
        }
        // The error is shown after the loading state is reset.
        NetworkManager.presentError(this, error);
    }

    @Override
    public boolean onPageClick(PdfDocument document, int pageIndex, MotionEvent event, PointF pagePosition, Annotation clickedAnnotation) {
        if (clickedAnnotation != null && clickedAnnotation.getType() == AnnotationType.LINK) {
            LinkAnnotation linkAnnotation = (LinkAnnotation) clickedAnnotation;
            if (linkAnnotation.getAction() != null && linkAnnotation.getAction().getType() != null) {
                if (linkAnnotation.getAction().getType() == ActionType.URI) {
                    UriAction action = (UriAction) linkAnnotation.getAction();
                    if (action.getUri().matches(".*/exhibitor(s)?/.*")) {
                        // The data source is created on the first exhibitor tap and reused
                        // afterwards.
                        if (exhibitorDataSource == null) {
                            exhibitorDataSource = new ExhibitorObjectDataSource();
                        }
                        String exhibitorNumbers = action.getUri().replaceFirst(".*/exhibitor(s)?/", "");
                        final String[] exhibitorArray = exhibitorNumbers.split("/");
                        final String[] exhibitors = new String[exhibitorArray.length];
                        final String[] identifiers = new String[exhibitorArray.length];
                        for (int i = 0; i < exhibitorArray.length; i++) {
                            ExhibitorObject exhibitor = (ExhibitorObject) exhibitorDataSource.getObject(exhibitorArray[i]);
                            // The first identifier with no stored exhibitor shows the not-found
                            // dialog and returns false, so no partial list is offered.
                            if (exhibitor == null) {
                                try {
                                    throw new NullPointerException("Exhibitor not found!");
                                } catch (NullPointerException ex) {
                                    notFoundExhibitorBuilder().show();
                                    return false;
                                }
                            }
                            identifiers[i] = exhibitor.getIdentifier();
                            if (exhibitor.getStandNumber() != null && exhibitor.getStandNumber().length() > 0) {
                                // A non-empty stand number is formatted with the stand label, for
                                // example "Name (Stand 12)" where the format string puts label and
                                // number together.
                                String standNumber = getResources().getString(R.string.exhibitor_stand_textformat, getResources().getString(R.string.exhibitor_stand), exhibitor.getStandNumber());
                                exhibitors[i] = exhibitor.getName() + " (" + standNumber + ")";
                            } else {
                                exhibitors[i] = exhibitor.getName();
                            }
                        }

                        // The toast appears only when splitting the remainder yields no parts, for
                        // example when nothing but "/" follows the exhibitor segment.
                        if (exhibitors.length == 0) {
                            Toast.makeText(context, R.string.floorplan_stand_empty, Toast.LENGTH_SHORT).show();
                        } else {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setCancelable(true);
                            builder.setTitle(R.string.appointment_input_title_exhibitor);
                            builder.setItems(exhibitors, (dialog, which) -> {
                                dialog.dismiss();
                                final Intent intent = new Intent(context, ExhibitorActivity.class);
                                // identifiers shares its indexes with the displayed names, so
                                // "which" selects the matching exhibitor.
                                intent.putExtra("object", identifiers[which]);
                                context.startActivity(intent);
                            });
                            builder.show();
                        }

                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds a cancelable dialog but does not show it; callers call show().
     */
    public AlertDialog.Builder notFoundExhibitorBuilder() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("Exhibitor not found");
        builder.setMessage("This could mean this exhibitor is not linked properly.\nGet in touch with the exhibition manager to solve the issue.");
        return builder;
    }

    @Override
    public boolean onDocumentClick() {
        return false;
    }

    @Override
    public void onDocumentLoaded(@NonNull PdfDocument document) {
        pdfDocument = document;

        Bundle intentExtras = getIntent().getExtras();
        // When extras exist without the exhibitor key, the not-found dialog is shown. With no
        // extras at all, nothing is shown.
        if (intentExtras != null) {
            Object intentIdentifier = intentExtras.get(ARG_EXHIBITOR);
            if (intentIdentifier != null) {
                try {
                    findAnnotationForExhibitor(intentIdentifier.toString());
                } catch (JSONException e) {
                    notFoundExhibitorBuilder().show();
                }
            } else {
                notFoundExhibitorBuilder().show();
            }
        }
        // Saving the initial view here means a later restore zooms back even if the user never
        // moved.
        saveViewState();
    }

    @Override
    public void onDocumentLoadFailed(@NonNull Throwable exception) {

    }

    @Override
    public void onDocumentZoomed(@NonNull PdfDocument document, int pageIndex, float scaleFactor) {

    }

    @Override
    public void onPageChanged(PdfDocument document, int pageIndex) {

    }

    @Override
    public void onDocumentSaved(@NonNull PdfDocument document) {

    }

    @Override
    public void onDocumentSaveFailed(@NonNull PdfDocument document, @NonNull Throwable exception) {

    }

    @Override
    public void onPageUpdated(@NonNull PdfDocument document, int pageIndex) {

    }

    @Override
    public boolean onDocumentSave(@NonNull PdfDocument document, @NonNull DocumentSaveOptions documentSaveOptions) {
        return false;
    }

    @Override
    public void onDocumentSaveCancelled(PdfDocument document) {

    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // From here until the next start or restore, no floorplan is opened and no picker is shown.
        stateNotSaved = false;
        saveViewState();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Back from another screen without a restore: transactions are allowed again.
        stateNotSaved = true;
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reopening is allowed again before the saved view is applied to the fragment.
        stateNotSaved = true;
        restoreViewState();
    }

    /**
     * blockingIterable blocks the calling thread until the provider emits the link annotations.
     */
    protected Iterable<Annotation> getIterableAnnotation() {
        return pdfDocument.getAnnotationProvider().getAllAnnotationsOfType(EnumSet.of(AnnotationType.LINK)).blockingIterable();
    }

    /**
     * Zooms the fragment to the link annotation for an exhibitor. A full exhibitor link is
     * compared for exact equality with each annotation's URI, and every match is zoomed to in
     * turn. A bare identifier is matched against the "/"-separated parts that remain after the
     * host path is removed, and the first match is zoomed to before returning. The zoom is
     * animated over 250 ms.
     */
    private void findAnnotationForExhibitor(String identifier) throws JSONException {
        for (Annotation annotation : getIterableAnnotation()) {
            String annotationJSON = annotation.toInstantJson();
            JSONObject annotationJSONObject = new JSONObject(annotationJSON);
            JSONObject actionJSONObject = new JSONObject(annotationJSONObject.get("action").toString());
            String actionUri = actionJSONObject.get("uri").toString();

            if (identifier.contains("www.ca.app/exhibitor/") || identifier.contains("www.ca.app/exhibitors/")) {
                if (actionUri.equals(identifier)) {
                    RectF rectF = annotation.getBoundingBox();
                    int pageIndex = annotation.getPageIndex();
                    pdfFragment.zoomTo(rectF, pageIndex, 250);
                }
            } else {
                // A URI without either exhibitor path stays empty, and it only matches when the
                // identifier is itself empty.
                String actionUriNeedsFormating = "";
                if (actionUri.contains("www.ca.app/exhibitor/")) {
                    actionUriNeedsFormating = actionUri.replace("www.ca.app/exhibitor/", "");
                } else if (actionUri.contains("www.ca.app/exhibitors/")) {
                    actionUriNeedsFormating = actionUri.replace("www.ca.app/exhibitors/", "");
                }
                // For example, a URI ending in exhibitors/12/34 splits into parts that include 12
                // and 34, so identifier 12 matches.
                if (Arrays.asList(actionUriNeedsFormating.split("/")).contains(identifier)) {
                    RectF rectF = annotation.getBoundingBox();
                    int pageIndex = annotation.getPageIndex();
                    pdfFragment.zoomTo(rectF, pageIndex, 250);
                    return;
                }
            }
        }
    }

    /**
     * Writes the current page index and visible page rectangle to the default shared preferences,
     * which restoreViewState reads back.
     */
    private void saveViewState() {
        // No floorplan shown yet, nothing to save
        if (pdfFragment == null) {
            return;
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        PdfFragment fragment = pdfFragment;
        int pageIndex = fragment.getPageIndex();
        RectF visibleRect = new RectF();
        // The listener is attached again here; the fragment may be one restored by the system
        // rather than created in openFloorplan.
        pdfFragment.addDocumentListener(this);
        fragment.getVisiblePdfRect(visibleRect, pageIndex);

        sharedPreferences.edit()
                .putInt("LAST_PAGE_INDEX", pageIndex)
                .putFloat("LAST_PAGE_RECT_TOP", visibleRect.top)
                .putFloat("LAST_PAGE_RECT_RIGHT", visibleRect.right)
                .putFloat("LAST_PAGE_RECT_BOTTOM", visibleRect.bottom)
                .putFloat("LAST_PAGE_RECT_LEFT", visibleRect.left)
                .apply();
    }

    private void restoreViewState() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Runs only when a view was saved earlier and a fragment exists; the stored rectangle is
        // applied with no animation (duration 0).
        if (sharedPreferences.contains("LAST_PAGE_INDEX") && pdfFragment != null) {
            int lastPageIndex = sharedPreferences.getInt("LAST_PAGE_INDEX", 0);
            float lastPageRectTop = sharedPreferences.getFloat("LAST_PAGE_RECT_TOP", 0);
            float lastPageRectRight = sharedPreferences.getFloat("LAST_PAGE_RECT_RIGHT", 0);
            float lastPageRectBottom = sharedPreferences.getFloat("LAST_PAGE_RECT_BOTTOM", 0);
            float lastPageRectLeft = sharedPreferences.getFloat("LAST_PAGE_RECT_LEFT", 0);
            RectF lastVisibleRect = new RectF(lastPageRectLeft, lastPageRectTop, lastPageRectRight, lastPageRectBottom);
            pdfFragment.addDocumentListener(this);
            pdfFragment.zoomTo(lastVisibleRect, lastPageIndex, 0);
        }
    }

}
