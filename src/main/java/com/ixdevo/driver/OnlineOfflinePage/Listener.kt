package com.ixdevo.driver.OnlineOfflinePage

/**
 * Errors are passed as integer codes; the shown code only ever raises code 1.
 */
interface Listener {
    fun onError(error: Int)
}
