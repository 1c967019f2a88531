package callback

/**
 * Receives the time confirmed in the time picker dialog.
 */
interface OnTimeSelectedListener {
    fun onTimeSelected(hour: Int, minute: Int, second: Int)
}
