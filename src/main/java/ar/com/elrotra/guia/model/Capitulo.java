/*
 * Parcelable model of an episode, with id, number, season id, title and synopsis copied from a
 * CapituloDomain. writeToParcel writes the three ints and then the two strings, and the
 * package-private Parcel constructor reads them back in that same order. CREATOR is what Android
 * uses to rebuild an instance from a Parcel.
 */
package ar.com.elrotra.guia.model;

import android.os.Parcel;
import android.os.Parcelable;

import ar.com.elrotra.guia.webservice.domain.CapituloDomain;

public class Capitulo implements Parcelable {

    private int IdCapitulo;
    private int Numero;
    private int IdTemporada;
    private String Titulo;
    private String Sinopsis;


    public int getIdCapitulo() {
        return IdCapitulo;
    }

    public void setIdCapitulo(int idCapitulo) {
        IdCapitulo = idCapitulo;
    }

    public int getNumero() {
        return Numero;
    }

    public void setNumero(int numero) {
        Numero = numero;
    }

    public int getIdTemporada() {
        return IdTemporada;
    }

    public void setIdTemporada(int idTemporada) {
        IdTemporada = idTemporada;
    }

    public String getTitulo() {
        return Titulo;
    }

    public void setTitulo(String titulo) {
        Titulo = titulo;
    }

    public String getSinopsis() {
        return Sinopsis;
    }

    public void setSinopsis(String sinopsis) {
        Sinopsis = sinopsis;
    }

    /**
     * Copies each field one-to-one from the domain object, with no checks or defaults.
     */
    public Capitulo(CapituloDomain capitulo) {
        this.IdCapitulo = capitulo.idCapitulo;
        this.Numero = capitulo.numero;
        this.IdTemporada = capitulo.idTemporada;
        this.Titulo = capitulo.titulo;
        this.Sinopsis = capitulo.sinopsis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.IdCapitulo);
        dest.writeInt(this.Numero);
        dest.writeInt(this.IdTemporada);
        dest.writeString(this.Titulo);
        dest.writeString(this.Sinopsis);
    }


    /**
     * Package-private rather than private, so other classes in the model package can also build
     * from a Parcel; any change to the field order here must be made in writeToParcel too.
     */
    Capitulo(Parcel in) {
        this.IdCapitulo = in.readInt();
        this.Numero = in.readInt();
        this.IdTemporada = in.readInt();
        this.Titulo = in.readString();
        this.Sinopsis = in.readString();
    }

    public static final Parcelable.Creator<Capitulo> CREATOR = new Parcelable.Creator<Capitulo>() {
        public Capitulo createFromParcel(Parcel in) {
            return new Capitulo(in);
        }

        public Capitulo[] newArray(int size) {
            return new Capitulo[size];
        }
    };
}
