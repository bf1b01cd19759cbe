package presets

import ratio.AspectRatio

/** The crop frame of each picture mode: A4 pages for the document modes, the card shape (85.6 x 54 mm) for cards. */
object AspectRatioPresets {
    private val A4 = AspectRatio(210f, 297f)
    private val CARD = AspectRatio(85.6f, 54f)

    fun preset100() = A4
    fun preset101() = CARD
    fun preset102() = CARD
    fun preset103() = AspectRatio.defaultRatio()
    fun preset104() = A4
    fun preset105() = AspectRatio.defaultRatio()
    fun preset106() = A4
}
