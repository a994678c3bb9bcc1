/*
 * Shows bookmarks in a RecyclerView. Each bind sets colors, the title and a 1-based page label,
 * and marks the selected page. When a BookmarkDataProvider is set, it also loads a description and
 * a page thumbnail on the io scheduler and applies them on the main thread. Drag moves reorder the
 * shared list at once but reach the listener only through commitReorder, which runs when drag mode
 * is turned off or before a swipe. Until setColors is called, every color is 0 and the
 * selected-page icon is null. refreshItem marks one position for a single background fade on its
 * next bind.
 */
package com.pspdfkit.framework;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pspdfkit.R;
import com.pspdfkit.bookmarks.Bookmark;
import com.pspdfkit.framework.utilities.ColorUtils;
import com.pspdfkit.framework.utilities.LocalizationUtils;
import com.pspdfkit.framework.utilities.ViewUtils;
import com.pspdfkit.utils.Size;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

/**
 * Adapter to display a list of bookmarks in our bookmark list view.
 */
public final class BookmarkListAdapter extends RecyclerView.Adapter implements ItemReorderHelper.ItemTouchCallback {

    /**
     * The swipe path asks shouldRemoveBookmark whether to drop the item from this adapter's list.
     * A commit calls onBookmarkCommitted once per bookmark, with its current index.
     */
    public interface BookmarkListener {
        void onBookmarkClicked(@NonNull Bookmark bookmark, int adapterPosition);

        boolean shouldRemoveBookmark(@NonNull Bookmark bookmark);
        void onBookmarkCommitted(@NonNull Bookmark bookmark, int adapterPosition);
    }

    public final class BookmarkViewHolder extends RecyclerView.ViewHolder{

        /**
         * Each bind that has a provider disposes this and replaces it. Loads still running for the
         * bookmark this recycled holder showed before are cancelled, so they cannot write into the
         * view.
         */
        @NonNull public CompositeDisposable disposables = new CompositeDisposable();
        /**
         * This field and renderedRevision record the page and provider revision of the last
         * thumbnail request. The value -1 forces a request on the first bind.
         */
        public int renderedPageIndex = -1;
        public int renderedRevision = -1;
        public final TextView titleView;
        public final TextView pageNumberView;
        public final TextView descriptionView;
        public final ImageView dragHandle;
        public final ImageView pageImage;
        public final View pageImageContainer;

        BookmarkViewHolder(final View view) {
            super(view);
            pageImageContainer = view.findViewById(R.id.pspdf_bookmark_list_page_image_container);
            pageImage = view.findViewById(R.id.pspdf_bookmark_list_page_image);
            titleView = view.findViewById(R.id.pspdf__bookmark_list_item_title);
            pageNumberView = view.findViewById(R.id.pspdf__bookmark_list_item_page_number);
            descriptionView = view.findViewById(R.id.pspdf__bookmark_list_item_description);
            dragHandle = view.findViewById(R.id.pspdf__bookmark_list_drag_handle);

            view.setOnClickListener(this::onItemClicked);
        }

        private void onItemClicked(View view) {
            if (bookmarkListener != null) {
                final int adapterPosition = getAdapterPosition();
                // NO_POSITION occurs when the item was removed or a layout pass is pending, so no
                // bookmark can be matched to the click.
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                bookmarkListener.onBookmarkClicked(bookmarks.get(adapterPosition), adapterPosition);
            }
        }
    }

    /**
     * Sorted in setBookmarks and then changed in place by moves and swipes, so the list passed in
     * must allow set and remove.
     */
    @NonNull private List<Bookmark> bookmarks;
    @NonNull private Context context;

    @Nullable private BookmarkListener bookmarkListener;
    @Nullable private BookmarkDataProvider thumbnailProvider;

    private int selectedPageIndex = 0;
    @ColorInt private int titleColor;
    @ColorInt private int pageNumberColor;
    @ColorInt private int selectedColor;
    private Drawable selectedIcon;
    @ColorInt private int itemBackgroundColor;
    @ColorInt private int dragHandleTint;
    @DrawableRes private int dragHandleRes;
    /**
     * The highlight color at alpha 64, used as the peak of the refresh fade. The opaque color is
     * kept in selectedColor.
     */
    @ColorInt int highlightColor;

