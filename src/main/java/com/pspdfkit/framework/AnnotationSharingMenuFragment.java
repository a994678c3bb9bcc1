/*
 * Shows a per-annotation sharing menu and carries out the chosen share. The work lives in a
 * fragment with no view, added to the PDF fragment's fragment manager under a fixed tag.
 * getOrCreate reuses or adds the fragment and stores the PdfFragment and annotation. showMenu then
 * builds a SharingMenu whose entries depend on the annotation type, and the menu calls back into
 * performShare with the target the user picked. File, stamp and sound shares run through a sharing
 * controller held in a field, while note and free text contents go straight to the target app. The
 * menu and controller are detached on pause, reattached on resume and cancelled by dismissMenu.
 */
package com.pspdfkit.framework;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.FileAnnotation;
import com.pspdfkit.annotations.SoundAnnotation;
import com.pspdfkit.annotations.StampAnnotation;
import com.pspdfkit.document.files.EmbeddedFile;
import com.pspdfkit.document.sharing.DefaultEmbeddedFileSharingController;
import com.pspdfkit.document.sharing.DocumentSharingController;
import com.pspdfkit.document.sharing.DocumentSharingIntentHelper;
import com.pspdfkit.document.sharing.DocumentSharingManager;
import com.pspdfkit.document.sharing.ShareAction;
import com.pspdfkit.document.sharing.ShareTarget;
import com.pspdfkit.framework.utilities.AnnotationUtils;
import com.pspdfkit.framework.utilities.FileSizes;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.ui.actionmenu.ActionMenu;
import com.pspdfkit.ui.actionmenu.SharingMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * This fragment is responsible for handling sharing flow of individual annotations.
 */
public final class AnnotationSharingMenuFragment extends Fragment implements SharingMenu.SharingMenuListener {

    /**
     * Used both to find a registered instance and to add a new one, so repeated getOrCreate calls
     * reuse the fragment already registered.
     */
    private static final String FRAGMENT_TAG = "com.pspdfkit.ui.AnnotationSharingMenuFragment.FRAGMENT_TAG";

    /**
     * Set by getOrCreate and cleared in onDetach; showMenu refuses to run while it is null.
     */
    @Nullable private PdfFragment pdfFragment;
    /**
     * Its type picks the menu entries and the share path; it is overwritten on every getOrCreate
     * call.
     */
    @Nullable private Annotation annotation;

    /**
     * The menu last shown by showMenu, kept so the lifecycle callbacks and dismissMenu can reach
     * it.
     */
    @Nullable private ActionMenu actionMenu;
    /**
     * Controller of the share that performShare started for file, stamp or sound annotations; it
     * stays set after the share starts so onResume can reattach it.
     */
    @Nullable private DocumentSharingController sharingController;

    /**
     * Retrieves the annotation sharing menu fragment from the {@link PdfFragment} if available, creates a new one otherwise.
     *
     * @param pdfFragment PdfFragment to get the fragment from.
     * @param annotation annotation which this fragment is responsible for.
     * @return new or already existing annotation sharing menu fragment.
     */
    @NonNull
    public static AnnotationSharingMenuFragment getOrCreate(@NonNull PdfFragment pdfFragment, @NonNull Annotation annotation) {
        // Looks up the instance registered under FRAGMENT_TAG, if any; the cast assumes only this
        // class uses that tag.
        AnnotationSharingMenuFragment fragment = (AnnotationSharingMenuFragment) pdfFragment.getFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new AnnotationSharingMenuFragment();
        }

        // Both fields are written on reused and new instances alike, so a reused fragment serves
        // the latest annotation.
        fragment.pdfFragment = pdfFragment;
        fragment.annotation = annotation;

