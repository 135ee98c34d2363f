/*
 * Holds a user's id, name and email, filled from a UsuarioDomain, through the setters, or from a
 * Parcel. The three fields are written as int, string, string, and the private Parcel constructor,
 * reached only through CREATOR, reads them back in the same order.
 */
package ar.com.elrotra.guia.model;

import android.os.Parcel;
import android.os.Parcelable;

import ar.com.elrotra.guia.webservice.domain.UsuarioDomain;

public class Usuario implements Parcelable{
    private int IdUsuario;
    private String Nombre;
    private String Email;

    public int getIdUsuario() {
        return IdUsuario;
    }

    public void setIdUsuario(int idUsuario) {
        IdUsuario = idUsuario;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.IdUsuario);
        dest.writeString(this.Nombre);
        dest.writeString(this.Email);
    }
    /**
     * Leaves the id at 0 and name and email null.
     */
    public Usuario(){}
    public Usuario(UsuarioDomain domain){
        // The id comes from the domain's id_usuario field. Name and email are copied as they are,
        // nulls included.
        this.IdUsuario=domain.id_usuario;
        this.Nombre=domain.nombre;
        this.Email=domain.email;
    }

    private Usuario(Parcel in) {
        this.IdUsuario = in.readInt();
        this.Nombre = in.readString();
        this.Email = in.readString();
    }

    public static final Parcelable.Creator<Usuario> CREATOR = new Parcelable.Creator<Usuario>() {
        public Usuario createFromParcel(Parcel source) {
            return new Usuario(source);
        }

        public Usuario[] newArray(int size) {
            return new Usuario[size];
        }
    };
}
