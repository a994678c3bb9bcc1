// Stand-in for the PDF SDK's DocumentPdfMetadata.
package com.pspdfkit.document.metadata;

import java.util.Date;
import java.util.List;

/** The document's metadata as held in memory; the read-only entries are unset since no file is parsed. */
public class DocumentPdfMetadata {
    private String title, author, subject;
    private List<String> keywords;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    public List<String> getKeywords() { return keywords; }
    public void setKeywords(List<String> keywords) { this.keywords = keywords; }
    public String getCreator() { return null; }
    public String getProducer() { return null; }
    public Date getCreationDate() { return null; }
    public Date getModificationDate() { return null; }
}
