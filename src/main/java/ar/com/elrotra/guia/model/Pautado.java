/*
 * Models one scheduled TV broadcast, built either from a web-service PautadoDomain or rebuilt from
 * a Parcel. The domain constructor also turns the nested program, signal, chapter and season into
 * model objects. The title and number getters prefer the alternative values carried by the
 * broadcast, and fall back to the nested Programa, Capitulo and Temporada.
 * getTituloCapituloCompleto combines these into one display label. Dates stay as the received
 * strings and are parsed or reformatted on each call. The Parcel constructor and writeToParcel
 * must handle the same fields in the same order.
 */
package ar.com.elrotra.guia.model;

import android.os.Parcel;
import android.os.Parcelable;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.helpers.AppSingleton;
import ar.com.elrotra.guia.helpers.DateTimeFormatHelper;
import ar.com.elrotra.guia.webservice.domain.PautadoDomain;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Esta clase representa a una emisión de la señal de televisión.
 * */
@SuppressWarnings({"SpellCheckingInspection", "unused"})
public class Pautado implements Parcelable
{
    private long    IdPautado;
    // Raw date-time text as received; getShareDesc and getFechaInicioAsDateEnUTC parse FechaInicio
    // with the pattern "yyyy-MM-dd HH:mm", and the other date getters hand it to
    // DateTimeFormatHelper.
    private String  FechaInicio;
    private String  FechaFin;
    // Kept as text; getInformacionEmision and getDuracionInt convert it with Integer.valueOf, so a
    // non-numeric value makes them throw NumberFormatException.
    private String  Duracion;
    private String  TipoTransmision;
    private Boolean Favorito;
    private int     IdAlarma;
    private Programa Programa;
    private Capitulo Capitulo;
    private Temporada Temporada;
    private Senial Senial;
    // Override fields: a non-empty title or a number above -1 replaces the value from Programa,
    // Capitulo or Temporada in the private getters below.
    private String TituloAlternativo;
    private String TituloAlternativoCapitulo;
    private String TituloAlternativoTemporada;
    private Integer NroAlternativoCapitulo;
    private Integer NroAlternativoTemporada;

    public Pautado() {}
    public Pautado(PautadoDomain p)
    {
        IdPautado            = p.idPautado.intValue();
        Favorito             = p.favorito;
        IdAlarma             = p.idAlarma;
        FechaInicio          = p.fechaInicio;
        FechaFin             = p.fechaFin;
        Duracion             = p.duracion;
        TipoTransmision      = p.tipoTransmision;
        TituloAlternativo    = p.tituloAlternativo;
        TituloAlternativoCapitulo = p.tituloCapituloAlternativo;
        TituloAlternativoTemporada = p.tituloTemporadaAlternativo;
        NroAlternativoCapitulo = p.numeroCapituloAlternativo;
        NroAlternativoTemporada = p.numeroTemporadaAlternativo;
        // Programa and Senial are always wrapped, while Capitulo and Temporada are set only when
        // the domain carries them. A null in either one selects a branch in
        // getTituloCapituloCompleto.
        Programa             = new Programa(p.programa);

        if (p.capitulo != null){
            Capitulo             = new Capitulo(p.capitulo);
        } else{
            Capitulo = null;
        }
        Senial               = new Senial(p.senial);

        if (p.temporada != null){
            Temporada            = new Temporada(p.temporada);
        } else{
            Temporada = null; // si no hay temporada, no inicilializo el obj y le doy null.
        }
    }

