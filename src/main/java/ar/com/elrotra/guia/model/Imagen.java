/*
 * Parcelable image reference with a URL, a height (Alto) and a width (Ancho), built from an
 * ImagenDomain, a LogoDomain or plain values. Sizes from the domain objects arrive as strings and
 * are parsed to ints. The orientation helpers compare the two sizes.
 */
package ar.com.elrotra.guia.model;

import android.os.Parcel;
import android.os.Parcelable;

import ar.com.elrotra.guia.webservice.domain.ImagenDomain;
import ar.com.elrotra.guia.webservice.domain.LogoDomain;

public class Imagen implements Parcelable {

    private String URL;
    private int Alto;
    private int Ancho;


    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public int getAlto() {
        return this.Alto;
    }

    public void setAlto(int alto) {
        this.Alto = alto;
    }

    public int getAncho() {
        return this.Ancho;
    }

    public void setAncho(int ancho) {
        this.Ancho = ancho;
    }
    /**
     * A square image, such as 500 by 500, is neither horizontal nor vertical, because both
     * comparisons are strict.
     */
    public boolean esHorizontal(){
        return (Ancho>Alto);
    }

    public boolean esVertical(){
        return (Alto>Ancho);
    }

    /**
     * Integer.parseInt throws NumberFormatException if alto or ancho is empty or not numeric;
     * unlike the logo constructor, this one has no fallback size.
     */
    public Imagen(ImagenDomain img) {
        this.URL = img.imagen;
        this.Alto = Integer.parseInt(img.alto);
        this.Ancho = Integer.parseInt(img.ancho);
    }

    public Imagen(LogoDomain img) {
        this.URL = img.logo;
        // An empty size string falls back to 250, so a logo with no size data becomes 250 by 250.
        this.Alto = !img.alto.isEmpty() ? Integer.parseInt(img.alto) : 250;
        this.Ancho = !img.ancho.isEmpty() ? Integer.parseInt(img.ancho) : 250;
    }

    /**
     * The boxed arguments are unboxed on assignment, so a null size throws NullPointerException.
     */
    public Imagen(String URL, Integer alto, Integer ancho) {
        this.URL = URL;
        this.Alto = alto;
        this.Ancho = ancho;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.URL);
        dest.writeInt(this.Alto);
        dest.writeInt(this.Ancho);
    }

    private Imagen(Parcel in) {
        this.URL = in.readString();
        this.Alto = in.readInt();
        this.Ancho = in.readInt();
    }

    public static final Parcelable.Creator<Imagen> CREATOR = new Parcelable.Creator<Imagen>() {
        @Override
        public Imagen createFromParcel(Parcel source) {
            return new Imagen(source);
        }

        @Override
        public Imagen[] newArray(int size) {
            return new Imagen[size];
        }
    };
}