        // Check if the fragment is already added.
        final FragmentManager fragmentManager = pdfFragment.requireFragmentManager();
        if (!fragment.isAdded()) {
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(fragment, FRAGMENT_TAG);
            // commitNow adds the fragment synchronously, so it is attached and has an activity by
            // the time the caller invokes showMenu.
            fragmentTransaction.commitNow();
        }
        return fragment;
    }

    public AnnotationSharingMenuFragment() {
        // Without a parent fragment the instance is retained across configuration changes, so its
        // menu, controller and annotation survive activity recreation.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() == null) {
            return;
        }

        // Reconnects the menu and controller to the current activity, which may be a new one after
        // recreation.
        if (actionMenu != null) {
            actionMenu.onAttach(getActivity());
        }
        if (sharingController != null) {
            sharingController.onAttach(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Detaches both on pause so they stop referring to an activity that may be destroyed;
        // onResume attaches them again.
        if (actionMenu != null) {
            actionMenu.onDetach();
        }
        if (sharingController != null) {
            sharingController.onDetach();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // showMenu returns false from here on until getOrCreate supplies a PdfFragment again.
        pdfFragment = null;
    }

    /**
     * Displays the annotation sharing menu.
     */
    public boolean showMenu() {
        // Returns false when any precondition is missing; otherwise the result is whatever the
        // menu's show() reports.
        if (getActivity() == null || pdfFragment == null || annotation == null) {
            return false;
        }

        final SharingMenu sharingMenu = new SharingMenu(getActivity(), this);
        // Cases with nothing to share (no embedded file, no bitmap, empty text) return false
        // before any menu appears; unlisted types fall to default and show the menu with no share
        // intents set.
        switch (annotation.getType()) {
            case FILE:
                final FileAnnotation fileAnnotation = (FileAnnotation) annotation;
                final EmbeddedFile file = fileAnnotation.getFile();
                if (file == null) {
                    return false;
                }

                sharingMenu.setTitle(file.getFileName());
                sharingMenu.setSharedFileName(file.getFileName());

                final List<Intent> shareIntents = new ArrayList<>();
                // First VIEW intent, pinned below to this app's own package.
                Intent intent = DocumentSharingIntentHelper.getShareIntent(getContext(), ShareAction.VIEW, file.getFileName());
                if (intent != null) {
                    // Offer this app itself as a viewer for the file.
                    intent.setPackage(getContext().getPackageName());
                    shareIntents.add(intent);
                }

                // A second, unpinned VIEW intent for the same file name, so other viewer apps are
                // offered alongside this app.
                intent = DocumentSharingIntentHelper.getShareIntent(getContext(), ShareAction.VIEW, file.getFileName());
                if (intent != null) {
                    shareIntents.add(intent);
                }
                // The SEND entry lets the user hand the file to apps that accept it rather than
                // open it.
                shareIntents.add(DocumentSharingIntentHelper.getShareIntent(getContext(), ShareAction.SEND, file.getFileName()));

                sharingMenu.setShareIntents(shareIntents);
                break;
            case SOUND:
                // The name is the annotation's default name plus .wav, then sanitized; a default
                // name of Sound reaches sanitizing as Sound.wav.
                String fileName = FileSizes.sanitizeFileName(AnnotationUtils.getDefaultFileName(getContext(), annotation) + ".wav");

                sharingMenu.setSharedFileName(fileName);

                sharingMenu.setShareIntents(Arrays.asList(
                        DocumentSharingIntentHelper.getShareIntent(getContext(), ShareAction.VIEW, fileName),
                        DocumentSharingIntentHelper.getShareIntent(getContext(), ShareAction.SEND, fileName)
                ));
                break;
            case STAMP:
                final StampAnnotation stampAnnotation = (StampAnnotation) annotation;
                final Bitmap bitmap = stampAnnotation.getBitmap();
                if (bitmap == null) {
                    return false;
                }

                // fileName was declared in the SOUND case, and switch cases share one scope, so it
                // is only assigned here.
                fileName = FileSizes.sanitizeFileName(AnnotationUtils.getDefaultFileName(getContext(), annotation) + ".jpg");
                sharingMenu.setSharedFileName(fileName);

                sharingMenu.setShareIntents(Arrays.asList(
                        DocumentSharingIntentHelper.getShareIntent(getContext(), ShareAction.VIEW, fileName),
                        DocumentSharingIntentHelper.getShareIntent(getContext(), ShareAction.SEND, fileName)
                ));
                break;
            case NOTE:
            case FREETEXT:
                final String annotationText = annotation.getContents();
                if (TextUtils.isEmpty(annotationText)) {
                    return false;
                }
                // Text annotations share only their contents, so no shared file name is set.
                sharingMenu.setShareIntents(Collections.singletonList(DocumentSharingIntentHelper.getShareTextIntent(annotationText)));
                break;
            default:
                break;
        }

        // Kept in the field so onPause, onResume and dismissMenu act on this menu.
        actionMenu = sharingMenu;
        return actionMenu.show();
    }

    /**
     * Shares the annotation using the given {@link ShareTarget}.
     *
     * @param shareTarget Target for annotation to be shared in.
     */
    @Override
    public void performShare(@NonNull ShareTarget shareTarget) {
        // Called by the sharing menu once the user picks a target; it does nothing without an
        // activity or an annotation.
        if (getActivity() == null || annotation == null) {
            return;
        }

        switch (annotation.getType()) {
            case FILE:
                final EmbeddedFile file = ((FileAnnotation) annotation).getFile();
                if (file == null) {
                    return;
                }

                // Each file-based case creates a new controller bound to the activity and target
                // and stores it, replacing any earlier one, so lifecycle callbacks forward to the
                // latest share.
                sharingController = new DefaultEmbeddedFileSharingController(getActivity(), shareTarget);
                DocumentSharingManager.shareEmbeddedFile(file, sharingController);
                break;
            case STAMP:
                final Bitmap bitmap = ((StampAnnotation) annotation).getBitmap();
                if (bitmap == null) {
                    return;
                }

                sharingController = new DefaultEmbeddedFileSharingController(getActivity(), shareTarget);
                DocumentSharingManager.shareBitmap(bitmap, sharingController);
                break;
            case SOUND:
                // Unlike the file and stamp cases, no content check comes before sharing a sound
                // annotation.
                final SoundAnnotation soundAnnotation = (SoundAnnotation) annotation;

                sharingController = new DefaultEmbeddedFileSharingController(getActivity(), shareTarget);
                DocumentSharingManager.shareSoundAnnotation(soundAnnotation, sharingController);
                break;
            case NOTE:
            case FREETEXT:
                // When selecting a note or free text annotation, we simply hand the text over to another app.
                final String annotationText = annotation.getContents();
                if (TextUtils.isEmpty(annotationText)) {
                    return;
                }

                final Intent sharedIntent = DocumentSharingIntentHelper.getShareTextIntent(annotationText);
                // Restricting the text intent to the target's package sends it straight to the
                // chosen app; sharingController is left unchanged on this path.
                sharedIntent.setPackage(shareTarget.getPackageName());
                startActivity(sharedIntent);
                break;
            default:
                // NOOP
                break;
        }
    }

    /**
     * Dismisses the annotation sharing menu.
     */
    public void dismissMenu() {
        // Clearing the field stops onResume from reattaching a dismissed menu.
        if (actionMenu != null) {
            actionMenu.dismiss();
            actionMenu = null;
        }

        if (sharingController != null) {
            // Cancels any share still in progress; the controller stays referenced.
            sharingController.cancelSharing();
        }
    }
}
