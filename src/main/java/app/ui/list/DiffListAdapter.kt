/*
 * Binds a DiffUtil-backed list to RecyclerView rows. Holders come from the FunctionDispatcher,
 * each row is bound through HastenDishItemBinder, and a tap hands the holder, its binding, the
 * position and the item to onItemClick.
 */
package app.ui.list

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.drataza.pad.network.resp.DishResp
import com.drataza.pad.ui.HastenDishItemBinder
import com.drataza.pad.util.BindingViewHolder
import com.drataza.pad.util.FunctionDispatcher

class DiffListAdapter<T : Any, B : ViewBinding>(
    diff: DiffUtil.ItemCallback<T>,
    viewHolderCreator:  FunctionDispatcher,
    private val viewHolderBinder: HastenDishItemBinder,
    private val onItemClick: (BindingViewHolder, B, Int, T) -> Unit
) :
    ListAdapter<T, RecyclerView.ViewHolder>(diff) {
    /**
     * Calls the dispatcher with parent and viewType and casts the result; a result that is not a
     * ViewHolder throws ClassCastException.
     */
    private val holderCreator: (ViewGroup, viewType: Int) -> RecyclerView.ViewHolder =
        { parent, viewType -> viewHolderCreator(parent, viewType) as RecyclerView.ViewHolder }
    private val viewTypeResolver: ((item: T, position: Int) -> Int)? = null

    override fun getItemViewType(position: Int): Int {

        return viewTypeResolver?.let {
            it(getItem(position), position)
        } ?: super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Smart-casts the holder for the binder and the binding below; any other holder type
        // throws here.
        holder as BindingViewHolder
        // Items are cast to DishResp, so the list must hold DishResp values even though T is
        // generic.
        viewHolderBinder(holder, item as DishResp, position)
        // The listener is replaced on each bind and captures the position and item from that bind.
        @Suppress("UNCHECKED_CAST")
        holder.itemView.setOnClickListener { onItemClick(holder, holder.binding as B, position, item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return holderCreator(parent, viewType)
    }
}
