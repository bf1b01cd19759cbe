package ratio

/** The shape of the crop frame, width to height; 0 to 0 is a free frame. */
data class AspectRatio(val width: Float, val height: Float) {
    companion object {
        @JvmStatic
        fun defaultRatio() = AspectRatio(0f, 0f)
    }
}
