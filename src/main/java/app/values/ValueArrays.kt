package app.values

/** Creates an empty [ValueArray]. */
fun valueArray(): ValueArray = ValueArray()
