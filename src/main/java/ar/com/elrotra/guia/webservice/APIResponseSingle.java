/*
 * Same envelope as APIResponse, but resultado is bound to one T object, as used by login,
 * registration and detail calls.
 */
package ar.com.elrotra.guia.webservice;

import com.google.gson.annotations.SerializedName;

public class APIResponseSingle<T> {
    @SerializedName("codigo")
    public int codigo;
    @SerializedName("descripcion")
    public String descripcion;
    @SerializedName("error")
    public String error;
    @SerializedName("resultado")
    public T data = null;
}
