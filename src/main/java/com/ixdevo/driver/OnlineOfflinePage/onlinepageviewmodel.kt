package com.ixdevo.driver.OnlineOfflinePage

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class onlinepageviewmodel(application: Application) : AndroidViewModel(application) {
    /**
     * The listener uses errorResponse before its declaration. This works because onError runs
     * only after construction finishes.
     */
    var dashboarddata = dashboardpagerepostiatry(object : Listener {
        override fun onError(error: Int) {
            // setValue must run on the main thread, so splitmobileresponse must be called from it.
            errorResponse.setValue(error)
        }

    })
    private val errorResponse = MutableLiveData<Int>()

    fun passerrorresponse(): MutableLiveData<Int> {
        return errorResponse
    }
    fun splitmobileresponse(response: String, context: Context) {
        dashboarddata.getmobileresponse(response, context)
    }
}
