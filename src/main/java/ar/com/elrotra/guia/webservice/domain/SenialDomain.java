/*
 * Signal with name, abbreviation, hd and ott flags as strings, logo variants, a list of scheduled
 * airings and a category.
 */
package ar.com.elrotra.guia.webservice.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SenialDomain {

    @SerializedName("idSenial")
    @Expose
    public Integer idSenial;

    @SerializedName("nombre")
    @Expose
    public String nombre;

    @SerializedName("abreviatura")
    @Expose
    public String abreviatura;

    @SerializedName("hd")
    @Expose
    public String hd;

    /**
     * Kept as a string, so a flag test needs a string comparison.
     */
    @SerializedName("ott")
    @Expose
    public String ott;

    @SerializedName("logo")
    @Expose
    public List<LogoDomain> logo = null;

    @SerializedName("pautado")
    @Expose
    public List<PautadoDomain> pautado = null;

    /**
     * Read from the hyphenated key categoria-senial, not the categoria key used by ProgramaDomain.
     */
    @SerializedName("categoria-senial")
    @Expose
    public CategoriaDomain categoria;

}
