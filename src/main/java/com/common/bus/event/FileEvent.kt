package com.common.bus.event

/** Posted on EventBus when the vault's rows change; "update" makes the file browser reload. */
class FileEvent(val message: String)
