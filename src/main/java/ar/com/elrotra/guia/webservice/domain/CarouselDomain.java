/*
 * Carousel row from doGetCarouselesPorAlineacion, holding a name plus featured airings and signals
 * as two lists that are null when absent.
 */
package ar.com.elrotra.guia.webservice.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CarouselDomain {

    @SerializedName("idCarousel")
    @Expose
    public Integer idCarousel;
    @SerializedName("nombre")
    @Expose
    public String nombre;
    /**
     * Order arrives as a string, so comparing it as text puts "10" before "9" unless parsed first.
     */
    @SerializedName("orden")
    @Expose
    public String orden;
    @SerializedName("destacados")
    @Expose
    public List<PautadoDomain> destacados = null;
    @SerializedName("seniales")
    @Expose
    public List<SenialDomain> seniales = null;

}
