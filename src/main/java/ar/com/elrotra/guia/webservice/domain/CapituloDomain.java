/*
 * Episode record nested as PautadoDomain.capitulo; idTemporada matches the id in TemporadaDomain,
 * and numero is boxed, so a missing episode number reads as null, not zero.
 */
package ar.com.elrotra.guia.webservice.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CapituloDomain {

    @SerializedName("idCapitulo")
    @Expose
    public Integer idCapitulo;
    @SerializedName("idTemporada")
    @Expose
    public Integer idTemporada;
    @SerializedName("numero")
    @Expose
    public Integer numero;
    @SerializedName("titulo")
    @Expose
    public String titulo;
    @SerializedName("sinopsis")
    @Expose
    public String sinopsis;

}
