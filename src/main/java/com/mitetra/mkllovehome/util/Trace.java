/*
 * Offers d and e as logging entry points; both bodies are empty, so calls have no effect.
 */
package com.mitetra.mkllovehome.util;

public class Trace {
    private static String TAG = "zsxdf";

    public static void d(String content) {
    }

    public static void e(String content) {
    }

}
