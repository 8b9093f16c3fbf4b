package app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import net.wellavik.launcher.R

/**
 * The binding of the search bar (res/layout/search_bar.xml, and the cities group's row that
 * holds one): its views; it binds no variables.
 */
class SearchBarBindingImpl(bindingComponent: DataBindingComponent?, root: View) : SearchBarBinding(
    bindingComponent, root, 0,
    root.findViewById(R.id.bottomDivider), root.findViewById(R.id.hintText), root.findViewById(R.id.searchInput),
    root.findViewById(R.id.container), root.findViewById(R.id.iconImage), root.findViewById(R.id.dividerView),
) {
    init {
        setRootTag(root)
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean = false

    override fun executeBindings() = Unit

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun invalidateAll() = requestRebind()

    override fun hasPendingBindings(): Boolean = false
}
