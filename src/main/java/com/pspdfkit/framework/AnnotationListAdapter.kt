/*
 * Shows a list of annotation entries in a RecyclerView with three kinds of row: page headers,
 * annotation rows, and one trailing footer with a count and a progress bar. Callers pass entries
 * to setItems or appendItems, which sort them by page, add a header each time the page changes,
 * and move the footer back to the end. The theme and configuration setters store the colors, the
 * delete icon and the configuration that onBindViewHolder reads later. Taps on annotation rows go
 * to the Listener, and stable ids from getItemId keep each row distinct.
 */
package com.pspdfkit.framework

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.pspdfkit.R
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.framework.utilities.ColorUtils
import com.pspdfkit.framework.utilities.LocalizationUtils
import com.pspdfkit.framework.utilities.ViewUtils

internal class AnnotationListAdapter(private val context: Context, val listener: Listener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives the bound item for taps, long presses and delete taps; only annotation rows call
     * it, never headers or the footer.
     */
    interface Listener {
        fun onItemClicked(item: AnnotationListItem)
        fun onItemLongClicked(item: AnnotationListItem)
        fun onDeleteClicked(item: AnnotationListItem)
    }

    @ColorInt
    private var textColor = Color.BLACK

    @ColorInt
    private var secondaryTextColor = Color.BLACK

    private val layoutInflater = LayoutInflater.from(context)

    private var configuration: PdfConfiguration? = null
    private var deleteIcon: Drawable? = null

    private val items = mutableListOf<AnnotationListItem>()
    /**
     * Counts only annotation rows added since the last clearItems, without headers or the footer;
     * the footer text shows this number.
     */
    var annotationCount = 0
        private set

    /**
     * Setting this rebinds every row, but a delete button still appears only when a configuration
     * is set and the item allows deletion.
     */
    var showDeleteButtons = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Only switches the footer's progress bar; the count text is shown either way.
     */
    var showFooter = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    init {
        // RecyclerView then matches rows across notifyDataSetChanged by getItemId, so every row
        // needs a distinct id.
        setHasStableIds(true)
    }

    /**
     * No rebind happens here, so the new configuration only affects rows bound after this call.
     */
    fun setConfiguration(configuration: PdfConfiguration?) {
        this.configuration = configuration
    }

    fun setThemeConfiguration(themeConfiguration: DocumentInfoStyle) {
        textColor = themeConfiguration.textColor
        // The info line of each row uses this derived color, while titles and the footer use
        // textColor.
        secondaryTextColor = ColorUtils.getSecondaryColor(textColor)

        deleteIcon = ViewUtils.getTintedDrawable(context, themeConfiguration.deleteIconResource, themeConfiguration.deleteIconColor)
        notifyDataSetChanged()
    }

    fun setItems(newItems: List<AnnotationListItem>) {
        // Clearing first resets annotationCount, so the footer counts only the new items.
        clearItems()
        appendItems(newItems)
    }

    fun appendItems(newItems: List<AnnotationListItem>) {
        // sortedBy is stable, so items on the same page keep their incoming order.
        val sortedItems = newItems.sortedBy { it.getPageIndex() }
        // The old footer is removed so that new rows follow the last annotation and exactly one
        // footer is added again at the end.
        items.removeAll { it is AnnotationListItem.FooterItem }

        // Continuing from the last existing row's page avoids a second header on that page. For
        // example, if the rows end on page 3 and the new items are on pages 3 and 5, only a header
        // for page 5 is added.
        var lastPageIndex = if (items.isNotEmpty()) items[items.size - 1].getPageIndex() else -1
        for (item in sortedItems) {
            // Header and footer entries in the input are dropped, because the adapter builds its
            // own.
            if (item is AnnotationListItem.PageHeaderItem || item is AnnotationListItem.FooterItem) {
                continue
            }

            val itemPageIndex = item.getPageIndex()
            // Items with a negative page index get no header of their own.
            if (itemPageIndex != lastPageIndex && itemPageIndex >= 0) {
                lastPageIndex = itemPageIndex
                items.add(AnnotationListItem.PageHeaderItem(itemPageIndex))
            }
            annotationCount++

            items.add(item)
        }

        // The footer is added only when at least one row exists, so an empty list shows nothing at
        // all.
        if (items.size > 0) {
            items.add(AnnotationListItem.FooterItem())
        }
        notifyDataSetChanged()
    }

    fun clearItems() {
        items.clear()
        annotationCount = 0
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_PAGE_NUMBER -> PageViewHolder(
                layoutInflater.inflate(
                    R.layout.pspdf__outline_pager_annotation_page_item, parent,
                    false
                )
            )
            TYPE_FOOTER -> FooterViewHolder(
                layoutInflater.inflate(
                    R.layout.pspdf__outline_pager_list_footer, parent,
                    false
                )
            )
            else -> AnnotationViewHolder(
                layoutInflater.inflate(
                    R.layout.pspdf__outline_pager_annotation_list_item, parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder creates only subclasses of ViewHolder.
        val viewHolder = holder as ViewHolder
        val item = items[position]
        if (viewHolder is AnnotationViewHolder) {
            // Setup title view.
            val title = item.getTitle(context)
            viewHolder.titleView.text = title
            viewHolder.titleView.setTextColor(textColor)
            viewHolder.titleView.ellipsize = if (ViewUtils.isRtl(context)) TextUtils.TruncateAt.START else TextUtils.TruncateAt.END
            // A null title hides the view, so the row collapses to the parts that are present.
            viewHolder.titleView.visibility = if (title != null) View.VISIBLE else View.GONE

            // Setup info view.
            val info = item.getInfo(context)
            viewHolder.infoView.text = info
            viewHolder.infoView.setTextColor(secondaryTextColor)
            viewHolder.infoView.visibility = if (info != null) View.VISIBLE else View.GONE

            // Display icon
            val icon = item.getIcon(context, textColor)
            viewHolder.iconView.setImageDrawable(icon)
            viewHolder.iconView.visibility = if (icon != null) View.VISIBLE else View.GONE

            // Setup callbacks
            viewHolder.itemView.setOnClickListener { listener.onItemClicked(item) }
            viewHolder.itemView.setOnLongClickListener {
                listener.onItemLongClicked(item)
                true
            }

            // Setup Delete Button.
            if (showDeleteButtons && configuration != null && item.canDelete(configuration!!)) {
                viewHolder.deleteButton.setOnClickListener { listener.onDeleteClicked(item) }
                viewHolder.deleteButton.visibility = View.VISIBLE
                viewHolder.deleteButton.setImageDrawable(deleteIcon)
            } else {
                viewHolder.deleteButton.visibility = View.GONE
            }
        } else if (viewHolder is FooterViewHolder) {
            // The plural form is chosen from annotationCount, so 1 and 5 give different wording.
            val text = LocalizationUtils.getQuantityString(
                context, R.plurals.pspdf__annotations_number, viewHolder.textView, annotationCount,
                arrayOf<Any>(annotationCount)
            )
            viewHolder.textView.setTextColor(textColor)
            viewHolder.textView.text = text
            if (showFooter) {
                viewHolder.progressBar.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the bar's space, so the footer's height stays the same whichever
                // way showFooter is set.
                viewHolder.progressBar.visibility = View.INVISIBLE
            }
        } else if (viewHolder is PageViewHolder) {
            viewHolder.textView.text = item.getTitle(context)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is AnnotationListItem.PageHeaderItem -> TYPE_PAGE_NUMBER
            is AnnotationListItem.FooterItem -> TYPE_FOOTER
            else -> TYPE_ANNOTATION
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        // Page headers and the footer get ids below the range of object numbers. Any other item
        // without an annotation reports an id of -1.
        val item = items[position]
        // For example, a header for page 0 gets Long.MIN_VALUE + 1 and the footer gets
        // Long.MIN_VALUE, so neither clashes with the other or with object numbers.
        return when (item) {
            is AnnotationListItem.PageHeaderItem -> Long.MIN_VALUE + 1 + item.getPageIndex()
            is AnnotationListItem.FooterItem -> Long.MIN_VALUE
            else -> item.getAnnotation()?.objectNumber?.toLong() ?: -1L
        }
    }

    /**
     * The common base lets onBindViewHolder cast any holder once and then branch on its kind.
     */
    internal abstract class ViewHolder protected constructor(view: View) : RecyclerView.ViewHolder(view)

    internal class AnnotationViewHolder(view: View) : ViewHolder(view) {
        val iconView = view.findViewById<ImageView>(R.id.pspdf__annotation_list_item_icon)
        val titleView = view.findViewById<TextView>(R.id.pspdf__annotation_list_item_title)
        val infoView = view.findViewById<TextView>(R.id.pspdf__annotation_list_item_info)
        val deleteButton = view.findViewById<ImageButton>(R.id.pspdf__annotation_list_delete)

    }

    internal class FooterViewHolder(view: View) : ViewHolder(view) {
        val textView = view.findViewById<TextView>(R.id.pspdf__pager_list_view_footer)
        val progressBar = view.findViewById<ProgressBar>(R.id.pspdf__pager_list_view_footer_progress_bar)

        init {
            // The bar starts hidden and is shown only when onBindViewHolder sees showFooter set.
            progressBar.visibility = View.INVISIBLE
        }
    }

    internal class PageViewHolder(view: View) : ViewHolder(view) {
        /**
         * The page header layout's root view must be the TextView itself, or this cast throws.
         */
        val textView = view as TextView
    }

    companion object {
        /**
         * getItemViewType returns these values and onCreateViewHolder switches on them, and any
         * other value gets the annotation layout.
         */
        private const val TYPE_ANNOTATION = 1
        private const val TYPE_PAGE_NUMBER = 0
        private const val TYPE_FOOTER = 2
    }
}
