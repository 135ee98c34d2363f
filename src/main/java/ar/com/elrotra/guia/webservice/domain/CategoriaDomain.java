package ar.com.elrotra.guia.webservice.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Category id and name, nested in programs and signals; the primitive id reads as 0 when absent.
 */
public class CategoriaDomain {

    @SerializedName("idCategoria")
    @Expose
    public int idCategoria;

    @SerializedName("nombre")
    @Expose
    public String nombre;
}
