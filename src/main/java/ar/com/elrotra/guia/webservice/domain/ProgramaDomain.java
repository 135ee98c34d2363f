/*
 * Program record from favourites, detail, per-person and search calls, holding descriptive text,
 * genre, country, category, images, OTT signals, airings and cast lists.
 */
package ar.com.elrotra.guia.webservice.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProgramaDomain {

    /**
     * Sent as an int to ProgramaDetallePorId and the favourite add and remove calls, so a null id
     * throws when unboxed.
     */
    @SerializedName("idPrograma")
    @Expose
    public Integer idPrograma;

    @SerializedName("titulo")
    @Expose
    public String titulo;

    @SerializedName("tituloOriginal")
    @Expose
    public String tituloOriginal;

    @SerializedName("hashtag")
    @Expose
    public String hashtag;

    @SerializedName("sinopsis")
    @Expose
    public String sinopsis;

    @SerializedName("anio")
    @Expose
    public Integer anio;

    @SerializedName("genero")
    @Expose
    public GeneroDomain genero;

    @SerializedName("pais")
    public PaisDomain pais;

    @SerializedName("categoria")
    @Expose
    public CategoriaDomain categoria;

    @SerializedName("parentalRating")
    @Expose
    public String parentalRating;

    @Expose
    @SerializedName("imagenes")
    public List<ImagenDomain> imagenes = null;

    /**
     * Has no explicit initializer, yet like the other lists it is null when the key is absent.
     */
    @SerializedName("senialesOtt")
    @Expose
    public List<SenialDomain> senialesOtt;

    /**
     * Airings of this program as PautadoDomain, which can nest a ProgramaDomain in turn.
     */
    @SerializedName("emisiones")
    @Expose
    public List<PautadoDomain> emisiones = null;

    @SerializedName("actores")
    @Expose
    public List<PersonaDomain> actores = null;

    @SerializedName("directores")
    @Expose
    public List<PersonaDomain> directores = null;

}
