package common.widget.util.tool

/** Not an ad: checks a Chinese mobile number (11 digits, 1 then 3-9). */
object BannerAds {
    private val MOBILE = Regex("1[3-9]\\d{9}")

    @JvmStatic
    fun isValidPhone(phone: String): Boolean = MOBILE.matches(phone)
}
