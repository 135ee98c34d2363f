package ar.com.elrotra.guia.webservice.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Genre id and name, nested as ProgramaDomain.genero; both fields stay null when the server omits
 * them.
 */
public class GeneroDomain {

    @SerializedName("idGenero")
    @Expose
    public Integer idGenero;
    @SerializedName("nombre")
    @Expose
    public String nombre;

}
