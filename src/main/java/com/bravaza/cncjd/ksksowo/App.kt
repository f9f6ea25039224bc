package com.bravaza.cncjd.ksksowo

import android.app.Application
import android.content.Context
import app.auth.service.AuthService
import com.belvotix.file.viewmodel.FeedbackViewModel
import com.belvotix.file.viewmodel.FileViewModel
import data.repository.local.file.FileRepository
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

/** Starts Koin with the view models' module and keeps the context that the helpers use. */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
        // A new Application (as each Robolectric test makes) replaces the one started before it.
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(appModule)
        }
    }

    companion object {
        lateinit var context: Context

        val appModule = module {
            single { AuthService() }
            viewModel { FeedbackViewModel(get()) }
            single { FileRepository(androidContext()) }
            viewModel { FileViewModel(get()) }
        }
    }
}
