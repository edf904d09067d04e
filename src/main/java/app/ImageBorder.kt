package app

/** The ring drawn around a round image: its colour (ARGB) and its width in pixels. */
class ImageBorder(val color: Long, val width: Float)
