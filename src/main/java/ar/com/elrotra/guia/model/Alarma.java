/*
 * Parcelable model of an alarm built from a webservice AlarmaDomain, holding the alarm's date
 * string, its id and the related Pautado. writeToParcel and the private Parcel constructor must
 * keep the same field order: date, then id, then pautado.
 */
package ar.com.elrotra.guia.model;

import android.os.Parcel;
import android.os.Parcelable;

import ar.com.elrotra.guia.webservice.domain.AlarmaDomain;

public class Alarma implements Parcelable {
    private String fechaAlarma;
    private int idAlarma;
    private Pautado pautado;

    /**
     * Wraps the domain's pautado in a new Pautado model, so the alarm holds a model object and not
     * the raw domain one.
     */
    public Alarma(AlarmaDomain alarma) {
        this.fechaAlarma = alarma.fechaAlarma;
        this.idAlarma = alarma.idAlarma;
        this.pautado = new Pautado(alarma.pautado);
    }

    public String getFechaAlarma() {
        return fechaAlarma;
    }

    public void setFechaAlarma(String fechaAlarma) {
        this.fechaAlarma = fechaAlarma;
    }

    public int getIdAlarma() {
        return idAlarma;
    }

    public void setIdAlarma(int idAlarma) {
        this.idAlarma = idAlarma;
    }

    public Pautado getPautado() {
        return pautado;
    }

    public void setPautado(Pautado pautado) {
        this.pautado = pautado;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fechaAlarma);
        dest.writeInt(this.idAlarma);
        dest.writeParcelable(this.pautado, flags);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; the Pautado class loader lets
     * readParcelable rebuild the nested object.
     */
    private Alarma(Parcel in) {
        this.fechaAlarma = in.readString();
        this.idAlarma = in.readInt();
        this.pautado = in.readParcelable(Pautado.class.getClassLoader());
    }

    public static final Parcelable.Creator<Alarma> CREATOR = new Parcelable.Creator<Alarma>() {
        @Override
        public Alarma createFromParcel(Parcel source) {
            return new Alarma(source);
        }

        @Override
        public Alarma[] newArray(int size) {
            return new Alarma[size];
        }
    };
}
