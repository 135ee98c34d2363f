/*
 * Holds one person, built from a PersonaDomain or rebuilt from a Parcel. Optional domain fields
 * are copied only when present, the country is reduced to its name, and age stays 0 when the
 * domain omits it. The birth and death getters reformat the stored strings through
 * DateTimeFormatHelper and return "" when the value is null. The Parcel constructor reads back six
 * fields in the order writeToParcel writes them.
 */
package ar.com.elrotra.guia.model;

import android.os.Parcel;
import android.os.Parcelable;

import ar.com.elrotra.guia.helpers.DateTimeFormatHelper;
import ar.com.elrotra.guia.webservice.domain.PersonaDomain;

/**
 * Esta clase representa a una persona.
 * */
public class Persona implements Parcelable
{
	private int        IdPersona;
	private String     NombreCompleto;
	private String     Nacimiento;
	private String     Nacionalidad;
	private int        Edad;
    private String     Fallecimiento;
    private String     Imagen;
	
	public Persona(PersonaDomain p)
	{
		this.IdPersona      = p.idPersona;
		this.NombreCompleto = p.nombre;
        // Unset optional fields stay null; the getters below turn that null into an empty string.
        if (p.fechaNacimiento != null) {
            this.Nacimiento = p.fechaNacimiento;
        }
		if (p.pais != null) {
            this.Nacionalidad = p.pais.nombre;
        }
        if (p.edad != null) {
            // Edad keeps its default of 0 when the domain gives no age.
            this.Edad = Integer.valueOf(p.edad);
        }
        if (p.fechaFallecimiento != null) {
            this.Fallecimiento = p.fechaFallecimiento;
        }
        this.Imagen = p.imagen;
	}

    public String getImagen() {
        return Imagen;
    }
    public void setImagen(String imagen) {
        Imagen = imagen;
    }

    public int getIdPersona() {
        return IdPersona;
    }
    public void setIdPersona(int idPersona) {
        IdPersona = idPersona;
    }
    public String getNombre() {
        return NombreCompleto;
    }
    public void setNombre(String nombre) {
        NombreCompleto = nombre;
    }
    public String getNacimiento() {
        // A null birth date yields ""; otherwise the stored string is reformatted with the
        // helper's flag set to true.
        if (this.Nacimiento == null) {
            return "";
        } else {
            DateTimeFormatHelper dateFormatHelper = new DateTimeFormatHelper();
            return dateFormatHelper.getDateString(this.Nacimiento, true);
        }
    }
    public void setNacimiento(String nacimiento) {
        Nacimiento = nacimiento;
    }
    public String getNacionalidad() {
        if (this.Nacionalidad == null) {
            return "";
        } else {
            return Nacionalidad;
        }
    }
    public void setNacionalidad(String pais) {
        Nacionalidad = pais;
    }
    public int getEdad() {
        return Edad;
    }
    public void setEdad(int edad) {
        Edad = edad;
    }
    public String getFallecimiento() {
        // Same handling as the birth date: null gives "", anything else is reformatted through
        // DateTimeFormatHelper.
        if (this.Fallecimiento == null) {
            return "";
        } else {
            DateTimeFormatHelper dateFormatHelper = new DateTimeFormatHelper();
            return dateFormatHelper.getDateString(this.Fallecimiento, true);
        }
    }
    public void setFallecimiento(String fallecimiento) {
        Fallecimiento = fallecimiento;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match Persona(Parcel) exactly; Edad travels as a primitive int, so 0 survives
        // as 0.
        dest.writeInt(this.IdPersona);
        dest.writeString(this.NombreCompleto);
        dest.writeString(this.Nacimiento);
        dest.writeString(this.Nacionalidad);
        dest.writeInt(this.Edad);
        dest.writeString(this.Fallecimiento);
    }

    Persona(Parcel in) {
        IdPersona = in.readInt();
        NombreCompleto = in.readString();
        Nacimiento = in.readString();
        Nacionalidad = in.readString();
        Edad = in.readInt();
        Fallecimiento = in.readString();
    }

    public static final Parcelable.Creator<Persona> CREATOR = new Parcelable.Creator<Persona>() {
        public Persona createFromParcel(Parcel source) {
            return new Persona(source);
        }

        public Persona[] newArray(int size) {
            return new Persona[size];
        }
    };
}
