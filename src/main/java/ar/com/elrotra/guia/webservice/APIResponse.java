/*
 * Generic envelope Gson fills for the list-returning calls in APIInterface, holding status code,
 * description, error text and the resultado array.
 */
package ar.com.elrotra.guia.webservice;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class APIResponse<T> {
    @SerializedName("codigo")
    public int codigo;
    @SerializedName("descripcion")
    public String descripcion;
    @SerializedName("error")
    public String error;
    @SerializedName("resultado")
    public List<T> data = null;
}
