/*
 * Checks the timing helpers, the empty valueArray and which coroutine service providers are found
 * first.
 */
package app

import app.timing.measureMs
import app.timing.measureWithResult
import app.values.valueArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.ServiceProviders

class HelpersTest {
    @Test
    fun measuresInMilliseconds() {
        assertTrue(measureMs { Thread.sleep(20) } >= 20.0)
        // measureWithResult returns the block's value paired with the elapsed milliseconds, which
        // must cover the 5 ms sleep.
        val (result, ms) = measureWithResult { Thread.sleep(5); "done" }
        assertEquals("done", result)
        assertTrue(ms >= 5.0)
    }

    @Test
    fun emptyValueArray() {
        assertEquals(0, valueArray().values.size)
    }

    @Test
    fun serviceProvidersHandOutTheAndroidMainDispatcherAndHandler() {
        // Compared by simple class name; only the first element each iterator yields is checked.
        assertEquals("AndroidDispatcherFactory", ServiceProviders.getMainDispatcherFactories().next()!!.javaClass.simpleName)
        assertEquals("AndroidExceptionPreHandler", ServiceProviders.getExceptionHandlers().next()!!.javaClass.simpleName)
    }
}
