/*
 * A static ad hook whose body does nothing when called.
 */
package com.lorvevex;

import android.content.Context;

public class AdUtils {

    public static void addFb(Context ctx) {
    }

}
