/*
 * Person with birth and death dates, age, order, image and country, used for cast lists and search
 * matches. Dates and edad stay strings.
 */
package ar.com.elrotra.guia.webservice.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PersonaDomain {

    /**
     * The person queries take an int idPersona, so passing a null id throws when unboxed.
     */
    @SerializedName("idPersona")
    @Expose
    public Integer idPersona;

    @SerializedName("nombre")
    @Expose
    public String nombre;

    @SerializedName("fechaNacimiento")
    @Expose
    public String fechaNacimiento;

    @SerializedName("fechaFallecimiento")
    @Expose
    public String fechaFallecimiento;

    @SerializedName("edad")
    @Expose
    public String edad;

    @SerializedName("orden")
    @Expose
    public Integer orden;

    @SerializedName("imagen")
    @Expose
    public String imagen;

    @SerializedName("pais")
    @Expose
    public PaisDomain pais;

}
