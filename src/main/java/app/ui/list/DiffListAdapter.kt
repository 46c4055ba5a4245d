package app.ui.list

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.drataza.pad.ui.DishItemBinder2
import com.drataza.pad.util.FunctionDispatcher

/**
 * The given callback diffs each submitted list, so only changed rows are rebound.
 */
class DiffListAdapter<T : Any>(
    diff: DiffUtil.ItemCallback<T>,
    viewHolderCreator:  FunctionDispatcher,
    viewHolderBinder: DishItemBinder2
) :
    ListAdapter<T, RecyclerView.ViewHolder>(diff) {
    private val holderCreator: (ViewGroup, viewType: Int) -> RecyclerView.ViewHolder =
        viewHolderCreator
    private val holderBinder = viewHolderBinder
    /**
     * Always null, so getItemViewType falls back to the default and every item gets view type 0.
     */
    private val viewTypeResolver: ((item: T, position: Int) -> Int)? = null

    override fun getItemViewType(position: Int): Int {

        return viewTypeResolver?.let {
            it(getItem(position), position)
        } ?: super.getItemViewType(position)
    }

    /**
     * One binder serves every position and gets the holder, item and position together.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        holderBinder(holder, item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return holderCreator(parent, viewType)
    }
}
