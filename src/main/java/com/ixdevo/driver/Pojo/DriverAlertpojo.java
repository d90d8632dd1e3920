/*
 * Empty class: it declares no fields or methods, so its instances carry no data.
 */
package com.ixdevo.driver.Pojo;

public class DriverAlertpojo {
}
