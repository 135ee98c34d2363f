/*
 * Signal logo variant listed in SenialDomain.logo; dimensions stay strings, so callers must parse
 * them to use them as numbers.
 */
package ar.com.elrotra.guia.webservice.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogoDomain {
    @SerializedName("alto")
    @Expose
    public String alto;
    @SerializedName("ancho")
    @Expose
    public String ancho;
    @SerializedName("logo")
    @Expose
    public String logo;
}
