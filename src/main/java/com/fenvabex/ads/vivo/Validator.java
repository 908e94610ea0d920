/*
 * Accepts any id for which TextUtils.isEmpty is false, so an id made only of spaces still counts
 * as valid.
 */
package com.fenvabex.ads.vivo;

import android.text.TextUtils;

/**
 * Checks the ad ids read from the manifest.
 */
public class Validator {
    /** An id is valid when it is neither null nor empty. */
    public static boolean idIsValid(String id) {
        return !TextUtils.isEmpty(id);
    }
}
