/*
 * Holds a single log tag constant, the same "ECS" value LTU uses.
 */
package com.torletec.mohantravalbooking.util;

public class ConU {

    public static final String TAG = "ECS";


}
