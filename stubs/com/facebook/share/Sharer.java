/*
 * Facebook SDK stand-in (sign-in and share service: no real post). See README.
 */
package com.facebook.share;

public interface Sharer {

    class Result {
    }
}
