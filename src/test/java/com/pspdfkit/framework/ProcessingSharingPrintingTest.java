/*
 * Covers four paths. DataProviderInputStream reads a provider's bytes up to its end. The native
 * processor delegate's callbacks become a Flowable of progress values, then completion or an
 * error. Security options are built for saving, and the print and share helpers run while the
 * licence refuses them. Each test builds its inputs by hand, using InternalDocument pages, and a
 * Robolectric activity where a context is needed.
 */
package com.pspdfkit.framework;

import static org.junit.Assert.*;

import androidx.fragment.app.FragmentActivity;
import com.pspdfkit.document.DocumentSaveOptions;
import com.pspdfkit.document.PdfVersion;
import com.pspdfkit.document.processor.PdfProcessor;
import com.pspdfkit.document.processor.PdfProcessorException;
import com.pspdfkit.document.providers.DataProvider;
import com.pspdfkit.document.sharing.ShareAction;
import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException;
import com.pspdfkit.framework.jni.NativeProcessorDelegate;
import com.pspdfkit.framework.jni.NativeProcessorErrorType;
import com.pspdfkit.ui.dialog.DocumentSharingDialog;
import com.pspdfkit.utils.Size;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subscribers.TestSubscriber;
import java.io.InputStream;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Group H: reading through a data provider, the processor's callbacks as a Flowable, and the licence-refusal paths. */
@RunWith(RobolectricTestRunner.class)
public class ProcessingSharingPrintingTest {
    @Test
    public void streamReadsTheProvidersBytesThenEnds() throws Exception {
        byte[] bytes = {1, 2, 3, (byte) 200};
        // The provider answers with a copy of the requested range, and copyOfRange pads with zeros
        // past the end. The counts below therefore show that the stream limits reads to getSize
        // rather than to the buffer length.
        InputStream stream = new DataProviderInputStream(new DataProvider() {
            @Override public long getSize() { return bytes.length; }
            @Override public byte[] read(long size, long offset) { return Arrays.copyOfRange(bytes, (int) offset, (int) (offset + size)); }
        });
        // Trace: a single read gives 1. A bulk read of up to 8 then gets the 3 remaining bytes.
        // The last one is 200, stored as the signed byte -56 and masked back to 200. The next read
        // returns -1 at the end.
        assertEquals(1, stream.read());
        byte[] rest = new byte[8];
        assertEquals(3, stream.read(rest, 0, 8));
        assertEquals(200, rest[2] & 0xFF);
        assertEquals(-1, stream.read());
    }

    @Test
    public void processorCallbacksBecomeProgressThenCompletionOrError() {
        // The delegate is created inside create so that it emits into that emitter. One progress
        // call, page 1 of 3, gives one value with totalPages 3, and completion(true, null)
        // completes the stream.
        TestSubscriber<PdfProcessor.ProcessorProgress> done = Flowable.<PdfProcessor.ProcessorProgress>create(emitter -> {
            NativeProcessorDelegate delegate = DocumentProcessorUtils.createProcessorDelegate(emitter);
            delegate.progress(1, 3);
            delegate.completion(true, null);
        }, BackpressureStrategy.BUFFER).test();
        done.assertValueCount(1).assertComplete();
        assertEquals(3, done.values().get(0).totalPages);

        // An error callback, here of type UNKNOWN, reaches the subscriber as a
        // PdfProcessorException.
        Flowable.<PdfProcessor.ProcessorProgress>create(emitter ->
                DocumentProcessorUtils.createProcessorDelegate(emitter).error(NativeProcessorErrorType.UNKNOWN, "broken"), BackpressureStrategy.BUFFER)
                .test().assertError(PdfProcessorException.class);
    }

    @Test
    public void securityChangesNeedTheRefusedDocumentEditor() {
        InternalDocument document = new InternalDocument(new Size(100, 100));
        // Unchanged password, permissions and version give null, and so does a null document. Only
        // a real change, such as a new password on a document, goes further, and that path throws
        // InvalidPSPDFKitLicenseException.
        assertNull(DocumentProcessorUtils.createSecurityOptions(document,
                new DocumentSaveOptions(document.getPassword(), document.getPermissions(), document.getPdfVersion())));
        assertNull(DocumentProcessorUtils.createSecurityOptions(null, new DocumentSaveOptions("secret", document.getPermissions(), new PdfVersion(1, 7))));
        assertThrows(InvalidPSPDFKitLicenseException.class, () -> DocumentProcessorUtils.createSecurityOptions(document,
                new DocumentSaveOptions("secret", document.getPermissions(), document.getPdfVersion())));
    }

    @Test
    public void refusedLicenceStopsPrintingAndSharesWithoutDialog() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InternalDocument document = new InternalDocument(new Size(100, 100));
        // print throws the licence exception and leaves isPrinting false. share, by contrast, does
        // not throw, but it neither starts sharing nor shows the sharing dialog.
        DocumentPrintHelper printHelper = new DocumentPrintHelper(activity, document, null, null, 0, "plan");
        assertThrows(InvalidPSPDFKitLicenseException.class, printHelper::print);
        assertFalse(printHelper.isPrinting());

        DocumentSharingHelper sharingHelper = new DocumentSharingHelper(activity, document, null, ShareAction.SEND, 0, "plan");
        sharingHelper.share();
        assertFalse(sharingHelper.isSharing());
        assertFalse(DocumentSharingDialog.isVisible(activity.getSupportFragmentManager()));
    }
}
