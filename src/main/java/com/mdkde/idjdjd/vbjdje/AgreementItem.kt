package com.mdkde.idjdjd.vbjdje

/** One agreement link: 1 privacy, 2 user, 7 SDK list, 8 detailed list. */
data class AgreementItem(val protocolType: Int = 0, val protocolUrl: String = "")
