package com.renvodex.filbalad.cinemas.engine.utils;

import android.util.Base64;

import com.renvodex.filbalad.cinemas.ui.utilities.Logger;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds the Authorization value of the signed services:
 * "CG1 t=SECONDS,s=SIGNATURE", where SECONDS is the server-corrected epoch time and
 * SIGNATURE is Base64 (no wrap) of HmacSHA256 over method + "\n" + complete URL + "\n" + body
 * + "\n" + SECONDS. The server answers 401 when the signature is wrong or the time is off.
 */
public class AuthenticationUtils {

    private static final String SIGNING_KEY = "cg-android-5f8d2a91c4e7";
    /**
     * Changing the algorithm or the key here invalidates every signature the server checks.
     */
    private static final String ALGORITHM = "HmacSHA256";

    /**
     * Server clock minus device clock, in seconds. 0 until setServerTime runs.
     */
    private static long serverTimeOffset = 0;

    /**
     * digits: the server's epoch seconds, as service "10" answers them.
     */
    public static void setServerTime(String digits) {
        // Throws NumberFormatException on non-digit input. Example: server 1000, device 940 gives
        // offset 60, added to every later timestamp.
        serverTimeOffset = Long.parseLong(digits) - System.currentTimeMillis() / 1000;
    }

    /**
     * A null body is signed as an empty one.
     */
    public static String getAuthenticationValue(String method, String completeUrl, String body) {
        // Corrected time, so a device clock that is off does not cause 401 answers.
        long seconds = System.currentTimeMillis() / 1000 + serverTimeOffset;
        // Order and newlines must match the server's string exactly; any change breaks every
        // signature.
        String data = method + "\n" + completeUrl + "\n" + (body == null ? "" : body) + "\n" + seconds;
        try {
            // A new Mac per call, since Mac instances are not thread-safe.
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(SIGNING_KEY.getBytes(StandardCharsets.UTF_8), ALGORITHM));
            String signature = Base64.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            return "CG1 t=" + seconds + ",s=" + signature;
        } catch (Exception e) {
            // On failure an empty string is returned, so the request carries no valid signature.
            Logger.Log_E(e);
            return "";
        }
    }
}
