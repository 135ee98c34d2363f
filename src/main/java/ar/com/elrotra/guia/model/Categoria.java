/*
 * Parcelable model of a category with an id and a name. A missing or non-positive category from
 * the webservice becomes the fallback category 7, "Otros".
 */
package ar.com.elrotra.guia.model;

import android.os.Parcel;
import android.os.Parcelable;

import ar.com.elrotra.guia.webservice.domain.CategoriaDomain;

public class Categoria implements Parcelable {
    private int IdCategoria;
    private String Nombre;

    public int getIdCategoria() {
        return IdCategoria;
    }

    public void setIdCategoria(int idCategoria) {
        IdCategoria = idCategoria;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public Categoria(CategoriaDomain categoria) {
        // For example, a CategoriaDomain with idCategoria 0, or no CategoriaDomain at all, yields
        // id 7 and the name "Otros"; any positive id is kept together with its own name.
        if(categoria==null || categoria.idCategoria <=0){
            this.IdCategoria =7;
            this.Nombre ="Otros";
        }else {
            this.IdCategoria = categoria.idCategoria;
            this.Nombre = categoria.nombre;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.IdCategoria);
        dest.writeString(this.Nombre);
    }

    /**
     * Reads id then name, matching the order in writeToParcel.
     */
    Categoria(Parcel in) {
        this.IdCategoria = in.readInt();
        this.Nombre = in.readString();
    }

    public static final Parcelable.Creator<Categoria> CREATOR = new Parcelable.Creator<Categoria>() {
        public Categoria createFromParcel(Parcel in) {
            return new Categoria(in);
        }

        public Categoria[] newArray(int size) {
            return new Categoria[size];
        }
    };
}
