package app.ui.list

import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding
import com.drataza.pad.ui.HastenDishItemBinder
import com.drataza.pad.util.BindingViewHolder
import com.drataza.pad.util.FunctionDispatcher

object AdapterFactory {
    /**
     * onItemClick runs when a row is tapped, with the holder, its binding, the position and the item.
     */
    fun <T : Any, B : ViewBinding> create(
        diffCallback: DiffUtil.ItemCallback<T>,
        viewCreator: Function3<*, *, *, *>,
        viewHolderBinder: HastenDishItemBinder,
        onItemClick: (BindingViewHolder, B, Int, T) -> Unit
    ): DiffListAdapter<T, B> {

        // 将三参数的创建函数包装成 (parent, viewType) 形式的 ViewHolder 创建函数
        val holderCreator = FunctionDispatcher(1, viewCreator)
        // The dispatcher is stored as a (ViewGroup, Int) -> ViewHolder function in
        // DiffListAdapter, so it must be callable that way.
        return DiffListAdapter(
            diff = diffCallback,
            viewHolderCreator = holderCreator,
            viewHolderBinder = viewHolderBinder,
            onItemClick = onItemClick
        )
    }
}
