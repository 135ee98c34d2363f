/*
 * Holds a Temporada's id, title, number and synopsis, copied directly from a TemporadaDomain or
 * restored from a Parcel. writeToParcel writes int, string, int, string, and the Parcel
 * constructor must read them in that same order to restore the object.
 */
package ar.com.elrotra.guia.model;

import android.os.Parcel;
import android.os.Parcelable;

import ar.com.elrotra.guia.webservice.domain.TemporadaDomain;

public class Temporada implements Parcelable {
    private int IdTemporada;
    private String Titulo;
    private int Numero;
    private String Sinopsis;

    /**
     * Leaves both ints at 0 and both strings null until the setters are called.
     */
    public Temporada() {
    }

    public Temporada(TemporadaDomain domain) {
        this.IdTemporada = domain.idTemporada;
        this.Titulo = domain.titulo;
        this.Numero = domain.numero;
        this.Sinopsis = domain.sinopsis;
    }

    public String getTitulo() {
        return Titulo;
    }

    public int getIdTemporada() {
        return IdTemporada;
    }

    public void setIdTemporada(int idTemporada) {
        IdTemporada = idTemporada;
    }

    public void setTitulo(String titulo) {
        Titulo = titulo;
    }

    public int getNumero() {
        return Numero;
    }

    public void setNumero(int numero) {
        Numero = numero;
    }

    public String getSinopsis() {
        return Sinopsis;
    }

    public void setSinopsis(String sinopsis) {
        Sinopsis = sinopsis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Moving or retyping any of these writes without changing the Parcel constructor the same
        // way makes later fields read the wrong values.
        dest.writeInt(this.IdTemporada);
        dest.writeString(this.Titulo);
        dest.writeInt(this.Numero);
        dest.writeString(this.Sinopsis);
    }

    Temporada(Parcel in) {
        this.IdTemporada = in.readInt();
        this.Titulo = in.readString();
        this.Numero = in.readInt();
        this.Sinopsis = in.readString();
    }

    /**
     * The Android Parcelable mechanism looks up this static field by name to rebuild Temporada
     * objects and arrays from a Parcel.
     */
    public static final Creator<Temporada> CREATOR = new Creator<Temporada>() {
        @Override
        public Temporada createFromParcel(Parcel source) {
            return new Temporada(source);
        }

        @Override
        public Temporada[] newArray(int size) {
            return new Temporada[size];
        }
    };
}