    private boolean showDragHandle = false;
    private boolean hasPendingReorder = false;
    /**
     * Position to flash on its next bind, or -1 for none.
     */
    private int pendingScrollPosition = -1;

    public BookmarkListAdapter(@NonNull Context context, @Nullable BookmarkListener bookmarkListener) {
        this.context = context;
        this.bookmarks = Collections.emptyList();
        this.bookmarkListener = bookmarkListener;
        // Stable IDs come from the UUID hash, so holders can be kept across notifyDataSetChanged.
        // Two UUIDs with equal hashes would get the same ID.
        this.setHasStableIds(true);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pspdf__outline_bookmarks_list_item, parent, false);
        return new BookmarkViewHolder(view);
    }

    @Override
    public final long getItemId(int position) {
        return bookmarks.get(position).getUuid().hashCode();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        @NonNull final BookmarkViewHolder bookmarkViewHolder = (BookmarkViewHolder)viewHolder;
        final Bookmark bookmark = bookmarks.get(i);

        bookmarkViewHolder.itemView.setBackgroundColor(itemBackgroundColor);
        bookmarkViewHolder.titleView.setTextColor(titleColor);
        bookmarkViewHolder.pageNumberView.setTextColor(pageNumberColor);
        bookmarkViewHolder.descriptionView.setTextColor(pageNumberColor);

        // Drag handle.
        final Drawable dragHandleDrawable = ViewUtils.getTintedDrawable(context, dragHandleRes, dragHandleTint);
        bookmarkViewHolder.dragHandle.setImageDrawable(dragHandleDrawable);
        // In drag mode the handle is shown; otherwise it is removed from layout.
        bookmarkViewHolder.dragHandle.setVisibility(showDragHandle ? View.VISIBLE : View.GONE);

        // Bookmark name.
        if (bookmark.getName() == null) {
            // Bookmarks without a name get a generic localized label.
            bookmarkViewHolder.titleView.setText(R.string.pspdf__bookmark);
        } else {
            bookmarkViewHolder.titleView.setText(bookmark.getName());
        }
        // Bookmark page number.
        final String page = LocalizationUtils.formatString(context, R.string.pspdf__annotation_list_page, bookmarkViewHolder.pageNumberView, bookmark.getPageIndex() + 1);
        // The page index is 0-based and the label is 1-based: index 4 is shown as page 5.
        bookmarkViewHolder.pageNumberView.setText(page);
        // Highlight current page.
        if (selectedPageIndex == bookmark.getPageIndex()) {
            // The page matching selectedPageIndex gets an arrow icon at the start and the opaque
            // highlight color for its text. It also replaces the handle drawable set above with
            // one tinted in the highlight color.
            bookmarkViewHolder.pageNumberView.setCompoundDrawablesRelativeWithIntrinsicBounds(selectedIcon, null, null, null);
            bookmarkViewHolder.pageNumberView.setTextColor(selectedColor);
            bookmarkViewHolder.dragHandle.setImageDrawable(ViewUtils.getTintedDrawable(context, dragHandleRes, selectedColor));
        } else {
            bookmarkViewHolder.pageNumberView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            bookmarkViewHolder.pageNumberView.setTextColor(pageNumberColor);
        }

        // Cleared first so a recycled view does not keep showing an older description while a new
        // one loads. With no provider, the description stays empty.
        bookmarkViewHolder.descriptionView.setText("");

        if (bookmarkViewHolder.getAdapterPosition() == pendingScrollPosition) {
            // Reset before animating, so later binds of the same position do not flash again.
            pendingScrollPosition = -1;

            // Fades from the item background to the translucent highlight and back over 1000 ms,
            // after a 750 ms delay.
            final ValueAnimator colorFade = ValueAnimator.ofObject(new ArgbEvaluator(), itemBackgroundColor, highlightColor, itemBackgroundColor);
            colorFade.setStartDelay(750L);
            colorFade.setDuration(1000L);
            colorFade.addUpdateListener(animator -> applyAnimatedBackground(bookmarkViewHolder, animator));
            colorFade.start();
        }

        if (thumbnailProvider != null) {
            // Bookmark description.
            bookmarkViewHolder.disposables.dispose(); // To cancel running description operations.
            bookmarkViewHolder.disposables = new CompositeDisposable();

            // A cached description is set right away. Otherwise it is loaded asynchronously and
            // set on the main thread.
            if (thumbnailProvider.getCachedDescription(bookmark) != null) {
                bookmarkViewHolder.descriptionView.setText(thumbnailProvider.getCachedDescription(bookmark));
            } else {
                bookmarkViewHolder.disposables.add(thumbnailProvider.loadDescription(bookmark).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(text -> {
                    bookmarkViewHolder.descriptionView.setText(text);
                }));
            }

            // A new thumbnail is requested only when the page or provider revision changed, or
            // when the last one never faded in (alpha still 0). Alpha 0 covers loads that were
            // disposed or failed, so those are retried on the next bind.
            if (bookmarkViewHolder.renderedPageIndex != bookmark.getPageIndex() || bookmarkViewHolder.renderedRevision != thumbnailProvider.getRevision() || bookmarkViewHolder.pageImageContainer.getAlpha() == 0) {
                bookmarkViewHolder.renderedPageIndex = bookmark.getPageIndex();
                bookmarkViewHolder.renderedRevision = thumbnailProvider.getRevision();

                // Clear current image. (Happens when a new thumbnail is requested for a viewholder.)
                bookmarkViewHolder.pageImageContainer.setAlpha(0.0f);
                // The image is cleared and made visible again, because the error path hides it.
                bookmarkViewHolder.pageImage.setImageBitmap(null);
                bookmarkViewHolder.pageImage.setVisibility(View.VISIBLE);

                // The container takes the nominal preview size while loading; showThumbnail later
                // resizes it to the bitmap.
                int viewWidth = context.getResources().getDimensionPixelSize(R.dimen.pspdf__bookmark_page_image_width);
                int viewHeight = context.getResources().getDimensionPixelSize(R.dimen.pspdf__bookmark_page_image_height);
                bookmarkViewHolder.pageImageContainer.getLayoutParams().width = viewWidth;
                bookmarkViewHolder.pageImageContainer.getLayoutParams().height = viewHeight;

                // Page preview
                bookmarkViewHolder.disposables.add(thumbnailProvider.loadPageImage(bookmark, new Size(viewWidth, viewHeight)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        bitmap -> showThumbnail(bookmarkViewHolder, bitmap),
                        throwable -> showThumbnailError(bookmarkViewHolder, throwable)
                ));
            }
        }
    }

    private static void applyAnimatedBackground(BookmarkViewHolder bookmarkViewHolder, ValueAnimator animator) {
        // ArgbEvaluator yields boxed Integer colors, which are unboxed here.
        bookmarkViewHolder.itemView.setBackgroundColor((int) animator.getAnimatedValue());
    }

    private static void showThumbnail(BookmarkViewHolder bookmarkViewHolder, Bitmap bitmap) throws Exception {
        // The container adopts the bitmap's exact pixel size, then fades in from the alpha 0 set
        // at bind time.
        bookmarkViewHolder.pageImageContainer.getLayoutParams().width = bitmap.getWidth();
        bookmarkViewHolder.pageImageContainer.getLayoutParams().height = bitmap.getHeight();

        bookmarkViewHolder.pageImage.setImageBitmap(bitmap);
        bookmarkViewHolder.pageImageContainer.animate().alpha(1.f);
    }

    private static void showThumbnailError(BookmarkViewHolder bookmarkViewHolder, Throwable ignored) throws Exception {
        // A failed load collapses the container to 1 px and hides the image. Alpha stays 0, so the
        // next bind retries.
        bookmarkViewHolder.pageImageContainer.getLayoutParams().height = 1;
        bookmarkViewHolder.pageImage.setVisibility(View.GONE);
    }

    @Override
    public final int getItemCount() {
        return bookmarks.size();
    }

    public final void setBookmarks(@NonNull List<Bookmark> bookmarks, @Nullable BookmarkDataProvider thumbnailProvider) {
        // The list is kept, not copied, sorted by Bookmark's natural order, and fully rebound.
        this.bookmarks = bookmarks;
        this.thumbnailProvider = thumbnailProvider;
        Collections.sort(this.bookmarks);
        this.notifyDataSetChanged();
    }

    public final void setSelectedPage(int pageIndex) {
        this.selectedPageIndex = pageIndex;
        // Every item is rebound, because any of them may gain or lose the selected-page highlight.
        notifyDataSetChanged();
    }

    public final void setColors(@ColorInt int titleTextColor, @ColorInt int highlightColor, @ColorInt int backgroundColor, @ColorInt int dragHandleTint, @DrawableRes int dragHandleDrawable) {
        this.titleColor = titleTextColor;
        // The page number and description color is derived from the title color.
        this.pageNumberColor = ColorUtils.getSecondaryTextColor(titleColor);
        this.selectedColor = highlightColor;
        // For example, a highlight of 0xFF2196F3 becomes 0x402196F3, about 25% opaque.
        this.highlightColor = Color.argb(64, Color.red(highlightColor), Color.green(highlightColor), Color.blue(highlightColor));
        this.itemBackgroundColor = backgroundColor;
        this.dragHandleRes = dragHandleDrawable;
        this.dragHandleTint = dragHandleTint;

        Drawable icon = ContextCompat.getDrawable(context, R.drawable.pspdf__arrow_right);
        // Here highlightColor refers to the parameter, so the arrow is tinted with the opaque
        // color, not the translucent field.
        selectedIcon = ViewUtils.tintDrawable(icon, highlightColor);
    }

    @Override
    public final void onItemMoved(int fromPosition, int toPosition) {
        // Adjacent swaps shift the items in between. Moving 1 to 3 swaps (1,2) then (2,3): the
        // item at 1 ends at 3, and the items at 2 and 3 move to 1 and 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(bookmarks, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(bookmarks, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        // The listener learns the new order only when commitReorder runs.
        hasPendingReorder = true;
    }

    @Override
    public final void onItemSwiped(int position) {
        // A pending reorder is reported first, so the listener sees the moved indices before a
        // removal shifts them.
        if (hasPendingReorder) {
            commitReorder();
        }

        final Bookmark bookmark = bookmarks.get(position);
        // Without a listener the item is never removed.
        final boolean shouldRemove = bookmarkListener != null && bookmarkListener.shouldRemoveBookmark(bookmark);
        if (shouldRemove) {
            // Only this adapter's list changes here; indices of the items after it are not
            // reported to the listener.
            bookmarks.remove(position);
            notifyItemRemoved(position);
        }

    }

    public final void setShowDragHandle(boolean showDragHandle) {
        // The call does nothing if the mode is unchanged, so no extra rebind or commit happens.
        if (showDragHandle != this.showDragHandle) {
            this.showDragHandle = showDragHandle;
            this.notifyDataSetChanged();

            // Commit item reorder when reverting to normal mode.
            if (showDragHandle) {
                // Entering drag mode starts with no pending reorder; leaving it reports any moves
                // made while it was on.
                hasPendingReorder = false;
            } else {
                if (hasPendingReorder) {
                    commitReorder();
                }
            }
        }
    }

    /** Triggers UI refresh for the given item. */
    public final void refreshItem(int position) {
        this.pendingScrollPosition = position; // Highlight this item when it is next bound.
        // The rebind this triggers consumes pendingScrollPosition in onBindViewHolder and starts
        // the fade.
        this.notifyItemChanged(position);
    }

    private void commitReorder() {
        if (bookmarkListener != null) {
            // Every bookmark is reported with its current index, not just the ones that moved.
            for (int newIndex = 0; newIndex < bookmarks.size(); newIndex++) {
                bookmarkListener.onBookmarkCommitted(bookmarks.get(newIndex), newIndex);
            }
        }
    }
}
