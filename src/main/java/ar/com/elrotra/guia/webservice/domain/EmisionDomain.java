package ar.com.elrotra.guia.webservice.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Airing record with its signal, title, episode number and title, start and end strings and
 * duration in one flat object.
 */
public class EmisionDomain {

    @SerializedName("idPautado")
    @Expose
    public Integer idPautado;
    @SerializedName("senial")
    @Expose
    public SenialDomain senial;
    @SerializedName("titulo")
    @Expose
    public String titulo;
    /**
     * The JSON keys nro-cap and titulo-cap contain hyphens, so SerializedName maps them onto legal
     * Java field names.
     */
    @SerializedName("nro-cap")
    @Expose
    public Integer nroCap;
    @SerializedName("titulo-cap")
    @Expose
    public String tituloCap;
    @SerializedName("fechaInicio")
    @Expose
    public String fechaInicio;
    @SerializedName("fechaFin")
    @Expose
    public String fechaFin;
    /**
     * Integer here, while PautadoDomain keeps duracion as a String.
     */
    @SerializedName("duracion")
    @Expose
    public Integer duracion;

}
