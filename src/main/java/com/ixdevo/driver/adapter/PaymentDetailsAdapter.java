/*
 * Declares an empty adapter class with no fields or methods.
 */
package com.ixdevo.driver.adapter;

public class PaymentDetailsAdapter {}
