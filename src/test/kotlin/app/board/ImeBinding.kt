package app.board

import android.inputmethodservice.InputMethodService
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText
import com.android.inputmethod.latin.LatinIME

/** Binds the input method to [editor], as the system does when the field takes focus. */
fun LatinIME.bindEditor(editor: EditText) {
    val info = EditorInfo()
    val ic = editor.onCreateInputConnection(info)
    val m = InputMethodService::class.java.getDeclaredMethod(
        "doStartInput", InputConnection::class.java, EditorInfo::class.java, Boolean::class.javaPrimitiveType)
    m.isAccessible = true
    m.invoke(this, ic, info, false)
    onStartInputView(info, false)
}
