/*
 * Tests how Pautado builds the chapter title, the program title and the broadcast info line, and
 * what Pautado and Carousel keep after a trip through a Parcel. Each Pautado is built the same way
 * as from the web service: JSON text parsed by Gson into PautadoDomain, then wrapped in Pautado.
 * The pautado helper builds that JSON, and porParcel writes an object to a Parcel and reads it
 * back through its CREATOR.
 */
package ar.com.elrotra.guia;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import ar.com.elrotra.guia.model.Carousel;
import ar.com.elrotra.guia.model.Pautado;
import ar.com.elrotra.guia.webservice.domain.CarouselDomain;
import ar.com.elrotra.guia.webservice.domain.PautadoDomain;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Las reglas de Pautado con que las pantallas arman el título del capítulo y la línea de
 * información de una emisión, y lo que los modelos conservan al pasar por un Parcel.
 */
@RunWith(RobolectricTestRunner.class)
public class PautadoTest {

    /** Una emisión como la manda el servicio web, con la temporada y el capítulo dados (JSON o null) */
    private static Pautado pautado(String temporada, String capitulo, String extra) {
        // The temporada and capitulo keys appear only when their argument is not null. Extra goes
        // last and must start with a comma. The tests use it to add keys again, and expect the
        // later value to be the one read.
        String json = "{\"idPautado\":1,\"idAlarma\":0,\"favorito\":false,\"duracion\":\"45\",\"fechaInicio\":\"2026-01-01 21:00\","
                + "\"tituloAlternativo\":\"\",\"tituloCapituloAlternativo\":\"\",\"tituloTemporadaAlternativo\":\"\","
                + "\"numeroCapituloAlternativo\":-1,\"numeroTemporadaAlternativo\":-1,"
                + "\"programa\":{\"idPrograma\":1,\"titulo\":\"Serie\",\"anio\":0,\"parentalRating\":\"\",\"genero\":{\"idGenero\":1,\"nombre\":\"Drama\"}},"
                + "\"senial\":{\"idSenial\":1,\"hd\":\"0\",\"ott\":\"0\",\"logo\":[]}"
                + (temporada != null ? ",\"temporada\":" + temporada : "")
                + (capitulo != null ? ",\"capitulo\":" + capitulo : "")
                + extra + "}";
        return new Pautado(new Gson().fromJson(json, PautadoDomain.class));
    }

    /** Escribe el objeto en un Parcel y lo vuelve a leer, como al pasarlo entre pantallas */
    private static <T extends Parcelable> T porParcel(T objeto, Parcelable.Creator<T> creador) {
        Parcel parcel = Parcel.obtain();
        objeto.writeToParcel(parcel, 0);
        // Rewinding is needed because writing leaves the position at the end. Without it,
        // createFromParcel would read past the written data.
        parcel.setDataPosition(0);
        T leido = creador.createFromParcel(parcel);
        // The Parcel goes back to the pool only after the copy has been fully read.
        parcel.recycle();
        return leido;
    }

    /**
     * The title is inserted without escaping, so it must not contain quotes or backslashes.
     */
    private static String temporada(int numero, String titulo) {
        return "{\"idTemporada\":1,\"numero\":" + numero + ",\"titulo\":\"" + titulo + "\"}";
    }

    private static String capitulo(int numero, String titulo) {
        return "{\"idCapitulo\":1,\"idTemporada\":1,\"numero\":" + numero + ",\"titulo\":\"" + titulo + "\",\"sinopsis\":\"\"}";
    }

