/*
 * Facebook SDK stand-in (sign-in and share service: no real sign-in or post): the token of the
 * stand-in's account (see CuentaFacebook).
 */
package com.facebook;

public class AccessToken {
}
