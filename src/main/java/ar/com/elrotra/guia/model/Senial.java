/*
 * Holds one Senial's id, name, abbreviation, category, HD and OTT flags, logo images and Pautado
 * entries, built either from a web-service SenialDomain or from a Parcel. The SenialDomain
 * constructor turns each nested domain object into its model counterpart through that type's own
 * constructor. writeToParcel and the Parcel constructor must handle the fields in the same order
 * and with the same types, because a Parcel holds no field names.
 */
package ar.com.elrotra.guia.model;

import android.os.Parcel;
import android.os.Parcelable;

import ar.com.elrotra.guia.webservice.domain.LogoDomain;
import ar.com.elrotra.guia.webservice.domain.PautadoDomain;
import ar.com.elrotra.guia.webservice.domain.SenialDomain;

import java.util.ArrayList;
import java.util.List;

public class Senial implements Parcelable {

    private int IdSenial;
    private String Nombre;
    private List<Imagen> Logos;
    private Categoria Categoria;
    private String Abreviatura;
    private boolean HD;
    private boolean OTT;
    private List<Pautado> Pautados;

    public List<Pautado> getPautados() {
        return Pautados;
    }

    public void setPautados(List<Pautado> pautados) {
        Pautados = pautados;
    }

    public int getIdSenial() {
        return IdSenial;
    }

    public void setIdSenial(int idSenial) {
        IdSenial = idSenial;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public List<Imagen> getLogos() {
        return Logos;
    }

    /**
     * Returns the first logo, so it throws IndexOutOfBoundsException when the list is empty and
     * NullPointerException when it is null, for example after setLogo(null).
     */
    public Imagen getLogo() {
        return Logos.get(0);
    }

    public void setLogo(List<Imagen> logo) {
        Logos = logo;
    }

    public Categoria getCategoria() {
        return Categoria;
    }

    public void setCategoria(Categoria categoria) {
        Categoria = categoria;
    }

    public String getAbreviatura() {
        return Abreviatura;
    }

    public void setAbreviatura(String abreviatura) {
        Abreviatura = abreviatura;
    }

    public boolean isHD() {
        return HD;
    }

    public void setHD(boolean HD) {
        this.HD = HD;
    }

    public boolean isOTT() {
        return OTT;
    }

    public void setOTT(boolean OTT) {
        this.OTT = OTT;
    }

    public Senial(SenialDomain senialDomain) {
        List<Imagen> imagenes = new ArrayList<>();
        this.Abreviatura = senialDomain.abreviatura;
        this.Categoria = new Categoria(senialDomain.categoria);
        // Any value other than the exact string "0" counts as true: "1" and "2" both give true. A
        // null value throws NullPointerException.
        this.HD = !senialDomain.hd.equals("0");
        this.OTT = !senialDomain.ott.equals("0");
        this.IdSenial = senialDomain.idSenial;
        this.Nombre = senialDomain.nombre;

        // The list is created even when the domain object has no pautado array, so after this
        // constructor getPautados returns an empty list, never null.
        this.Pautados=new ArrayList<>();
        if (senialDomain.pautado!=null)
            for (PautadoDomain pautado : senialDomain.pautado)
                this.Pautados.add(new Pautado(pautado));

        // The logo list is copied in domain order, so the domain's first logo becomes the one
        // returned by getLogo.
        for (LogoDomain logo : senialDomain.logo)
            imagenes.add(new Imagen(logo));
        this.Logos = imagenes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.IdSenial);
        dest.writeString(this.Nombre);
        // Fields are written in the order id, name, logos, category, abbreviation, HD, OTT,
        // pautados, and the Parcel constructor reads them back in that order.
        dest.writeTypedList(this.Logos);
        dest.writeParcelable(this.Categoria, flags);
        dest.writeString(this.Abreviatura);
        // Each boolean takes one byte, 1 or 0, and is read back as true for any nonzero byte.
        dest.writeByte(this.HD ? (byte) 1 : (byte) 0);
        dest.writeByte(this.OTT ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.Pautados);
    }

    /**
     * Called only through CREATOR. Lists come back as new ArrayLists built by the Imagen and
     * Pautado creators.
     */
    Senial(Parcel in) {
        this.IdSenial = in.readInt();
        this.Nombre = in.readString();
        this.Logos = in.createTypedArrayList(Imagen.CREATOR);
        this.Categoria = in.readParcelable(Categoria.class.getClassLoader());
        this.Abreviatura = in.readString();
        this.HD = in.readByte() != 0;
        this.OTT = in.readByte() != 0;
        this.Pautados = in.createTypedArrayList(Pautado.CREATOR);
    }

    public static final Creator<Senial> CREATOR = new Creator<Senial>() {
        @Override
        public Senial createFromParcel(Parcel source) {
            return new Senial(source);
        }

        @Override
        public Senial[] newArray(int size) {
            return new Senial[size];
        }
    };
}
