package ar.com.elrotra.guia.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Fechas del servicio web: "yyyy-MM-dd HH:mm" en UTC, y "yyyy-MM-dd" para las fechas sin hora.
 */
public class DateTimeFormatHelper {

    private static final String FORMATO_FECHA_HORA = "yyyy-MM-dd HH:mm";
    private static final String FORMATO_FECHA = "yyyy-MM-dd";

    /**
     * Con utcAHoraLocal el valor se lee en UTC, así que el Date es el instante que indica el
     * servidor; sin él se lee tal cual en la zona del dispositivo. Null si el texto no tiene el
     * formato.
     */
    public Date getDateTimeDate(String fecha, boolean utcAHoraLocal) {
        SimpleDateFormat entrada = new SimpleDateFormat(FORMATO_FECHA_HORA, Locale.getDefault());
        if (utcAHoraLocal) {
            entrada.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        try {
            return entrada.parse(fecha);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Con utcAHoraLocal: la hora local con día y mes, "dd/MM HH:mm". Sin él: sólo la hora, tal
     * cual viene, "HH:mm". "" si el texto no tiene el formato.
     */
    public String getDateTimeString(String fecha, boolean utcAHoraLocal) {
        Date date = getDateTimeDate(fecha, utcAHoraLocal);
        if (date == null) {
            return "";
        }
        String formato = utcAHoraLocal ? "dd/MM HH:mm" : "HH:mm";
        return new SimpleDateFormat(formato, Locale.getDefault()).format(date);
    }

    /**
     * "yyyy-MM-dd" como "dd/MM/yyyy". Una fecha sin hora no cambia de día al pasarla a hora local,
     * así que utcAHoraLocal no la mueve. "" si el texto no tiene el formato.
     */
    public String getDateString(String fecha, boolean utcAHoraLocal) {
        SimpleDateFormat entrada = new SimpleDateFormat(FORMATO_FECHA, Locale.getDefault());
        try {
            return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(entrada.parse(fecha));
        } catch (ParseException e) {
            return "";
        }
    }
}
