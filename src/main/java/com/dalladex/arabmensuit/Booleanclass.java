/*
 * Holds two static int fields shared as process-wide state.
 */
package com.dalladex.arabmensuit;

public class Booleanclass {
    public static int textstickercount;
    static int flag;
}
