// Stand-in for the PDF SDK's AnnotationListItem.
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.drawable.Drawable;
import com.pspdfkit.R;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.WidgetAnnotation;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.forms.FormElement;

public abstract class AnnotationListItem {
    public abstract int getPageIndex();
    public String getTitle(Context context) { return null; }
    public String getInfo(Context context) { return null; }
    public Drawable getIcon(Context context, int color) { return null; }
    public boolean canDelete(PdfConfiguration configuration) { return false; }
    public boolean isAvailableIn(PdfConfiguration configuration) { return canDelete(configuration); }
    public Annotation getAnnotation() { return null; }

    public static class PageHeaderItem extends AnnotationListItem {
        private final int pageIndex;

        public PageHeaderItem(int pageIndex) { this.pageIndex = pageIndex; }

        @Override public int getPageIndex() { return pageIndex; }
        @Override public String getTitle(Context context) { return context.getString(R.string.pspdf__annotation_list_page, pageIndex + 1); }
    }

    public static class FooterItem extends AnnotationListItem {
        @Override public int getPageIndex() { return -1; }
    }

    public static class AnnotationItem extends AnnotationListItem {
        private final Annotation annotation;

        public AnnotationItem(Annotation annotation) { this.annotation = annotation; }

        @Override public int getPageIndex() { return annotation.getPageIndex(); }
        @Override public String getTitle(Context context) { return annotation.getContents() != null ? annotation.getContents() : annotation.getType().name(); }
        @Override public boolean canDelete(PdfConfiguration configuration) { return configuration.isAnnotationEditingEnabled(); }
        @Override public Annotation getAnnotation() { return annotation; }
    }

    public static class FormElementItem extends AnnotationListItem {
        private final WidgetAnnotation annotation;
        private final FormElement formElement;

        public FormElementItem(WidgetAnnotation annotation, FormElement formElement) {
            this.annotation = annotation;
            this.formElement = formElement;
        }

        public FormElement getFormElement() { return formElement; }
        @Override public int getPageIndex() { return annotation.getPageIndex(); }
        @Override public String getTitle(Context context) { return annotation.getType().name(); }
        @Override public boolean canDelete(PdfConfiguration configuration) { return configuration.isFormEditingEnabled(); }
        @Override public Annotation getAnnotation() { return annotation; }
    }
}
