/*
 * User returned by LogInUsuario, RegistroUsuario and LoginFacebook; the field keeps the JSON key
 * id_usuario as its name.
 */
package ar.com.elrotra.guia.webservice.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UsuarioDomain {

    @SerializedName("id_usuario")
    @Expose
    public Integer id_usuario;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("nombre")
    @Expose
    public String nombre;

}
