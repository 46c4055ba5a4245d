/*
 * Inflates the item_zone layout unattached, adds it to the parent only when asked (the parent must
 * then be non-null), and returns its binding.
 */
package com.drataza.pad.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.drataza.pad.R
import com.drataza.pad.databinding.ItemZoneBinding

object ZoneItemInflater : (LayoutInflater, ViewGroup?, Boolean) -> ItemZoneBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemZoneBinding {
        val view = inflater.inflate(R.layout.item_zone, parent, false)
        if (attachToParent) parent!!.addView(view)
        return ItemZoneBinding.bind(view)
    }
}
