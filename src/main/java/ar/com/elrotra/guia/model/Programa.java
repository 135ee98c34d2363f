/*
 * Models a TV program together with its genre, category, country, images, broadcasts, cast,
 * directors and OTT signals. The domain constructor starts every list empty and fills it from the
 * non-null domain collections, wrapping each element in its model type. Each Pautado built there
 * creates its own Programa from its domain data. The image getters select pictures by fixed pixel
 * sizes. The Parcel constructor must read fields in the order writeToParcel writes them.
 */
package ar.com.elrotra.guia.model;

import android.os.Parcel;
import android.os.Parcelable;

import ar.com.elrotra.guia.webservice.domain.ImagenDomain;
import ar.com.elrotra.guia.webservice.domain.PautadoDomain;
import ar.com.elrotra.guia.webservice.domain.PersonaDomain;
import ar.com.elrotra.guia.webservice.domain.ProgramaDomain;
import ar.com.elrotra.guia.webservice.domain.SenialDomain;

import java.util.ArrayList;
import java.util.List;

/**
 * Esta clase representa a un programa de televisión.
 * */
@SuppressWarnings("unused")
public class Programa implements Parcelable
{
	private int             IdPrograma;
	private String          TituloPrincipal;
	private String          TituloOriginal;
	private String          Sinopsis;
	private int             Anio;
	private String          Hashtag;
	private Genero          Genero;
	private Categoria       Categoria;
	private String          ParentalRating;
	private List<Imagen>    Imagenes;
	private List<Pautado>   Emisiones;
	private Pais			PaisOrigen;
	private List<Persona>	Actores;
	private List<Persona>	Directores;
	private List<Senial>	SenialesOTT;

    public List<Senial> getSenialesOTT() {
        return (this.SenialesOTT);
    }
    public void setSenialesOTT(List<Senial> senialesOtt) {
        this.SenialesOTT = senialesOtt;
    }

    /**
     * A limit above the list size returns the whole list; otherwise the result is a subList view
     * of the first items, backed by Actores. Example: 10 actors with limit 3 gives the first 3.
     */
    public List<Persona> getActores(int limiteAImprimir) {
        if(limiteAImprimir > this.Actores.size()){
            return this.Actores;
        }else {
            return this.Actores.subList(0, limiteAImprimir);
        }
    }
    public List<Persona> getActores() {
        return (this.Actores);
    }
    public void setActores(List<Persona> actores) {
        this.Actores = actores;
    }

    public List<Persona> getDirectores() {
        return (this.Directores);
    }
    public void setDirectores(List<Persona> directores) {
        this.Directores = directores;
    }

    /**
     * A null Emisiones yields a fresh empty list that is not stored, so adding to it does not
     * change the program.
     */
    public List<Pautado> getEmisiones() {
        return (this.Emisiones == null ? new ArrayList<Pautado>() : this.Emisiones);
    }
    /**
     * Same rule as getActores(int): the whole list when the limit exceeds the size, else a backed
     * view of the first limit entries.
     */
    public List<Pautado> getEmisiones(int limiteAImprimir) {
        if(limiteAImprimir > this.Emisiones.size()){
            return this.Emisiones;
        }else {
            return this.Emisiones.subList(0, limiteAImprimir);
        }
    }
    public void setEmisiones(List<Pautado> emisiones) {
        this.Emisiones = emisiones;
    }

    public int getIdPrograma() {
        return IdPrograma;
    }
    public void setIdPrograma(int idPrograma) {
        this.IdPrograma = idPrograma;
    }

    public String getTituloPrincipal() {
        return TituloPrincipal;
    }
    public void setTituloPrincipal(String titulo) {
        this.TituloPrincipal = titulo;
    }

    public String getTituloOriginal() {
        return TituloOriginal;
    }
    public void setTituloOriginal(String tituloOriginal) {
        this.TituloOriginal = tituloOriginal;
    }

    public String getSinopsis() {
        return this.Sinopsis;
    }
    public void setSinopsis(String sinopsis) {
        this.Sinopsis = sinopsis;
    }

    /**
     * Numeric year, used for the "> 0" test in Pautado; getAnio gives the same value as a decimal
     * string, "0" when unset.
     */
    public int getValueAnio() {
        return this.Anio;
    }

    public String getAnio() {
        return String.valueOf(this.Anio);
    }
    public void setAnio(int anio) {
        this.Anio = anio;
    }

    public String getHashtag() {
        return this.Hashtag;
    }
    public void setHashtag(String hashtag) {
        this.Hashtag = hashtag;
    }

    public ar.com.elrotra.guia.model.Genero getGenero() {
        return this.Genero;
    }
    public void setGenero(ar.com.elrotra.guia.model.Genero genero) {
        this.Genero = genero;
    }

    public ar.com.elrotra.guia.model.Categoria getCategoria() {
        return this.Categoria;
    }
    public void setCategoria(ar.com.elrotra.guia.model.Categoria categoria) {
        this.Categoria = categoria;
    }

    public String getParentalRating() {
        return this.ParentalRating;
    }
    public void setParentalRating(String parentalRating) {
        this.ParentalRating = parentalRating;
    }

    public List<Imagen> getImagenes(){
        return this.Imagenes;
    }

