package dialog.ext

import com.afollestad.materialdialogs.internal.button.DialogActionButton

import dialog.BaseDialog
import dialog.DialogAction

fun BaseDialog.getActionButton(which: DialogAction): DialogActionButton {
    throw NullPointerException()
}

/**
 * @return whether the requested action button is enabled.
 */
fun BaseDialog.isActionEnabled(which: DialogAction) =
    getActionButton(which).isEnabled

fun BaseDialog.hasCustomView(): Boolean {
    throw NullPointerException()
}

/**
 * @param enabled False to disable, true to enable.
 */
fun BaseDialog.setActionEnabled(which: DialogAction, enabled: Boolean) {
    // Changes only isEnabled, which isActionEnabled reads.
    getActionButton(which).apply { isEnabled = enabled }
}
