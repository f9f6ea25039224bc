package app.values

/** Wrapper around an untyped vararg. */
class ValueArray(vararg val values: Any?)
