/*
 * Parcelable model of one scheduled airing, holding the pautado id, raw start and end strings,
 * duration, programme, episode number and title, and signal. The domain constructor fills
 * everything except Programa, which has to be set afterwards through setPrograma. getFechaInicio
 * and getFechaFin return text passed through DateTimeFormatHelper rather than the stored strings.
 * getCapitulo builds a display label from the episode number and title.
 */
package ar.com.elrotra.guia.model;

import android.os.Parcel;
import android.os.Parcelable;

import ar.com.elrotra.guia.helpers.DateTimeFormatHelper;
import ar.com.elrotra.guia.webservice.domain.EmisionDomain;

public class Emision implements Parcelable {

    private int IdPautado;
    private String FechaInicio;
    private String FechaFin;
    private int Duracion;
    private Programa Programa;
    private String TituloCapitulo;
    private int NroCapitulo;
    private Senial Senial;

    public void setTituloCapitulo(String tituloCapitulo) {
        TituloCapitulo = tituloCapitulo;
    }

    public void setNroCapitulo(int nroCapitulo) {
        NroCapitulo = nroCapitulo;
    }

    /**
     * Builds the label: number 3 with the title "Piloto" gives "3 - Piloto", number 3 with an
     * empty title gives "Episodio 3", and a number of 0 or less returns the title unchanged.
     */
    public String getCapitulo() {
        if (NroCapitulo > 0) {
            if (TituloCapitulo.length() > 0)
                return NroCapitulo + " - " + TituloCapitulo;
            else
                return "Episodio " + String.valueOf(NroCapitulo);
        }
        return TituloCapitulo;

    }


    public int getIdPautado() {
        return IdPautado;
    }

    public void setIdPautado(int idPautado) {
        IdPautado = idPautado;
    }

    /**
     * Passes the raw start string and true to DateTimeFormatHelper.getDateTimeString, while
     * setFechaInicio stores the value unformatted; feeding this result back into the setter would
     * therefore store formatted text rather than the raw value.
     */
    public String getFechaInicio() {
        DateTimeFormatHelper f = new DateTimeFormatHelper();
        return f.getDateTimeString(FechaInicio, true);
    }
    public void setFechaInicio(String fechaInicio) {
        FechaInicio = fechaInicio;
    }



    public String getFechaFin() {
        DateTimeFormatHelper f = new DateTimeFormatHelper();
        return f.getDateTimeString(FechaFin, true);
    }
    public void setFechaFin(String fechaFin) {
        FechaFin = fechaFin;
    }



    public int getDuracion() {
        return Duracion;
    }

    public void setDuracion(int duracion) {
        Duracion = duracion;
    }

    public Programa getPrograma() {
        return Programa;
    }

    public void setPrograma(Programa programa) {
        Programa = programa;
    }

    public Senial getSenial() {
        return Senial;
    }

    public void setSenial(Senial senial) {
        Senial = senial;
    }

    public Emision(EmisionDomain emision) {
        this.IdPautado =emision.idPautado;
        this.FechaInicio = emision.fechaInicio;
        this.FechaFin = emision.fechaFin;
        this.Duracion = emision.duracion;
        // Senial is wrapped from the domain object here, but Programa is not taken from
        // EmisionDomain.
        this.Senial = new Senial(emision.senial);
        this.NroCapitulo=emision.nroCap;
        this.TituloCapitulo=emision.tituloCap;
    }

    public Emision() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.IdPautado);
        dest.writeString(this.FechaInicio);
        dest.writeString(this.FechaFin);
        dest.writeInt(this.Duracion);
        // Programa may still be null at this point; writeParcelable records the null and
        // readParcelable returns null for it.
        dest.writeParcelable(this.Programa, flags);
        dest.writeString(this.TituloCapitulo);
        dest.writeInt(this.NroCapitulo);
        dest.writeParcelable(this.Senial, flags);
    }

    /**
     * Fields are read in the same order writeToParcel writes them; the class loaders let
     * readParcelable rebuild the nested Programa and Senial.
     */
    private Emision(Parcel in) {
        this.IdPautado = in.readInt();
        this.FechaInicio = in.readString();
        this.FechaFin = in.readString();
        this.Duracion = in.readInt();
        this.Programa = in.readParcelable(Programa.class.getClassLoader());
        this.TituloCapitulo = in.readString();
        this.NroCapitulo = in.readInt();
        this.Senial = in.readParcelable(Senial.class.getClassLoader());
    }

    public static final Parcelable.Creator<Emision> CREATOR = new Parcelable.Creator<Emision>() {
        @Override
        public Emision createFromParcel(Parcel source) {
            return new Emision(source);
        }

        @Override
        public Emision[] newArray(int size) {
            return new Emision[size];
        }
    };
}
