/*
 * Facebook SDK stand-in (sign-in and share service: no real sign-in or post). See README.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String mensaje) {
        super(mensaje);
    }
}
