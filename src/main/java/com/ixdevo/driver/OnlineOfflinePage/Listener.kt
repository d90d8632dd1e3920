package com.ixdevo.driver.OnlineOfflinePage

/**
 * Errors are passed as integer codes; dashboardpagerepostiatry only ever raises code 1.
 */
interface Listener {
    fun onError(error: Int)
}
