/*
 * Inflates the item_main_status layout unattached, adds it to the parent only when asked (the
 * parent must then be non-null), and returns its binding.
 */
package com.drataza.pad.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.drataza.pad.R
import com.drataza.pad.databinding.ItemMainStatusBinding

object MainStatusItemInflater : (LayoutInflater, ViewGroup?, Boolean) -> ItemMainStatusBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemMainStatusBinding {
        val view = inflater.inflate(R.layout.item_main_status, parent, false)
        if (attachToParent) parent!!.addView(view)
        return ItemMainStatusBinding.bind(view)
    }
}
