/*
 * Parcelable model of an alineacion with an id and a name. It is built from an AlineacionDomain,
 * from a Parcel, or empty and then filled through setters, as SharedPreferencesManager does when
 * it restores the saved choice.
 */
package ar.com.elrotra.guia.model;

import android.os.Parcel;
import android.os.Parcelable;

import ar.com.elrotra.guia.webservice.domain.AlineacionDomain;

public class Alineacion implements Parcelable {
    private int IdAlineacion;
    private String Nombre;

    public Alineacion(AlineacionDomain alineacion) {
        this.IdAlineacion = alineacion.idAlineacion;
        this.Nombre = alineacion.nombreAlineacion;
    }

    public int getIdAlineacion() {
        return IdAlineacion;
    }

    public void setIdAlineacion(int idAlineacion) {
        IdAlineacion = idAlineacion;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.IdAlineacion);
        dest.writeString(this.Nombre);
    }

    /**
     * The empty constructor leaves the id at 0 and the name null until the setters run.
     */
    public Alineacion() {
    }

    /**
     * The read order, id then name, has to mirror writeToParcel.
     */
    private Alineacion(Parcel in) {
        this.IdAlineacion = in.readInt();
        this.Nombre = in.readString();
    }

    public static final Parcelable.Creator<Alineacion> CREATOR = new Parcelable.Creator<Alineacion>() {
        @Override
        public Alineacion createFromParcel(Parcel source) {
            return new Alineacion(source);
        }

        @Override
        public Alineacion[] newArray(int size) {
            return new Alineacion[size];
        }
    };
}
