/*
 * Calls a remote API for SMS codes, login and feedback, and turns each reply into an ApiResult.
 * Each public suspend method hands its private request function to IoRunner.run. Each request
 * function builds a fresh API client, calls one endpoint and maps the response code to Success or
 * Error. No state is kept between calls.
 */
package app.auth.service

import com.app.data.bean.FeedbackRequest
import com.app.data.bean.LoginResponse
import com.app.data.bean.result.ApiResult
import com.app.net.response.JsonResponse
import app.network.api.ApiFactory
import app.util.coroutine.IoRunner
import java.io.IOException

class AuthService {

    suspend fun getSMS(
        headers: Map<String, @JvmSuppressWildcards Any>,
        phone: String,
        from: String
    ): ApiResult<*> = IoRunner.run { requestSMS(headers, phone, from) }

    suspend fun login(
        map: Map<String, @JvmSuppressWildcards Any>,
        phone: String,
        code: String
    ): ApiResult<LoginResponse> = IoRunner.run { requestLogin(map, phone, code) }

    suspend fun feedback(request: FeedbackRequest): ApiResult<String> =
        IoRunner.run { requestFeedback(request) }


    private suspend fun requestSMS(
        map: Map<String, @JvmSuppressWildcards Any>,
        phone: String,
        from: String
    ): ApiResult<Any> {
        // A new client is created on every call and is not reused.
        val api = ApiFactory(1).create()
        val response = api.sms(map, phone, from)

        // Only code 200 counts as success. Any other code becomes an Error whose IOException
        // carries the response message as text.
        return when (response.code) {
            200 -> {
                // A null data field is replaced by an empty string, so this Success never holds
                // null.
                val data = response.data ?: ""
                ApiResult.Success(data)
            }
            else -> ApiResult.Error(IOException(response.message.toString()))
        }
    }


    private suspend fun requestLogin(
        params: Map<String, @JvmSuppressWildcards Any>,
        phone: String,
        code: String,
    ): ApiResult<LoginResponse> {
        val api = ApiFactory(1).create()
        // This endpoint takes phone and code before the header map, while sms takes the map first.
        val response: JsonResponse<LoginResponse> = api.login(phone, code, params)

        return when (response.code) {
            200 -> {
                val data = response.data
                ApiResult.Success(data)
            }

            else -> {
                ApiResult.Error(IOException(response.message.toString()))
            }
        }
    }


    private suspend fun requestFeedback(feedback: FeedbackRequest): ApiResult<String> {
        val api = ApiFactory(1).create()
        val response: JsonResponse<String> = api.feedback(feedback)

        // Unlike the other two methods, the error text here starts with a fixed prefix placed
        // before the response message.
        return when (response.code) {
            200 -> {
                val data = response.data
                ApiResult.Success(data)
            }

            else -> ApiResult.Error(IOException("Failed to get feedback" + response.message))
        }
    }
}
