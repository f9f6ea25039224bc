package app.network.api

import com.app.data.bean.FeedbackRequest
import com.app.data.bean.LoginResponse
import com.app.net.response.JsonResponse
import com.mdkde.idjdjd.vbjdje.AgreementItem
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/** The app's API server calls. */
interface ApiService {
    @FormUrlEncoded
    @POST("sms")
    suspend fun sms(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>,
        @Field("phone") phone: String,
        @Field("from") from: String
    ): JsonResponse<Any>

    @FormUrlEncoded
    @POST("login")
    suspend fun login(
        @Field("phone") phone: String,
        @Field("code") code: String,
        @FieldMap params: Map<String, @JvmSuppressWildcards Any>
    ): JsonResponse<LoginResponse>

    @POST("feedback")
    suspend fun feedback(@Body request: FeedbackRequest): JsonResponse<String>

    @GET("agreements")
    suspend fun getAgreements(): JsonResponse<List<AgreementItem?>>
}

/**
 * Builds the API for server [type] (the app has one, 1). Its address is the system property
 * `yese.api.url`, by default a server on this machine (see the README's API server stand-in).
 */
class ApiFactory(val type: Int) {
    fun create(): ApiService = Retrofit.Builder()
        .baseUrl(System.getProperty(URL_PROPERTY, "http://localhost:8080/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    companion object {
        const val URL_PROPERTY = "yese.api.url"
    }
}
