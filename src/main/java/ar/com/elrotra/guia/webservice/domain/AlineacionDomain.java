/*
 * Id and name of a lineup, the list element of doGetAlineacionesPorCliente; most other
 * APIInterface calls take an idAlineacion query.
 */
package ar.com.elrotra.guia.webservice.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AlineacionDomain {

    @SerializedName("idAlineacion")
    @Expose
    public Integer idAlineacion;
    @SerializedName("nombreAlineacion")
    @Expose
    public String nombreAlineacion;

}
