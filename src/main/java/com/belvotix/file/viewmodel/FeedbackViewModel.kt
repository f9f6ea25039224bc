package com.belvotix.file.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth.service.AuthService
import com.app.data.bean.FeedbackRequest
import com.app.data.bean.result.ApiResult
import com.belvotix.file.viewmodel.babsed.BaseViewModel
import java.io.IOException
import lib.common.util.helper.ToastUtils

/** Sends the feedback form; the server's answer comes through submitResult(), an error is toasted. */
class FeedbackViewModel(private val authService: AuthService) : BaseViewModel() {

    private val result = MutableLiveData<String>()

    fun submitResult(): LiveData<String> = result

    fun submit(request: FeedbackRequest) = launch {
        // An unreachable server is an error like any other.
        val answer = try { authService.feedback(request) } catch (e: IOException) { ApiResult.Error(e) }
        when (answer) {
            is ApiResult.Success -> result.value = answer.data
            is ApiResult.Error -> ToastUtils.show(answer.exception.message)
        }
    }
}
