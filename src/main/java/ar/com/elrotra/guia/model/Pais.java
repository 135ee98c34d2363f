/*
 * Parcelable model of a country with an id, an ISO country code and a name, copied from a
 * PaisDomain. writeToParcel writes id, code and name in that order, and the package-private Parcel
 * constructor reads them back the same way. CREATOR is the hook Android uses to rebuild instances.
 */
package ar.com.elrotra.guia.model;

import android.os.Parcel;
import android.os.Parcelable;

import ar.com.elrotra.guia.webservice.domain.PaisDomain;

public class Pais implements Parcelable{
    private int IdPais;
    private String ISOCountryCode;
    private String Nombre;

    public int getIdPais() {
        return IdPais;
    }

    public void setIdPais(int idPais) {
        IdPais = idPais;
    }

    public String getISOCountryCode() {
        return ISOCountryCode;
    }

    public void setISOCountryCode(String ISOCountryCode) {
        this.ISOCountryCode = ISOCountryCode;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    /**
     * Copies each field straight from the domain object, so the domain object must not be null.
     */
    public Pais(PaisDomain pais){
        this.IdPais = pais.idPais;
        this.ISOCountryCode = pais.isoCountryCode;
        this.Nombre = pais.nombre;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.IdPais);
        dest.writeString(this.ISOCountryCode);
        dest.writeString(this.Nombre);
    }

    /**
     * The read order must stay id, code, name to match writeToParcel.
     */
    Pais(Parcel in) {
        this.IdPais = in.readInt();
        this.ISOCountryCode = in.readString();
        this.Nombre = in.readString();
    }

    public static final Parcelable.Creator<Pais> CREATOR = new Parcelable.Creator<Pais>() {
        public Pais createFromParcel(Parcel in) {
            return new Pais(in);
        }

        public Pais[] newArray(int size) {
            return new Pais[size];
        }
    };
}
