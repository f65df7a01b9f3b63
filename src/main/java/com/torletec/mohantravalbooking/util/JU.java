/*
 * Declares an empty utility class with no fields or methods.
 */
package com.torletec.mohantravalbooking.util;

public class JU {

}
