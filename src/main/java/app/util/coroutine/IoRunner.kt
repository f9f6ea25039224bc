package app.util.coroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs blocking work (network, disk) off the main thread. */
object IoRunner {
    suspend fun <T> run(block: suspend () -> T): T = withContext(Dispatchers.IO) { block() }
}