    // Reads fields in exactly the order writeToParcel writes them.
    Pautado(Parcel in) {
        IdPautado = in.readLong();
        FechaInicio = in.readString();
        FechaFin = in.readString();
        Duracion = in.readString();
        TipoTransmision = in.readString();
        // The boxed fields go through readValue/writeValue, which also carry null, so an unset
        // Favorito or alternative number keeps its null through the round trip.
        Favorito = (Boolean)in.readValue(Boolean.class.getClassLoader());
        IdAlarma = in.readInt();
        // Each nested Parcelable is read with its own class loader, in the same slot writeToParcel
        // used; reordering either side shifts every later field.
        Programa = in.readParcelable(Programa.class.getClassLoader());
        Capitulo = in.readParcelable(Capitulo.class.getClassLoader());
        Temporada = in.readParcelable(Temporada.class.getClassLoader());
        Senial = in.readParcelable(Senial.class.getClassLoader());
        TituloAlternativo = in.readString();
        TituloAlternativoCapitulo = in.readString();
        TituloAlternativoTemporada = in.readString();
        NroAlternativoCapitulo = (Integer)in.readValue(Integer.class.getClassLoader());
        NroAlternativoTemporada = (Integer)in.readValue(Integer.class.getClassLoader());
    }

    // Android rebuilds instances from a Parcel through this static CREATOR, which delegates to the
    // Parcel constructor.
    public static final Parcelable.Creator<Pautado> CREATOR = new Parcelable.Creator<Pautado>() {

        public Pautado createFromParcel(Parcel in) {
            return new Pautado(in);
        }

        public Pautado[] newArray(int size) {
            return new Pautado[size];
        }
    };

