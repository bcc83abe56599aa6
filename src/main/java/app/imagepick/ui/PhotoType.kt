package app.imagepick.ui

/** The pick-image screen's name for the tile kinds. */
typealias PhotoType = PhotoSlot
