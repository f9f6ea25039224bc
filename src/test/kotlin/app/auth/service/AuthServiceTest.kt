/*
 * Runs AuthService against a local ApiServer: it requests a login code, sees a wrong code
 * rejected, logs in with the right one, then sends feedback.
 */
package app.auth.service

import app.network.api.ApiFactory
import app.network.server.ApiServer
import com.app.data.bean.FeedbackRequest
import com.app.data.bean.result.ApiResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthServiceTest {
    private val server = ApiServer().start()
    private val phone = "13800138000"

    @Before
    fun pointAtServer() {
        // Set before each test so that the AuthService built inside it sends to this server; the
        // server itself starts when the test instance is created.
        System.setProperty(ApiFactory.URL_PROPERTY, server.url)
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun loginTakesOnlyTheCodeSentAndFeedbackGetsItsNumber() = runBlocking {
        val auth = AuthService()
        val code = (auth.getSMS(emptyMap(), phone, "login") as ApiResult.Success).data as String
        // Adds one and wraps within six digits, so the guess always differs from the real code:
        // 999999 becomes 000000, and 000123 becomes 000124.
        val wrong = auth.login(emptyMap(), phone, "%06d".format((code.toInt() + 1) % 1_000_000))
        assertEquals("验证码错误", (wrong as ApiResult.Error).exception.message)
        val login = (auth.login(mapOf("channel" to "test"), phone, code) as ApiResult.Success).data!!
        assertEquals(phone, login.phone)
        assertTrue(login.token!!.isNotEmpty())
        val feedback = auth.feedback(FeedbackRequest().apply { content = "很好用"; contactInformation = phone })
        assertEquals(ApiResult.Success("1"), feedback)
    }
}
