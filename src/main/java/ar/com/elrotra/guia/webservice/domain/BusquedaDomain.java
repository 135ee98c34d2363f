/*
 * Single result of Busqueda and DestacadosParaBusqueda, grouping matched programs, people and
 * signals into three lists. Each list stays null when its JSON key is absent.
 */
package ar.com.elrotra.guia.webservice.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BusquedaDomain {

    @SerializedName("programas")
    @Expose
    public List<ProgramaDomain> programas = null;
    @SerializedName("personas")
    @Expose
    public List<PersonaDomain> personas = null;
    @SerializedName("seniales")
    @Expose
    public List<SenialDomain> seniales = null;

}
