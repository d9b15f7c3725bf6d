package keyboard.entry

import com.bralerix.inputmethod.keyboard.ui.model.EntryModel
import com.bralerix.inputmethod.keyboard.ui.presenter.base.BasePresenter

/** A toolbar entry: the toolbar binds it to its button with the entry's model. */
open class BaseEntryPresenter : BasePresenter() {
    override fun bind(data: Any?) {
        bindModel(data as? EntryModel)
    }

    open fun bindModel(model: EntryModel?) {}

    public override fun unBind() {}
}
