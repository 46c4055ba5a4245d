/*
 * Shows a centered add-member dialog built from the pop_add_member layout. Its cancel and confirm
 * buttons each get an AddMemberPopListener holding this popup and a tag. Its width is capped at
 * 95% of the app width when no explicit maximum is set.
 */
package com.drataza.pad.pop

import android.content.Context
import app.ui.list.DebouncedClickListener
import com.drataza.pad.R
import com.drataza.pad.databinding.PopAddMemberBinding
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils

class AddMemberPop(context: Context) : CenterPopupView(context) {

    companion object {
        const val CLICK_TAG = 0
    }

    lateinit var binding: PopAddMemberBinding

    /**
     * Returns 0 when popupInfo is null. A configured maxWidth of 0 counts as unset, so an app
     * width of 1280 gives int(1280 * 0.95) = 1216.
     */
    override fun getMaxWidth() = popupInfo?.let {
        var maxWidth: Int = it.maxWidth
        if (maxWidth == 0) maxWidth =
            (XPopupUtils.getAppWidth(context) * 0.95f).toInt()
        maxWidth
    } ?: 0

    override fun onCreate() {
        super.onCreate()
        binding = PopAddMemberBinding.bind(popupImplView)
        // The tag is the only thing that differs between the two listeners: cancel gets CLICK_TAG
        // (0) and confirm gets CLICK_TAG + 1 (1).
        binding.btnCancel.setOnClickListener(DebouncedClickListener(500, AddMemberPopListener(this, CLICK_TAG)))
        binding.btnConfirm.setOnClickListener(DebouncedClickListener(500, AddMemberPopListener(this, CLICK_TAG + 1)))
    }

    override fun getImplLayoutId() = R.layout.pop_add_member

    fun getAddClick(): ((String, String) -> Unit)? {
        return null
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun onShow() {
        super.onShow()
    }


}
