package ar.com.elrotra.guia.webservice.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One scheduled airing, nesting its program, season, episode and signal, plus title variants,
 * start and end strings, transmission type and favourite flag. Detail, featured and signal
 * schedule calls return it, and alarms, carousels, signals and programs nest it.
 */
public class PautadoDomain {

    /**
     * Passed to doGetPautadoDetalle and doGetAgregarAlarma as a long, so a null id throws
     * NullPointerException when unboxed.
     */
    @SerializedName("idPautado")
    @Expose
    public Integer idPautado;

    /**
     * Primitive, unlike the boxed idPautado, so an airing without an alarm key reads as 0.
     */
    @SerializedName("idAlarma")
    @Expose
    public int idAlarma;

    @SerializedName("programa")
    @Expose
    public ProgramaDomain programa;

    @SerializedName("temporada")
    @Expose
    public TemporadaDomain temporada;

    @SerializedName("capitulo")
    @Expose
    public CapituloDomain capitulo;

    @SerializedName("senial")
    @Expose
    public SenialDomain senial;

    @SerializedName("titulo")
    @Expose
    public String titulo;

    @SerializedName("dialogo")
    @Expose
    public String dialogo;

    @SerializedName("tituloAlternativo")
    @Expose
    public String tituloAlternativo;

    @SerializedName("tituloCapituloAlternativo")
    @Expose
    public String tituloCapituloAlternativo;

    /**
     * An absent number reads as 0 and cannot be told from a real zero; the same holds for
     * numeroTemporadaAlternativo.
     */
    @SerializedName("numeroCapituloAlternativo")
    @Expose
    public int numeroCapituloAlternativo;

    @SerializedName("tituloTemporadaAlternativo")
    @Expose
    public String tituloTemporadaAlternativo;

    @SerializedName("numeroTemporadaAlternativo")
    @Expose
    public int numeroTemporadaAlternativo;

    @SerializedName("fechaInicio")
    @Expose
    public String fechaInicio;

    @SerializedName("fechaFin")
    @Expose
    public String fechaFin;

    @SerializedName("duracion")
    @Expose
    public String duracion;

    @SerializedName("tipoTransmision")
    @Expose
    public String tipoTransmision;

    /**
     * Boxed, so it is true, false, or null when the key is missing.
     */
    @SerializedName("favorito")
    @Expose
    public Boolean favorito;

}
