package listener

/**
 * Receives the position of the colour tapped in a colour list (position 0, the add entry, is
 * reported elsewhere).
 */
fun interface OnColorSelectListener {
    fun onColorSelect(position: Int)
}
