package com.ixdevo.driver.Pojo;

/**
 * Element of Vehicleget's "vehicles" list; no member is read.
 */
public class Vehicles {
}
