/*
 * Parcelable, sortable model of a carousel built from a CarouselDomain. The constructor fills one
 * of two lists depending on the carousel id: signals for id 3, featured pautados for any other id,
 * and the other list stays empty. Carousels sort by Orden ascending through compareTo, and both
 * lists pass through a Parcel as typed lists.
 */
package ar.com.elrotra.guia.model;

import android.os.Parcel;
import android.os.Parcelable;

import ar.com.elrotra.guia.webservice.domain.CarouselDomain;
import ar.com.elrotra.guia.webservice.domain.PautadoDomain;
import ar.com.elrotra.guia.webservice.domain.SenialDomain;

import java.util.ArrayList;
import java.util.List;

public class Carousel implements Parcelable, Comparable<Carousel> {
    private Integer IdCarousel;
    private String Nombre;
    /**
     * Kept boxed so that compareTo can call Integer.compareTo on it directly.
     */
    private Integer Orden;
    private List<Pautado> Pautados;
    private List<Senial> Seniales;

    public List<Senial> getSeniales() {
        return Seniales;
    }

    public void setSeniales(List<Senial> seniales) {
        Seniales = seniales;
    }

    public Carousel(CarouselDomain carousel) {
        this.IdCarousel = carousel.idCarousel;
        this.Nombre = carousel.nombre;
        this.Orden = Integer.valueOf(carousel.orden);
        this.Pautados = new ArrayList<Pautado>();
        this.Seniales = new ArrayList<>();
        // Id 3 is the only id read as a list of signals, and destacados is then ignored; for every
        // other id, seniales is ignored.
        if(this.IdCarousel == 3 ){
            for (SenialDomain s : carousel.seniales) {
                this.Seniales.add(new Senial(s));
            }
        }else {
            for (PautadoDomain p : carousel.destacados) {
                this.Pautados.add(new Pautado(p));
            }
        }
    }

    public int getIdCarousel() {
        return IdCarousel;
    }

    public void setIdCarousel(int idCarousel) {
        IdCarousel = idCarousel;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    /**
     * Private, so the order can be read only through compareTo, not by other classes.
     */
    private int getOrden() {
        return Orden;
    }

    public void setOrden(int orden) {
        Orden = orden;
    }

    public List<Pautado> getPautados() {
        return Pautados;
    }

    public void setPautados(List<Pautado> destacados) {
        this.Pautados = destacados;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // IdCarousel and Orden are unboxed here, so a null value throws NullPointerException.
        dest.writeInt(this.IdCarousel);
        dest.writeString(this.Nombre);
        dest.writeInt(this.Orden);
        dest.writeTypedList(this.Pautados);
        dest.writeTypedList(this.Seniales);
    }

    public Carousel() {
    }

    private Carousel(Parcel in) {
        this.IdCarousel = in.readInt();
        this.Nombre = in.readString();
        this.Orden = in.readInt();
        // createTypedArrayList pairs with writeTypedList, so each list comes back as a new
        // ArrayList in the order written, Pautados before Seniales.
        this.Pautados = in.createTypedArrayList(Pautado.CREATOR);
        this.Seniales = in.createTypedArrayList(Senial.CREATOR);
    }

    public static final Parcelable.Creator<Carousel> CREATOR = new Parcelable.Creator<Carousel>() {
        @Override
        public Carousel createFromParcel(Parcel source) {
            return new Carousel(source);
        }

        @Override
        public Carousel[] newArray(int size) {
            return new Carousel[size];
        }
    };

    /**
     * Ascending by Orden: a carousel with Orden 1 sorts before one with Orden 2, so sorting a list
     * puts it first.
     */
    @Override
    public int compareTo(Carousel carousel) {
        return this.Orden.compareTo(carousel.getOrden());
    }
}
