/*
 * Binds the main activity layout to a MainViewModel. Only one view is data-driven: the syncing
 * view's visibility follows the view model's syncing LiveData. Setters and the LiveData observer
 * only OR bits into dirtyFlags under a lock and request a rebind. executeBindings later takes
 * those bits, clears them and applies the view state.
 */
package com.drataza.pad.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drataza.pad.R
import com.drataza.pad.ui.MainViewModel

class ActivityMainBindingImpl : ActivityMainBinding {

    /**
     * Bit 1 means the syncing LiveData changed, bit 2 means the view model changed and bit 4 means
     * a full invalidate. Any nonzero value means a rebind is pending.
     */
    private var dirtyFlags: Long = -1

    constructor(root: View, bindingComponent: DataBindingComponent?) :
            this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, null, viewIndexes))

    private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) : super(
        bindingComponent, root,
        bindings[1] as ConstraintLayout,
        bindings[9] as ConstraintLayout,
        bindings[6] as AppCompatImageView,
        bindings[14] as RecyclerView,
        bindings[5] as View,
        bindings[15] as LinearLayout,
        bindings[7] as RecyclerView,
        bindings[10] as SwipeRefreshLayout,
        bindings[11] as RecyclerView,
        bindings[4] as AppCompatTextView,
        bindings[8] as RecyclerView
    ) {
        this.syncingView.tag = null
        (bindings[0] as ConstraintLayout).tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (dirtyFlags != 0L) {
                true
            } else {
                false
            }
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 4L
        }
        requestRebind()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        // Only variable id 1, the view model, is accepted. Other ids return false, and a value for
        // id 1 that is not a MainViewModel throws on the cast.
        if (1 == variableId) {
            setViewModel(variable as MainViewModel?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    override fun setViewModel(viewModel: MainViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 2L
        }
        // 1 is the binding id of the view model variable
        notifyPropertyChanged(1)
        // Bit 2 is set before the rebind so that executeBindings fetches the new view model's
        // LiveData and registers an observer on it.
        super.requestRebind()
    }

    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return when (localFieldId) {
            0 -> onChangeViewModelSyncingLiveData(`object` as LiveData<Boolean>?, fieldId)
            else -> false
        }
    }

    private fun onChangeViewModelSyncingLiveData(syncingLiveData: LiveData<Boolean>?, fieldId: Int): Boolean {
        // 0 is the binding id for "all properties"
        if (fieldId == 0) {
            synchronized(this) {
                // Returning true reports a change, so the rebind that follows runs with bit 1 set.
                dirtyFlags = dirtyFlags or 1L
            }
            return true
        }
        return false
    }

    public override fun executeBindings() {
        // The flags are copied and cleared inside the lock, so a change that arrives during
        // binding sets bits for the next pass and is not lost.
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0L
        }
        val viewModel = this.viewModel
        var syncingLiveData: LiveData<Boolean>? = null
        // Mask 7 covers all three bits, so any change does the same work. For example, after
        // setViewModel the flags are 2, and 2 and 7 gives 2, which is nonzero.
        val syncingDirtyFlags = dirtyFlags and 7L
        var syncing: Boolean? = null
        if (syncingDirtyFlags != 0L) {
            syncingLiveData = viewModel?.syncingLiveData
            // Registering in slot 0 replaces the observer on any earlier LiveData, and a null
            // LiveData drops the registration.
            updateLiveDataRegistration(0, syncingLiveData)

            syncing = syncingLiveData?.value
        }
        if (syncingDirtyFlags != 0L) {
            // Only a value of true shows the view. A null view model, a null LiveData or an unset
            // value gives null, which hides it.
            this.syncingView.visibility = if (syncing != true) View.GONE else View.VISIBLE
        }
    }

    companion object {

        /**
         * Maps layout view ids to their slots in the bindings array that the constructor casts
         * from.
         */
        private val viewIndexes = SparseIntArray()

        init {
            viewIndexes.put(R.id.title_bar, 2)
            viewIndexes.put(R.id.tv_app_name, 3)
            viewIndexes.put(R.id.tv_title, 4)
            viewIndexes.put(R.id.mqtt_status_dot, 5)
            viewIndexes.put(R.id.iv_setup, 6)
            viewIndexes.put(R.id.status_recycler, 7)
            viewIndexes.put(R.id.zone_recycler, 8)
            viewIndexes.put(R.id.cl_table, 9)
            viewIndexes.put(R.id.swipe_refresh, 10)
            viewIndexes.put(R.id.table_recycler, 11)
            viewIndexes.put(R.id.view_line, 12)
            viewIndexes.put(R.id.tv_title_1, 13)
            viewIndexes.put(R.id.mRv_hastenMeal, 14)
            viewIndexes.put(R.id.scroll_indicator, 15)
        }
    }
}
