// Stand-in for the PDF SDK's PdfProcessor.
package com.pspdfkit.document.processor;

public final class PdfProcessor {
    public static class ProcessorProgress {
        public final int pagesProcessed;
        public final int totalPages;

        public ProcessorProgress(int pagesProcessed, int totalPages) {
            this.pagesProcessed = pagesProcessed;
            this.totalPages = totalPages;
        }
    }
}
