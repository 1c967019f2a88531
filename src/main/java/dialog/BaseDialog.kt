/*
 * A Dialog subclass whose protected constructor passes a null context.
 */
package dialog

import android.app.Dialog

class BaseDialog protected constructor() : Dialog(null)
