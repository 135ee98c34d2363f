/*
 * Parcelable model of a genre with an id and a name, copied from a GeneroDomain. writeToParcel and
 * the package-private Parcel constructor share the order id then name, and CREATOR rebuilds
 * instances from a Parcel.
 */
package ar.com.elrotra.guia.model;

import android.os.Parcel;
import android.os.Parcelable;

import ar.com.elrotra.guia.webservice.domain.GeneroDomain;

public class Genero implements Parcelable {
    private int IdGenero;
    private String Nombre;

    public int getIdGenero() {
        return IdGenero;
    }

    public void setIdGenero(int idGenero) {
        IdGenero = idGenero;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    /**
     * Copies both fields with no checks; the domain object is dereferenced, so it must not be
     * null.
     */
    public Genero(GeneroDomain genero) {
        this.IdGenero = genero.idGenero;
        this.Nombre = genero.nombre;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.IdGenero);
        dest.writeString(this.Nombre);
    }

    Genero(Parcel in) {
        this.IdGenero = in.readInt();
        this.Nombre = in.readString();
    }

    public static final Parcelable.Creator<Genero> CREATOR = new Parcelable.Creator<Genero>() {
        public Genero createFromParcel(Parcel in) {
            return new Genero(in);
        }

        public Genero[] newArray(int size) {
            return new Genero[size];
        }
    };
}
