/*
 * Helpers for running the native document processor under RxJava and for working out which
 * security settings a save must apply. createProcessorDelegate() forwards the native callbacks
 * into a Flowable emitter. createSecurityOptions() returns options only when the save options
 * differ from the open document in password, PDF version or permissions.
 */
package com.pspdfkit.framework;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.document.DocumentSaveOptions;
import com.pspdfkit.document.processor.PdfProcessor;
import com.pspdfkit.document.processor.PdfProcessorException;
import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException;
import com.pspdfkit.framework.jni.NativeDocumentSecurityOptions;
import com.pspdfkit.framework.jni.NativePDFVersion;
import com.pspdfkit.framework.jni.NativeProcessorDelegate;
import com.pspdfkit.framework.jni.NativeProcessorErrorType;
import com.pspdfkit.framework.utilities.Strings;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.FlowableEmitter;

public final class DocumentProcessorUtils {

    @NonNull
    public static NativeProcessorDelegate createProcessorDelegate(@NonNull FlowableEmitter<? super PdfProcessor.ProcessorProgress> subscriber) {
        return new NativeProcessorDelegate() {
            @Override
            public void progress(int pageIndex, int pageCount) {
                // Each progress callback emits one item holding the page index and the page count.
                subscriber.onNext(new PdfProcessor.ProcessorProgress(pageIndex, pageCount));
            }

            @Override
            public void error(@NonNull NativeProcessorErrorType type, @NonNull String message) {
                // Once the subscriber has cancelled, errors are dropped rather than delivered to
                // the stream.
                if (subscriber.isCancelled()) return;
                PdfLog.w("PSPDFKit.Processor", "Error while processing document [" + type.toString() + "] " + message);
                subscriber.onError(new PdfProcessorException(message));
            }

            @Override
            public void completion(boolean successful, @Nullable String message) {
                // The stream completes whether or not successful is true, and message is not used.
                subscriber.onComplete();
            }

            @Override
            public boolean isCanceled() {
                // Lets native code check whether the Flowable's subscriber has cancelled.
                return subscriber.isCancelled();
            }
        };
    }

    @Nullable
    public static NativeDocumentSecurityOptions createSecurityOptions(@Nullable final InternalDocument internalDocument, @NonNull DocumentSaveOptions saveOptions) {
        // Without a document there is nothing to compare against, so null is returned.
        if (internalDocument == null) {
            return null;
        }
        // A difference in password, major version, minor version or permissions counts as a
        // change. For example, a 1.7 document saved as 1.4 differs in the minor version.
        if (!Strings.equal(internalDocument.getPassword(), saveOptions.getPassword()) ||
                saveOptions.getPdfVersion().getMajorVersion() != internalDocument.getPdfVersion().getMajorVersion() ||
                saveOptions.getPdfVersion().getMinorVersion() != internalDocument.getPdfVersion().getMinorVersion() ||
                !saveOptions.getPermissions().equals(internalDocument.getPermissions())) {
            // Such changes need the document editor feature in the license; without it the save
            // throws.
            if (!Analytics.getLicense().hasDocumentEditor()) {
                throw new InvalidPSPDFKitLicenseException("Changing document password, permissions or PDF version requires document editor feature in your license!");
            }
            // The new password is passed twice, and the key length is the maximum that the target
            // PDF version allows.
            return new NativeDocumentSecurityOptions(
                    saveOptions.getPassword(),
                    saveOptions.getPassword(),
                    saveOptions.getPdfVersion().getMaxEncryptionKeyLength(),
                    PermissionMapper.toNativePermissions(saveOptions.getPermissions()),
                    new NativePDFVersion((byte) saveOptions.getPdfVersion().getMajorVersion(),
                            (byte) saveOptions.getPdfVersion().getMinorVersion()),
                    null);
        }
        // Null signals that the password, version and permissions all match the document.
        return null;
    }
}