    /**
     * Returns the first image, in list order, sized 542 high by 800 wide or 156 high by 230 wide.
     * Because && binds tighter than ||, each height/width pair is tested as a unit. With no match
     * it returns a placeholder Imagen("", 0, 0) rather than null.
     */
    public Imagen getImagen() {
        List<Imagen> imagenes = new ArrayList<>();
        for (Imagen image: this.Imagenes) {
            if ((image.getAlto() ==  542) && (image.getAncho() ==  800) ||
                (image.getAlto() ==  156) && (image.getAncho() ==  230)
                ) {
                imagenes.add(image);
            }
        }
        if(imagenes.size() > 0 ){
            return imagenes.get(0);
        }else{
            return new Imagen("", 0, 0);
        }
    }

    /**
     * Same scan for 428 high by 290 wide, but no match returns null, so callers must check.
     */
    public Imagen getImagenVertical() {
        List<Imagen> imagenes = new ArrayList<>();
        for (Imagen image: this.Imagenes) {
            if((image.getAlto() ==  428) && (image.getAncho() ==  290) ) {
                imagenes.add(image);
            }
        }
        if(imagenes.size() > 0 ){
            return imagenes.get(0);
        }else{
            return null;
        }
    }

    public void setImagenes(List<Imagen> imagenes) {
        this.Imagenes = imagenes;
    }
    
    public Pais getPaisOrigen() {
		return PaisOrigen;
	}
	public void setPaisOrigen(Pais pais) {
		PaisOrigen = pais;
	}

    public Programa(ProgramaDomain p)
    {
        this.IdPrograma      = p.idPrograma;
        this.TituloPrincipal = p.titulo;
        this.TituloOriginal  = p.tituloOriginal;
        this.Sinopsis        = p.sinopsis;
        this.Anio            = p.anio;
        this.Hashtag         = p.hashtag;
        this.Genero          = new Genero(p.genero);
        this.Categoria       = new Categoria(p.categoria);
        this.ParentalRating  = p.parentalRating;
        // Lists start empty so the loops below can append, and a missing domain collection leaves
        // an empty list rather than null.
        this.Imagenes        = new ArrayList<>();
        this.Emisiones       = new ArrayList<>();
        this.Actores		 = new ArrayList<>();
        this.Directores      = new ArrayList<>();

        if (p.imagenes != null) {
            for (ImagenDomain domain : p.imagenes) {
                this.Imagenes.add(new Imagen(domain));
            }
        }

        if (p.actores != null) {
            for (PersonaDomain personaDomain : p.actores) {
                this.Actores.add(new Persona(personaDomain));
            }
        }

        if (p.directores != null) {
            for (PersonaDomain personaDomain : p.directores) {
                this.Directores.add(new Persona(personaDomain));
            }
        }

        if (p.emisiones != null) {
            for (PautadoDomain domain : p.emisiones) {
                this.Emisiones.add(new Pautado(domain));
            }
        }

        // OTT signals are filled only when the domain list is non-null and non-empty; otherwise
        // the list stays empty.
        this.SenialesOTT = new ArrayList<>();
        if (p.senialesOtt != null) {
            if (p.senialesOtt.size() > 0) {
                for (SenialDomain domain : p.senialesOtt) {
                    this.SenialesOTT.add(new Senial(domain));
                }
            }
        }

		// PaisOrigen stays null when the domain carries no country.
		if (p.pais != null)
		{
			this.PaisOrigen = new Pais(p.pais);
		}
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match Programa(Parcel). Images and broadcasts go as typed lists rebuilt
        // through their CREATORs, while actors and directors go through writeList and are read
        // back with Persona's class loader.
        dest.writeInt(this.IdPrograma);
        dest.writeString(this.TituloPrincipal);
        dest.writeString(this.TituloOriginal);
        dest.writeString(this.Sinopsis);
        dest.writeInt(this.Anio);
        dest.writeString(this.Hashtag);
        dest.writeParcelable(this.Genero, flags);
        dest.writeParcelable(this.Categoria, flags);
        dest.writeString(this.ParentalRating);
        dest.writeTypedList(this.Imagenes);
        dest.writeTypedList(this.Emisiones);
        dest.writeParcelable(this.PaisOrigen, flags);
        dest.writeList(this.Actores);
        dest.writeList(this.Directores);
    }

    Programa(Parcel in) {
        IdPrograma = in.readInt();
        TituloPrincipal = in.readString();
        TituloOriginal = in.readString();
        Sinopsis = in.readString();
        Anio = in.readInt();
        Hashtag = in.readString();
        Genero = in.readParcelable(Genero.class.getClassLoader());
        Categoria = in.readParcelable(Categoria.class.getClassLoader());
        ParentalRating = in.readString();
        // createTypedArrayList returns a new list, so nothing needs to be allocated before these
        // reads.
        Imagenes = in.createTypedArrayList(Imagen.CREATOR);
        Emisiones = in.createTypedArrayList(Pautado.CREATOR);
        PaisOrigen = in.readParcelable(Pais.class.getClassLoader());
        // readList appends into an existing list, so each list is created just before it is read.
        this.Actores = new ArrayList<>();
        in.readList(this.Actores, Persona.class.getClassLoader());
        this.Directores = new ArrayList<>();
        in.readList(this.Directores, Persona.class.getClassLoader());
    }

    public static final Parcelable.Creator<Programa> CREATOR = new Parcelable.Creator<Programa>() {
        public Programa createFromParcel(Parcel source) {
            // Android rebuilds Programa instances through this CREATOR, including those nested
            // inside a Pautado parcel.
            return new Programa(source);
        }

        public Programa[] newArray(int size) {
            return new Programa[size];
        }
    };
}
