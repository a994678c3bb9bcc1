/*
 * Supplies the document info screen with its data and writes edits back into the document.
 * getItemGroups() builds three groups from the document on a background scheduler: editable
 * content (title, author, subject, page binding, keywords), read-only change details (dates,
 * creator, producer) and read-only size (page count, file size). applyItemChange() copies an
 * item's content back into the document's PDF metadata or page binding. saveDocument() then writes
 * the document in the background and notifies the save listeners on the main thread. Values are
 * turned into strings here and parsed back in applyItemChange(), so the two formats must stay in
 * step.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.text.format.Formatter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.ConfigurationCompat;

import com.pspdfkit.R;
import com.pspdfkit.document.metadata.DocumentPdfMetadata;
import com.pspdfkit.framework.ui.documentinfo.DocumentInfoGroup;
import com.pspdfkit.framework.ui.documentinfo.DocumentInfoItem;
import static com.pspdfkit.framework.ui.documentinfo.DocumentInfoItem.ItemType.*;
import com.pspdfkit.framework.ui.documentinfo.PageBindingItem;
import com.pspdfkit.framework.utilities.FileSizes;
import com.pspdfkit.framework.utilities.ListenerSet;
import com.pspdfkit.ui.documentinfo.OnDocumentInfoViewSaveListener;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class DocumentInfoPresenter implements DocumentInfoContract.DocumentInfoDataSource {

    @NonNull private final Context context;
    @NonNull private final InternalDocument document;

    @NonNull private final ListenerSet<OnDocumentInfoViewSaveListener> saveListeners = new ListenerSet<>();

    public DocumentInfoPresenter(@NonNull Context context, @NonNull InternalDocument document) {
        this.context = context;
        this.document = document;
    }

    @NonNull
    @Override
    public Single<List<DocumentInfoGroup>> getItemGroups() {
        // The groups are built only when the Single is subscribed, and on the given scheduler
        // rather than on the caller's thread.
        return Single.fromCallable(this::createItemGroups)
                .subscribeOn(Analytics.getSchedulers().getScheduler(15));
    }

    /**
     * Groups come back in display order: content, changes, size. The last item constructor
     * argument marks an item as editable, and the items built here pass true only in the content
     * group.
     */
    private List<DocumentInfoGroup> createItemGroups() throws Exception {
        final List<DocumentInfoItem> itemsContent = new ArrayList<>();

        // Objects.toString with a default of "" turns a missing metadata value into an empty
        // string, so these fields never reach the view as null.
        itemsContent.add(new DocumentInfoItem(
                DocumentInfoItem.ItemType.TITLE,
                context.getString(R.string.pspdf__document_info_title),
                Objects.toString(document.getPdfMetadata().getTitle(), ""),
                true));

        itemsContent.add(new DocumentInfoItem(
                DocumentInfoItem.ItemType.AUTHOR,
                context.getString(R.string.pspdf__document_info_author),
                Objects.toString(document.getPdfMetadata().getAuthor(), ""),
                true));

        itemsContent.add(new DocumentInfoItem(
                DocumentInfoItem.ItemType.SUBJECT,
                context.getString(R.string.pspdf__document_info_subject),
                Objects.toString(document.getPdfMetadata().getSubject(), ""),
                true));

        itemsContent.add(new PageBindingItem(context, document.getPageBinding()));

        // Keywords are joined with ", ", so ["pdf", "report"] becomes "pdf, report". A null list
        // yields an empty string.
        final StringBuilder sb = new StringBuilder();
        final List<String> keywords = document.getPdfMetadata().getKeywords();
        if (keywords != null) {
            for (int i = 0; i < keywords.size(); i++) {
                sb.append(keywords.get(i));

                if (i < keywords.size() - 1) {
                    sb.append(", ");
                }
            }
        }

        itemsContent.add(new DocumentInfoItem(
                DocumentInfoItem.ItemType.KEYWORDS,
                context.getString(R.string.pspdf__document_info_keywords),
                sb.toString(),
                true));

        final DocumentInfoGroup groupContent = new DocumentInfoGroup(
                DocumentInfoGroup.GroupType.TYPE_MAIN,
                context.getString(R.string.pspdf__document_info_content),
                R.drawable.pspdf__ic_outline,
                itemsContent);

        final List<DocumentInfoItem> itemsChanges = new ArrayList<>();

        // Dates go through formatDate(), so a missing date shows as an empty string.
        itemsChanges.add(new DocumentInfoItem(
                DocumentInfoItem.ItemType.CREATION_DATE,
                context.getString(R.string.pspdf__document_info_creation_date),
                formatDate(document.getPdfMetadata().getCreationDate()),
                false));

        itemsChanges.add(new DocumentInfoItem(
                DocumentInfoItem.ItemType.MODIFICATION_DATE,
                context.getString(R.string.pspdf__document_info_mod_date),
                formatDate(document.getPdfMetadata().getModificationDate()),
                false));

        itemsChanges.add(new DocumentInfoItem(
                DocumentInfoItem.ItemType.CREATOR,
                context.getString(R.string.pspdf__document_info_content_creator),
                Objects.toString(document.getPdfMetadata().getCreator(), ""),
                false));

        itemsChanges.add(new DocumentInfoItem(
                DocumentInfoItem.ItemType.PRODUCER,
                context.getString(R.string.pspdf__document_info_producer),
                Objects.toString(document.getPdfMetadata().getProducer(), ""),
                false));

        final DocumentInfoGroup groupChanges = new DocumentInfoGroup(
                DocumentInfoGroup.GroupType.TYPE_SECONDARY,
                context.getString(R.string.pspdf__document_info_changes),
                R.drawable.pspdf__ic_info,
                itemsChanges);

        final List<DocumentInfoItem> itemsSize = new ArrayList<>();

        itemsSize.add(new DocumentInfoItem(
                DocumentInfoItem.ItemType.PAGE_COUNT,
                context.getString(R.string.pspdf__document_info_number_pf_pages),
                Objects.toString(document.getPageCount()),
                false));

        // The size is read from the document source and shown as a human-readable size for the
        // context, not as a raw byte count.
        final long fileSize = FileSizes.getSize(document.getDocumentSource());
        itemsSize.add(new DocumentInfoItem(
                DocumentInfoItem.ItemType.FILE_SIZE,
                context.getString(R.string.pspdf__document_info_file_size),
                Objects.toString(Formatter.formatFileSize(context, fileSize), ""),
                false));

        final DocumentInfoGroup groupSize = new DocumentInfoGroup(
                DocumentInfoGroup.GroupType.TYPE_TERTIARY,
                context.getString(R.string.pspdf__size),
                R.drawable.pspdf__ic_size,
                itemsSize);


        final List<DocumentInfoGroup> result = new ArrayList<>();
        result.add(groupContent);
        result.add(groupChanges);
        result.add(groupSize);
        return result;
    }

    /**
     * Uses a long date part and a short time part in the first locale of the current
     * configuration, so the text follows the device's preferred language. A null date gives an
     * empty string.
     */
    @NonNull
    private String formatDate(@Nullable final Date date) {
        if (date == null) {
            return "";
        }
        final Locale currentLocale = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
        return DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, currentLocale)
                .format(date);
    }

    @Override
    public void applyItemChange(@NonNull final DocumentInfoItem item) {
        // We modify the document directly here.
        final DocumentPdfMetadata metadata = document.getPdfMetadata();

        // Only the cases with a setter change the document. The read-only cases do nothing, so any
        // content they carry is ignored.
        switch (item.getType()) {
            case TITLE:
                metadata.setTitle((item.getContent()));
                break;
            case AUTHOR:
                metadata.setAuthor((item.getContent()));
                break;
            case SUBJECT:
                metadata.setSubject((item.getContent()));
                break;
            case KEYWORDS:
                // The split mirrors the join in createItemGroups(), turning "pdf, report" back
                // into ["pdf", "report"]. The regex needs whitespace after each comma, so
                // "pdf,report" stays a single keyword.
                metadata.setKeywords(Arrays.asList(item.getContent().split(",\\s")));
                break;
            case CREATOR:
                // Read only field.
                break;
            case PRODUCER:
                // Read only field.
                break;
            case CREATION_DATE:
                // Read only field.
                break;
            case MODIFICATION_DATE:
                // Read only field.
                break;
            case PAGE_COUNT:
                // Readonly field
                break;
            case FILE_SIZE:
                // Readonly field
                break;
            case PAGE_BINDING:
                // Page binding is carried as a typed value rather than as text. Items of this type
                // must be PageBindingItem instances, or the cast throws ClassCastException.
                final PageBindingItem pageBindingItem = (PageBindingItem) item;
                document.setPageBinding(pageBindingItem.getPageBinding());
                break;
        }
    }

    @Override
    public void saveDocument() {
        // saveIfModified runs on the document's scheduler, and its result is delivered on the main
        // thread. A failure is only logged, and the save listeners are not notified.
        Single.fromCallable(document::saveIfModified)
                .subscribeOn(document.getScheduler(5))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaveFinished,
                        throwable -> PdfLog.e("PSPDFKit.DocumentInfo", throwable, "Saving the document failed."));
    }

    /**
     * Listeners are notified whatever the flag says, including when saveIfModified returns false.
     */
    private void onSaveFinished(Boolean saved) throws Exception {
        if (!saveListeners.isEmpty()) {
            for (OnDocumentInfoViewSaveListener listener : saveListeners) {
                listener.onDocumentInfoChangesSaved(document);
            }
        }
    }

    public void addSaveListener(@NonNull OnDocumentInfoViewSaveListener listener) {
        saveListeners.add(listener);
    }

    public void removeSaveListener(@NonNull OnDocumentInfoViewSaveListener listener) {
        saveListeners.remove(listener);
    }
}
