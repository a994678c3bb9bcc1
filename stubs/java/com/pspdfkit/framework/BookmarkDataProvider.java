// Stand-in for the PDF SDK's BookmarkDataProvider.
package com.pspdfkit.framework;

import android.graphics.Bitmap;
import com.pspdfkit.bookmarks.Bookmark;
import com.pspdfkit.utils.Size;
import io.reactivex.Single;

public interface BookmarkDataProvider {
    String getCachedDescription(Bookmark bookmark);
    Single<String> loadDescription(Bookmark bookmark);
    Single<Bitmap> loadPageImage(Bookmark bookmark, Size size);
    int getRevision();
}