    // Builds the share text "<title> - El día <dd/MM> a las <short time> por <signal name>". The
    // day comes from a "dd/MM" format of FechaInicio, and the time from the locale's SHORT time
    // style.
    public String getShareDesc(boolean withAppLink) {
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        SimpleDateFormat sdfDay = new SimpleDateFormat("dd/MM", Locale.getDefault());

        Date d = null;
        String day = null;
        try {
            d = sdfDate.parse(this.FechaInicio);
            day = sdfDay.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Only this branch appends the store link, read from string resources through
        // AppSingleton's context.
        if(withAppLink){
            return this.getTituloPrograma() + " - El día " + day + " a las " + DateFormat.getTimeInstance(DateFormat.SHORT).format(d) + " por " + this.Senial.getNombre() + " -- Obtene la app: " + AppSingleton.getContext().getResources().getString(R.string.lib_playstore_link);
        } else {
            return this.getTituloPrograma() + " - El día " + day + " a las " + DateFormat.getTimeInstance(DateFormat.SHORT).format(d) + " por " + this.Senial.getNombre();
        }
    }

    // Joins year, genre name, parental rating and duration with " | ", adding each part only when
    // it is positive or non-empty. Example: year 0, genre "Drama", rating "" and Duracion "90"
    // give " | Drama | 90Min.", with a leading separator because the year part was skipped.
    public String getInformacionEmision()
    {
        String informacion = "";
        if (this.getPrograma().getValueAnio() > 0) informacion += this.getPrograma().getAnio();
        if (this.getPrograma().getGenero().getNombre().length() > 0) informacion += " | " + this.getPrograma().getGenero().getNombre();
        if (this.getPrograma().getParentalRating().length() > 0) informacion += " | " + this.getPrograma().getParentalRating();
        if (Integer.valueOf(this.Duracion) > 0) informacion += " | " + this.Duracion  + "Min.";

        return informacion;
    }

    // The alternative title wins when its length is above 0; an empty string falls back to the
    // program's main title.
    public String getTituloPrograma()
    {
        if(this.TituloAlternativo.length() > 0){
            return this.TituloAlternativo;
        }else{
            return this.Programa.getTituloPrincipal();
        }
    }

    private String getTituloTemporada()
    {
        if(this.TituloAlternativoTemporada.length() > 0){
            return this.TituloAlternativoTemporada;
        }else{
            return this.Temporada.getTitulo();
        }
    }

    private String getTituloCapitulo()
    {
        if(this.TituloAlternativoCapitulo.length() > 0){
            return this.TituloAlternativoCapitulo;
        }else{
            return this.Capitulo.getTitulo();
        }
    }

    // The Integer is unboxed for the comparison; -1 or lower means no override, so the chapter's
    // own number is used.
    private Integer getNumeroCapitulo()
    {
        if(this.NroAlternativoCapitulo > -1){
            return this.NroAlternativoCapitulo;
        }else{
            return this.Capitulo.getNumero();
        }
    }

    private Integer getNumeroTemporada()
    {
        if(this.NroAlternativoTemporada > -1){
            return this.NroAlternativoTemporada;
        }else{
            return this.Temporada.getNumero();
        }
    }

    /**
     * @return El nombre completo del capitulo, armado según la temporada y el capitulo disponibles.
     */
    public String getTituloCapituloCompleto()
    {
        String resultado = "";
        // Four layouts, chosen by which of Capitulo and Temporada are present; each layout then
        // picks a format from which numbers are positive and which titles are non-empty.
        if (this.Capitulo == null) {
            // With neither chapter nor season, the label is empty.
            if (this.Temporada == null) {
                resultado = "";
            } else {
                // Season only: its title if non-empty, else "Temporada N" when N > 0, else the
                // label stays empty.
                if(this.getTituloTemporada().length() > 0){
                    resultado = this.getTituloTemporada();
                }else if (this.getNumeroTemporada() > 0) {
                    resultado = "Temporada " + this.getNumeroTemporada();
                }
            }
        } else {
            if (this.Temporada == null) {
                // Chapter without season. Example: number 5 with an empty title gives "Episodio
                // 5"; number 5 with title "Piloto" gives "5-Piloto"; number 0 gives the title
                // alone.
                if(this.getNumeroCapitulo() > 0 && this.getTituloCapitulo().length() == 0) {
                    resultado = "Episodio " + this.getNumeroCapitulo();
                } else if (this.getNumeroCapitulo() > 0 && this.getTituloCapitulo().length() > 0){
                    resultado = this.getNumeroCapitulo() + "-" + this.getTituloCapitulo();
                } else {
                    resultado = this.getTituloCapitulo();
                }
            } else {
                // Both present with a season number above 0. Example with season 2 and chapter 3:
                // title "X" gives "T2E3-X", an empty title gives "Temporada 2 - Episodio 3", and
                // chapter number 0 gives "T2 - X".
                if(this.getNumeroTemporada() > 0){
                    if(this.getNumeroCapitulo() > 0 && this.getTituloCapitulo().length() == 0) {
                        resultado = "Temporada " + this.getNumeroTemporada() + " - Episodio " + this.getNumeroCapitulo();
                    } else if (this.getNumeroCapitulo() > 0 && this.getTituloCapitulo().length() > 0){
                        resultado = "T" + this.getNumeroTemporada() + "E" + this.getNumeroCapitulo() + "-" + this.getTituloCapitulo();
                    } else {
                        resultado = "T" + this.getNumeroTemporada() + " - " + this.getTituloCapitulo();
                    }
                } else {
                    // Season number 0: the season title serves as the prefix, and when that title
                    // is also empty the label stays empty.
                    if(this.getTituloTemporada().length() > 0){
                        if(this.getNumeroCapitulo() > 0 && this.getTituloCapitulo().length() == 0) {
                            resultado = this.getTituloTemporada() + " Episodio " + this.getNumeroCapitulo();
                        } else if (this.getNumeroCapitulo() > 0 && this.getTituloCapitulo().length() > 0){
                            resultado = this.getTituloTemporada() + " " + this.getNumeroCapitulo() + "-" + this.getTituloCapitulo();
                        } else {
                            resultado = this.getTituloCapitulo();
                        }
                    }
                }
            }
        }
        return resultado;
    }

    // Delegates to DateTimeFormatHelper with the flag set to true, the same flag getFechaInicio
    // exposes as UTC_a_HoraLocal.
    public Date getFechaInicioAsDateEnHoraLocal() {
        DateTimeFormatHelper dateTimeFormatHelper = new DateTimeFormatHelper();
        return dateTimeFormatHelper.getDateTimeDate(FechaInicio, true);
    }

    public String getFechaInicio(boolean UTC_a_HoraLocal) {
        DateTimeFormatHelper dateTimeFormatHelper = new DateTimeFormatHelper();
        return dateTimeFormatHelper.getDateTimeString(FechaInicio, UTC_a_HoraLocal);
    }

    // Parses the stored text directly with "yyyy-MM-dd HH:mm" and no conversion step of its own; a
    // ParseException is printed and yields null.
    public Date getFechaInicioAsDateEnUTC() {
        Date fechaEnUTC;
        SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        try {
            fechaEnUTC = sdfDateTime.parse(this.FechaInicio);
        } catch (ParseException e) {
            e.printStackTrace();
            fechaEnUTC = null;
        }
        return fechaEnUTC;
    }

    // The no-argument form passes false for the UTC_a_HoraLocal flag.
    public String getFechaFin() {
        return getFechaFin(false);
    }

    public void setFechaFin(String fechaFin) {
        FechaFin = fechaFin;
    }

    public String getFechaFin(boolean UTC_a_HoraLocal) {
        DateTimeFormatHelper dateTimeFormatHelper = new DateTimeFormatHelper();
        return dateTimeFormatHelper.getDateTimeString(FechaFin, UTC_a_HoraLocal);
    }

    public Temporada getTemporada() {
        return Temporada;
    }

    public void setTemporada(Temporada temporada) {
        Temporada = temporada;
    }

    public int getIdAlarma() {
        return IdAlarma;
    }

    public void setIdAlarma(int idAlarma) {
        IdAlarma = idAlarma;
    }

    public long getIdPautado() {
        return IdPautado;
    }

    public void setIdPautado(long idPautado) {
        IdPautado = idPautado;
    }

    public String getDuracion() {
        return Duracion;
    }

    // Parses the text again on every call; no cached value exists.
    public Integer getDuracionInt() {
        return Integer.valueOf(Duracion);
    }

    public void setDuracion(String duracion) {
        Duracion = duracion;
    }

    public String getTipoTransmision() {
        return TipoTransmision;
    }

    public void setTipoTransmision(String tipoTransmision) {
        TipoTransmision = tipoTransmision;
    }

    public void setFechaInicio(String fechaInicio) {
        FechaInicio = fechaInicio;
    }

    public Programa getPrograma() {
        return Programa;
    }

    public void setPrograma(Programa programa) {
        Programa = programa;
    }

    public Capitulo getCapitulo() {
        return Capitulo;
    }

    public void setCapitulo(Capitulo capitulo) {
        Capitulo = capitulo;
    }

    public Senial getSenial() {
        return Senial;
    }

    public void setSenial(Senial senial) {
        Senial = senial;
    }

    public Boolean getFavorito() {
        return Favorito;
    }

    public void setFavorito(Boolean favorito) {
        Favorito = favorito;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match Pautado(Parcel) field for field; a new field needs a write here
        // and a read there at the same position.
        dest.writeLong(this.IdPautado);
        dest.writeString(this.FechaInicio);
        dest.writeString(this.FechaFin);
        dest.writeString(this.Duracion);
        dest.writeString(this.TipoTransmision);
        dest.writeValue(this.Favorito);
        dest.writeInt(this.IdAlarma);
        dest.writeParcelable(this.Programa, flags);
        dest.writeParcelable(this.Capitulo, flags);
        dest.writeParcelable(this.Temporada, flags);
        dest.writeParcelable(this.Senial, flags);
        dest.writeString(this.TituloAlternativo);
        dest.writeString(this.TituloAlternativoCapitulo);
        dest.writeString(this.TituloAlternativoTemporada);
        dest.writeValue(this.NroAlternativoCapitulo);
        dest.writeValue(this.NroAlternativoTemporada);
    }
}
