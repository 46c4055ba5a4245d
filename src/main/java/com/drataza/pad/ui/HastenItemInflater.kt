/*
 * Inflates the item_hasten layout without attaching it, adds it to the parent only when asked (the
 * parent must then be non-null), and returns its binding.
 */
package com.drataza.pad.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.drataza.pad.R
import com.drataza.pad.databinding.ItemHastenBinding

object HastenItemInflater : (LayoutInflater, ViewGroup?, Boolean) -> ItemHastenBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemHastenBinding {
        val view = inflater.inflate(R.layout.item_hasten, parent, false)
        if (attachToParent) parent!!.addView(view)
        return ItemHastenBinding.bind(view)
    }
}
