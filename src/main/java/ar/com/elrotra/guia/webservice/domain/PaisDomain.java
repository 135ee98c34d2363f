/*
 * Country with id, name and ISO country code string, nested in PersonaDomain.pais and
 * ProgramaDomain.pais; fields are null when absent.
 */
package ar.com.elrotra.guia.webservice.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaisDomain {
    @SerializedName("idPais")
    @Expose
    public Integer idPais;
    @SerializedName("nombre")
    @Expose
    public String nombre;
    @SerializedName("isoCountryCode")
    @Expose
    public String isoCountryCode;
}
