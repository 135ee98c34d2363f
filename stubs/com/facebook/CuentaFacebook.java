/*
 * Facebook SDK stand-in: the account that "signs in". It is a setting chosen by whoever runs the
 * app: the system properties facebook.cuenta.email and facebook.cuenta.nombre. Without an email
 * there is no account and the login reports an error.
 */
package com.facebook;

public class CuentaFacebook {

    public static String getEmail() {
        return System.getProperty("facebook.cuenta.email");
    }

    public static String getNombre() {
        return System.getProperty("facebook.cuenta.nombre", "");
    }
}
