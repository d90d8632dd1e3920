/*
 * Keeps one static value shared across the whole process, which other code reads and writes
 * directly.
 */
package com.ixdevo.driver.adapter;

/**
 * Holds the user id of the rider of the current request.
 */
public class ContinuousRequestAdapter {

    public static String userID = "";
}
