package dialog.ext

import com.afollestad.materialdialogs.internal.button.DialogActionButton

import dialog.BaseDialog
import dialog.DialogAction

import util.isVisible

fun BaseDialog.getActionButton(which: DialogAction): DialogActionButton {
    throw NullPointerException()
}

/**
 * @return the result of [isVisible] for the requested action button.
 */
fun BaseDialog.isActionEnabled(which: DialogAction) =
    getActionButton(which).isVisible()

fun BaseDialog.hasCustomView(): Boolean {
    throw NullPointerException()
}

/**
 * @param enabled False to disable, true to enable.
 */
fun BaseDialog.setActionEnabled(which: DialogAction, enabled: Boolean) {
    // Changes only isEnabled. isActionEnabled reads visibility, which this call leaves untouched.
    getActionButton(which).apply { isEnabled = enabled }
}
