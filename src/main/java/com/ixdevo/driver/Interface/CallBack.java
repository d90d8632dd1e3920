/*
 * Callback contract for passing back either a string result or an error message.
 */
package com.ixdevo.driver.Interface;

public interface CallBack
{
    void onComplete(String response);
    void onError(String error);
}
