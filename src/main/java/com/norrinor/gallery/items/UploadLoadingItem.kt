/*
 * A row with no model, inflated from item_upload_loading; its hidden, selectable, draggable and
 * enabled flags come from AbstractFlexibleItem.
 */
package com.norrinor.gallery.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norrinor.gallery.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import kotlinx.android.extensions.LayoutContainer

class UploadLoadingItem : AbstractFlexibleItem<UploadLoadingItem.ViewHolder>() {
    /**
     * Every instance shares the class hash and equals every other instance, so the adapter sees
     * any two as one item.
     */
    override fun hashCode() = javaClass.hashCode()

    override fun equals(other: Any?): Boolean =
            this === other || other is UploadLoadingItem

    override fun getLayoutRes() = R.layout.item_upload_loading

    override fun createViewHolder(adapter: FlexibleAdapter<out IFlexible<*>>, inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(getLayoutRes(), parent, false)
        return ViewHolder(view, adapter)
    }

    /**
     * Binding sets nothing; the row shows whatever the inflated layout contains.
     */
    override fun bindViewHolder(adapter: FlexibleAdapter<out IFlexible<*>>, holder: ViewHolder, position: Int, payloads: MutableList<Any>) {

    }

    /**
     * A nested rather than inner class, so the holder keeps no reference to an item.
     */
    class ViewHolder(override val containerView: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(containerView, adapter), LayoutContainer
}
