// Stand-in for the PDF SDK's InternalDocument.
package com.pspdfkit.framework;

import com.pspdfkit.annotations.AnnotationProvider;
import com.pspdfkit.document.DocumentPermissions;
import com.pspdfkit.document.PageBinding;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.document.PdfVersion;
import com.pspdfkit.document.metadata.DocumentPdfMetadata;
import com.pspdfkit.utils.Size;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.util.EnumSet;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/** A document held in memory: pages of given sizes, the annotations added to it, no text and no file behind it. */
public class InternalDocument implements PdfDocument {
    private final String uid = UUID.randomUUID().toString();
    private final Size[] pageSizes;
    private final AnnotationProvider annotationProvider = new AnnotationProvider();
    private final DocumentPdfMetadata metadata = new DocumentPdfMetadata();
    private final Lock textLock = new ReentrantLock();
    private PageBinding pageBinding = PageBinding.LEFT_EDGE;

    public InternalDocument(Size... pageSizes) { this.pageSizes = pageSizes; }

    @Override public String getUid() { return uid; }
    @Override public int getPageCount() { return pageSizes.length; }
    @Override public Size getPageSize(int pageIndex) { return pageSizes[pageIndex]; }
    @Override public PageBinding getPageBinding() { return pageBinding; }
    @Override public AnnotationProvider getAnnotationProvider() { return annotationProvider; }
    @Override public boolean hasPermission(DocumentPermissions permission) { return getPermissions().contains(permission); }

    public void setPageBinding(PageBinding pageBinding) { this.pageBinding = pageBinding; }
    public DocumentPdfMetadata getPdfMetadata() { return metadata; }
    public File getDocumentSource() { return null; }
    public boolean saveIfModified() { return false; }
    public Scheduler getScheduler(int priority) { return Schedulers.io(); }
    public String getPassword() { return null; }
    /**
     * Always 1.7 here, whereas a real PdfDocument reports the version of the opened file.
     */
    public PdfVersion getPdfVersion() { return new PdfVersion(1, 7); }
    /**
     * Grants every permission whatever the document, so hasPermission is always true here; a real
     * PdfDocument reports the permissions set by the file.
     */
    public EnumSet<DocumentPermissions> getPermissions() { return EnumSet.allOf(DocumentPermissions.class); }
    public Lock getTextLock() { return textLock; }
    /** The text is extracted by the native core: there is none here. */
    public String getPageText(int pageIndex) { return ""; }
    public android.graphics.RectF getAnnotationRect(int pageIndex, android.graphics.PointF point, int radius) { return null; }
}