    @Test
    public void tituloDelCapituloSegunTemporadaYCapitulo() {
        // Each row holds the season JSON or null, the chapter JSON or null, and the expected
        // title. A number of 0 counts as no number. For example, season 2 with chapter 0 "Piloto"
        // gives "T2 - Piloto". A numberless, untitled season with a titled chapter gives an empty
        // string.
        Object[][] casos = {
                {null, null, ""},
                {temporada(3, ""), null, "Temporada 3"},
                {temporada(3, "Especial"), null, "Especial"},
                {null, capitulo(4, ""), "Episodio 4"},
                {null, capitulo(4, "Piloto"), "4-Piloto"},
                {null, capitulo(0, "Piloto"), "Piloto"},
                {temporada(2, ""), capitulo(5, "Piloto"), "T2E5-Piloto"},
                {temporada(2, ""), capitulo(5, ""), "Temporada 2 - Episodio 5"},
                {temporada(2, ""), capitulo(0, "Piloto"), "T2 - Piloto"},
                {temporada(0, "Especial"), capitulo(4, ""), "Especial Episodio 4"},
                {temporada(0, "Especial"), capitulo(4, "Final"), "Especial 4-Final"},
                {temporada(0, ""), capitulo(4, "Final"), ""},
        };
        for (Object[] caso : casos) {
            // The message names the season and chapter of the row, so a failure shows which case
            // broke.
            assertEquals(caso[0] + " / " + caso[1], caso[2],
                    pautado((String) caso[0], (String) caso[1], "").getTituloCapituloCompleto());
        }
    }

    @Test
    public void losValoresAlternativosReemplazanALosDelProgramaYElCapitulo() {
        Pautado alternativo = pautado(temporada(2, ""), capitulo(5, "Piloto"),
                ",\"tituloAlternativo\":\"Otra\",\"tituloCapituloAlternativo\":\"Otro\",\"numeroCapituloAlternativo\":0");

        // The alternative title replaces "Serie", and the alternative chapter title replaces
        // "Piloto". The alternative number 0 drops the chapter's number 5.
        assertEquals("Otra", alternativo.getTituloPrograma());
        // un número alternativo de 0 cuenta: el capítulo queda sin número
        assertEquals("T2 - Otro", alternativo.getTituloCapituloCompleto());
        // With the default empty tituloAlternativo, the program's own title is used.
        assertEquals("Serie", pautado(null, null, "").getTituloPrograma());

        // The replaced values must survive the Parcel, and so must the fallback to the program
        // title.
        Pautado leido = porParcel(alternativo, Pautado.CREATOR);
        assertEquals("Otra", leido.getTituloPrograma());
        assertEquals("T2 - Otro", leido.getTituloCapituloCompleto());
        assertEquals("Serie", porParcel(pautado(null, null, ""), Pautado.CREATOR).getTituloPrograma());
    }

    @Test
    public void elCarouselDeSenialesConservaSusSenialesAlPasarPorUnParcel() {
        Carousel carousel = new Carousel(new Gson().fromJson("{\"idCarousel\":3,\"nombre\":\"Canales\",\"orden\":\"2\",\"seniales\":["
                + "{\"idSenial\":7,\"nombre\":\"Siete\",\"abreviatura\":\"S7\",\"hd\":\"1\",\"ott\":\"0\",\"logo\":[]}]}", CarouselDomain.class));

        Carousel leido = porParcel(carousel, Carousel.CREATOR);
        assertEquals(1, leido.getSeniales().size());
        assertEquals("S7", leido.getSeniales().get(0).getAbreviatura());
        // After reading, a carousel built only from signals has an empty list of broadcasts, not a
        // missing one.
        assertEquals(0, leido.getPautados().size());
    }

    @Test
    public void laInformacionSoloIncluyeLoQueHay() {
        // A year of 0 and an empty parental rating are left out, but the leading separator stays.
        // Duration "45" gets the "Min." suffix.
        assertEquals(" | Drama | 45Min.", pautado(null, null, "").getInformacionEmision());
        assertEquals("1999 | Drama | 13 | 45Min.", pautado(null, null,
                ",\"programa\":{\"idPrograma\":1,\"titulo\":\"Serie\",\"anio\":1999,\"parentalRating\":\"13\",\"genero\":{\"idGenero\":1,\"nombre\":\"Drama\"}}")
                .getInformacionEmision());
    }
}
