package vast.model

/**
 * What the end card shows.
 */
class VastEndCardState(val text: String)

/**
 * What the video controls show.
 */
class VastControlsState(val playing: Boolean)
