package app.network.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random

/**
 * Stand-in for the app's API server (not the real service), on this machine: GET agreements answers
 * the stored agreement links (types 1, 2, 7, 8); POST sms makes a 6-digit code for a phone, keeps it
 * and, as no text message can be sent, answers it; POST login answers 200 only for the code last sent
 * to that phone; POST feedback stores the form and answers its number. Anything else answers 404.
 * Every answer is {code, message, data}. Run: main(port), see the README.
 */
class ApiServer(port: Int = 0) {
    private val http = HttpServer.create(InetSocketAddress("localhost", port), 0)
    private val gson = Gson()
    private val codes = ConcurrentHashMap<String, String>()

    /** The feedback forms received, in order; a form's number is its place here, from 1. */
    val feedback = CopyOnWriteArrayList<JsonObject>()

    val url: String get() = "http://localhost:${http.address.port}/"

    private val agreements = mapOf(1 to "privacy", 2 to "user", 7 to "sdk_list", 8 to "detailed_list")
        .map { (type, name) -> mapOf("protocolType" to type, "protocolUrl" to "${url}protocol/$name.html") }

    init {
        http.createContext("/") { exchange -> exchange.use { answer(it, route(it)) } }
    }

    fun start(): ApiServer = apply { http.start() }

    fun stop() = http.stop(0)

    private fun route(exchange: HttpExchange): Triple<Int, String, Any?> {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        return when ("${exchange.requestMethod} ${exchange.requestURI.path}") {
            "GET /agreements" -> Triple(200, "ok", agreements)
            "POST /sms" -> {
                val phone = form(body)["phone"].orEmpty()
                if (!phone.matches(Regex("1\\d{10}"))) return Triple(400, "手机号码不正确", null)
                val code = "%06d".format(Random.nextInt(1_000_000))
                codes[phone] = code
                Triple(200, "验证码已发送", code)
            }
            "POST /login" -> {
                val fields = form(body)
                val phone = fields["phone"].orEmpty()
                if (fields["code"].isNullOrEmpty() || codes[phone] != fields["code"]) return Triple(401, "验证码错误", null)
                codes.remove(phone)
                Triple(200, "登录成功", mapOf("phone" to phone, "token" to UUID.randomUUID().toString()))
            }
            "POST /feedback" -> {
                val form = runCatching { gson.fromJson(body, JsonObject::class.java) }.getOrNull()
                if (form?.get("content")?.asString.isNullOrBlank()) return Triple(400, "反馈内容不能为空", null)
                feedback.add(form)
                Triple(200, "反馈已提交", feedback.size.toString())
            }
            else -> Triple(404, "没有这个接口：${exchange.requestMethod} ${exchange.requestURI.path}", null)
        }
    }

    private fun form(body: String): Map<String, String> = body.split("&").filter { "=" in it }
        .associate { pair -> pair.split("=", limit = 2).map { URLDecoder.decode(it, "UTF-8") }.let { it[0] to it[1] } }

    private fun answer(exchange: HttpExchange, result: Triple<Int, String, Any?>) {
        val bytes = gson.toJson(mapOf("code" to result.first, "message" to result.second, "data" to result.third))
            .toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}

/** Starts the server on the port given (8080 by default) until the process ends. */
fun main(args: Array<String>) {
    val server = ApiServer(args.firstOrNull()?.toInt() ?: 8080).start()
    println("API server stand-in at ${server.url}")
}
