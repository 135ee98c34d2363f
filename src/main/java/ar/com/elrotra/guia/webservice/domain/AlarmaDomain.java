/*
 * One alarm as listed by ListarAlarmas inside APIResponse, pairing its id and date string with the
 * scheduled airing it refers to.
 */
package ar.com.elrotra.guia.webservice.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AlarmaDomain {

    @SerializedName("idAlarma")
    @Expose
    public Integer idAlarma;
    @SerializedName("fechaAlarma")
    @Expose
    public String fechaAlarma;
    @SerializedName("pautado")
    @Expose
    public PautadoDomain pautado;

}
