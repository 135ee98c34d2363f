/*
 * Replacement for the guide's web API (mobile_api_v4.php?function=NAME&...), which can't be had
 * here: a small HTTP server over the data file datos-api.json beside this one. Every answer is
 * computed from the request and the data: broadcasts are expanded from each channel's daily grid
 * (UTC) for the days around the asked time, with ids that encode day, channel and grid slot, so a
 * detail request finds the same broadcast again. Users, favourites and reminders live in memory
 * while the server runs. It also serves /imagenes/NAME-WxH.png, a solid image of that size, for
 * the image URLs it hands out.
 *
 * Alone: java -cp target/classes servidor.ServidorApi [port] [data file]   (see README)
 */
package servidor;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ServidorApi {

    /** The port the app's api_url setting points at */
    public static final int PUERTO = 8088;
    public static final String DATOS = "stubs/servidor/datos-api.json";

    private static final DateTimeFormatter FORMATO = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final Pattern IMAGEN = Pattern.compile("/imagenes/([a-z0-9-]+)-(\\d+)x(\\d+)\\.png");
    /** Codigo of "no items": the app turns it into an empty list */
    private static final int SIN_DATOS = 8;

    private final HttpServer server;
    private final JsonObject datos;
    private final List<JsonObject> usuarios = new ArrayList<>();
    private final Map<Integer, Set<Integer>> favoritos = new HashMap<>();
    private final Map<Integer, JsonObject> alarmas = new LinkedHashMap<>();
    private int proximaAlarma = 1;
    private String urlImagenes;

    /** One broadcast of the expanded grid */
    private static class Emision {
        int id;
        int idSenial;
        int idPrograma;
        Integer capitulo;
        boolean destacado;
        LocalDateTime inicio;
        LocalDateTime fin;
    }

    private ServidorApi(int puerto, String archivoDatos) throws IOException {
        try (Reader lector = Files.newBufferedReader(Paths.get(archivoDatos), StandardCharsets.UTF_8)) {
            datos = JsonParser.parseReader(lector).getAsJsonObject();
        }
        for (JsonElement usuario : datos.getAsJsonArray("usuarios")) {
            usuarios.add(usuario.getAsJsonObject().deepCopy());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        server.createContext("/", this::atender);
    }

    public static ServidorApi iniciar(int puerto, String archivoDatos) throws IOException {
        ServidorApi servidor = new ServidorApi(puerto, archivoDatos);
        servidor.server.start();
        return servidor;
    }

    public void detener() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int puerto = args.length > 0 ? Integer.parseInt(args[0]) : PUERTO;
        iniciar(puerto, args.length > 1 ? args[1] : DATOS);
        System.out.println("Réplica del servicio web en http://127.0.0.1:" + puerto + "/");
    }

    private synchronized void atender(HttpExchange intercambio) throws IOException {
        byte[] cuerpo;
        String tipo = "application/json; charset=utf-8";
        int estado = 200;
        String ruta = intercambio.getRequestURI().getPath();
        Matcher imagen = IMAGEN.matcher(ruta);
        if (imagen.matches()) {
            cuerpo = imagen(imagen.group(1), Integer.parseInt(imagen.group(2)), Integer.parseInt(imagen.group(3)));
            tipo = "image/png";
        } else if (ruta.endsWith("/mobile_api_v4.php")) {
            urlImagenes = "http://" + intercambio.getRequestHeaders().getFirst("Host") + "/imagenes/";
            Map<String, String> parametros = parametros(intercambio.getRequestURI().getRawQuery());
            // A POST carries its fields (the account's credentials) form-encoded in the body
            parametros.putAll(parametros(new String(intercambio.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            JsonObject respuesta;
            try {
                respuesta = responder(parametros.getOrDefault("function", ""), parametros);
            } catch (RuntimeException e) {
                respuesta = error(1, "Parámetros incorrectos: " + e.getMessage());
            }
            cuerpo = new Gson().toJson(respuesta).getBytes(StandardCharsets.UTF_8);
        } else {
            estado = 404;
            cuerpo = new byte[0];
        }
        intercambio.getResponseHeaders().add("Content-Type", tipo);
        intercambio.sendResponseHeaders(estado, cuerpo.length == 0 ? -1 : cuerpo.length);
        try (OutputStream salida = intercambio.getResponseBody()) {
            salida.write(cuerpo);
        }
    }

    private static Map<String, String> parametros(String query) {
        Map<String, String> parametros = new HashMap<>();
        if (query == null) {
            return parametros;
        }
        for (String par : query.split("&")) {
            int igual = par.indexOf('=');
            if (igual > 0) {
                parametros.put(URLDecoder.decode(par.substring(0, igual), StandardCharsets.UTF_8),
                        URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8));
            }
        }
        return parametros;
    }

    private JsonObject responder(String funcion, Map<String, String> p) {
        LocalDateTime ahora = LocalDateTime.now(ZoneOffset.UTC);
        switch (funcion) {
            case "LogInUsuario": {
                JsonObject usuario = usuarioPorEmail(p.get("email"));
                if (usuario == null || !usuario.get("clave").getAsString().equals(p.get("clave"))) {
                    return error(2, "Nombre de usuario o clave incorrectos.");
                }
                return ok(usuarioJson(usuario));
            }
            case "LoginFacebook": {
                JsonObject usuario = usuarioPorEmail(p.get("email"));
                return usuario == null ? error(2, "Nombre de usuario o clave incorrectos.") : ok(usuarioJson(usuario));
            }
            case "RegistroUsuario": {
                if (usuarioPorEmail(p.get("email")) != null) {
                    return error(3, "El email ya esta registrado");
                }
                JsonObject usuario = new JsonObject();
                usuario.addProperty("id_usuario", usuarios.size() + 1);
                usuario.addProperty("email", p.get("email"));
                usuario.addProperty("nombre", p.get("nombre"));
                usuario.addProperty("clave", p.get("clave"));
                usuarios.add(usuario);
                return ok(usuarioJson(usuario));
            }
            case "RecuperarPass":
                // Only checks that the email is registered and sends no email, although the answer
                // says one was sent.
                return usuarioPorEmail(p.get("email")) == null ? error(4, "El email no esta registrado")
                        : ok("Te enviamos un email con tu clave.");
            case "CambiarPass": {
                JsonObject usuario = usuarioPorEmail(p.get("email"));
                if (usuario == null || !usuario.get("clave").getAsString().equals(p.get("claveVieja"))) {
                    return error(5, "La clave actual es incorrecta.");
                }
                usuario.addProperty("clave", p.get("claveNueva"));
                return ok("Clave cambiada.");
            }
            case "AlineacionesPorCliente": {
                JsonArray lista = new JsonArray();
                for (JsonElement elemento : datos.getAsJsonArray("alineaciones")) {
                    JsonObject alineacion = elemento.getAsJsonObject();
                    if (alineacion.get("idCliente").getAsInt() == entero(p, "idCliente")) {
                        JsonObject item = new JsonObject();
                        item.add("idAlineacion", alineacion.get("idAlineacion"));
                        item.add("nombreAlineacion", alineacion.get("nombreAlineacion"));
                        lista.add(item);
                    }
                }
                return ok(lista);
            }
            case "SenialesPorAlineacion": {
                JsonArray lista = new JsonArray();
                for (int idSenial : seniales(entero(p, "idAlineacion"), true)) {
                    lista.add(senialJson(idSenial));
                }
                return ok(lista);
            }
            case "CarouselesPorCliente": {
                int idAlineacion = entero(p, "idAlineacion");
                LocalDateTime desde = LocalDateTime.parse(p.get("FechaDesde"), FORMATO);
                JsonArray lista = new JsonArray();
                for (JsonElement elemento : datos.getAsJsonArray("carouseles")) {
                    JsonObject carousel = elemento.getAsJsonObject().deepCopy();
                    int id = carousel.get("idCarousel").getAsInt();
                    JsonArray items = new JsonArray();
                    if (id == 3) {
                        for (int idSenial : seniales(idAlineacion, false)) {
                            items.add(senialJson(idSenial));
                        }
                        carousel.add("seniales", items);
                    } else {
                        List<Emision> emisiones = id == 1 ? enCurso(idAlineacion, desde) : destacadas(idAlineacion, 0, desde);
                        for (Emision emision : emisiones) {
                            items.add(pautadoJson(emision, -9999));
                        }
                        carousel.add("destacados", items);
                    }
                    lista.add(carousel);
                }
                return ok(lista);
            }
            case "Destacados": {
                JsonArray lista = new JsonArray();
                for (Emision emision : destacadas(entero(p, "idAlineacion"), entero(p, "idCategoria"), ahora)) {
                    lista.add(pautadoJson(emision, -9999));
                }
                return ok(lista);
            }
            case "QVA": {
                LocalDateTime hora = LocalDateTime.parse(p.get("hora"), FORMATO);
                int idCategoria = entero(p, "idCategoria");
                JsonArray lista = new JsonArray();
                for (int idSenial : seniales(entero(p, "idAlineacion"), false)) {
                    JsonObject senial = senialJson(idSenial);
                    if (idCategoria != 0 && senial.getAsJsonObject("categoria-senial").get("idCategoria").getAsInt() != idCategoria) {
                        continue;
                    }
                    JsonArray pautado = new JsonArray();
                    for (Emision emision : programacion(idSenial, hora, 24)) {
                        if (pautado.size() < 2) {
                            pautado.add(pautadoJson(emision, -9999));
                        }
                    }
                    senial.add("pautado", pautado);
                    lista.add(senial);
                }
                return ok(lista);
            }
            case "ProgramacionSenial": {
                if (!seniales(entero(p, "idAlineacion"), true).contains(entero(p, "idSenial"))) {
                    return error(6, "La señal no pertenece a la alineación.");
                }
                JsonArray lista = new JsonArray();
                for (Emision emision : programacion(entero(p, "idSenial"), ahora, entero(p, "horas"))) {
                    lista.add(pautadoJson(emision, -9999));
                }
                return ok(lista);
            }
            case "PautadoDetalle": {
                Emision emision = emisionPorId(Long.parseLong(p.get("IdPautado")));
                if (emision == null || !seniales(entero(p, "IdAlineacion"), true).contains(emision.idSenial)) {
                    return error(7, "La emisión no existe.");
                }
                JsonObject pautado = pautadoJson(emision, entero(p, "IdUsuario"));
                pautado.add("programa", programaJson(emision.idPrograma, entero(p, "IdAlineacion"), ahora));
                return ok(pautado);
            }
            case "ProgramaDetallePorId": {
                if (buscar("programas", "idPrograma", entero(p, "idPrograma")) == null) {
                    return error(7, "El programa no existe.");
                }
                return ok(programaJson(entero(p, "idPrograma"), entero(p, "idAlineacion"), ahora));
            }
            case "ProgramasPorPersona": {
                JsonArray lista = new JsonArray();
                for (JsonElement elemento : datos.getAsJsonArray("programas")) {
                    JsonObject programa = elemento.getAsJsonObject();
                    JsonElement id = new Gson().toJsonTree(entero(p, "idPersona"));
                    if (programa.getAsJsonArray("actores").contains(id) || programa.getAsJsonArray("directores").contains(id)) {
                        lista.add(programaBasicoJson(programa.get("idPrograma").getAsInt()));
                    }
                }
                return lista.size() == 0 ? sinDatos("La persona no tiene programas.") : ok(lista);
            }
            case "MultimediaPersona": {
                JsonObject persona = buscar("personas", "idPersona", entero(p, "idPersona"));
                int cantidad = persona == null ? 0 : persona.get("imagenes").getAsInt();
                JsonArray lista = new JsonArray();
                for (int i = 1; i <= cantidad; i++) {
                    lista.add(imagenJson("persona-" + persona.get("idPersona") + "-" + i, 300, 400));
                }
                return cantidad == 0 ? sinDatos("La persona no tiene imágenes.") : ok(lista);
            }
            case "Busqueda":
                return ok(busqueda(entero(p, "idAlineacion"), p.getOrDefault("texto", "").toLowerCase(Locale.ROOT)));
            case "DestacadosParaBusqueda":
                return ok(busqueda(entero(p, "idAlineacion"), null));
            case "ListarFavoritos": {
                JsonArray lista = new JsonArray();
                for (int idPrograma : favoritos.getOrDefault(entero(p, "idUsuario"), new LinkedHashSet<>())) {
                    lista.add(programaBasicoJson(idPrograma));
                }
                return lista.size() == 0 ? sinDatos("No tenés favoritos.") : ok(lista);
            }
            case "AgregarFavorito":
                if (buscar("programas", "idPrograma", entero(p, "idPrograma")) == null) {
                    return error(7, "El programa no existe.");
                }
                favoritos.computeIfAbsent(entero(p, "id_usuario"), k -> new LinkedHashSet<>()).add(entero(p, "idPrograma"));
                return ok("Favorito agregado.");
            case "EliminarFavorito":
                favoritos.getOrDefault(entero(p, "id_usuario"), new LinkedHashSet<>()).remove(entero(p, "idPrograma"));
                return ok("Favorito eliminado.");
            case "ListarAlarmas": {
                JsonArray lista = new JsonArray();
                for (Map.Entry<Integer, JsonObject> alarma : alarmas.entrySet()) {
                    if (alarma.getValue().get("idUsuario").getAsInt() == entero(p, "idUsuario")) {
                        JsonObject item = new JsonObject();
                        item.addProperty("idAlarma", alarma.getKey());
                        item.add("fechaAlarma", alarma.getValue().get("fechaAlarma"));
                        Emision emision = emisionPorId(alarma.getValue().get("idPautado").getAsLong());
                        item.add("pautado", pautadoJson(emision, entero(p, "idUsuario")));
                        lista.add(item);
                    }
                }
                return lista.size() == 0 ? sinDatos("No tenés recordatorios.") : ok(lista);
            }
            case "AgregarAlarma": {
                if (emisionPorId(Long.parseLong(p.get("idPautado"))) == null) {
                    return error(7, "La emisión no existe.");
                }
                JsonObject alarma = new JsonObject();
                alarma.addProperty("idUsuario", entero(p, "idUsuario"));
                alarma.addProperty("idPautado", Long.parseLong(p.get("idPautado")));
                alarma.addProperty("fechaAlarma", p.get("fechaRecordatorioART"));
                alarmas.put(proximaAlarma, alarma);
                return ok(proximaAlarma++);
            }
            case "EliminarAlarma":
                return alarmas.remove(entero(p, "idAlarma")) == null ? error(7, "La alarma no existe.") : ok("Alarma eliminada.");
            default:
                return error(99, "Función desconocida: " + funcion);
        }
    }

    // ---- answers ----

    private static JsonObject ok(Object resultado) {
        JsonObject respuesta = respuesta(0, "", "no");
        respuesta.add("resultado", new Gson().toJsonTree(resultado));
        return respuesta;
    }

    private static JsonObject error(int codigo, String descripcion) {
        return respuesta(codigo, descripcion, "si");
    }

    private static JsonObject sinDatos(String descripcion) {
        JsonObject respuesta = error(SIN_DATOS, descripcion);
        respuesta.add("resultado", new JsonArray());
        return respuesta;
    }

    private static JsonObject respuesta(int codigo, String descripcion, String error) {
        JsonObject respuesta = new JsonObject();
        respuesta.addProperty("codigo", codigo);
        respuesta.addProperty("descripcion", descripcion);
        respuesta.addProperty("error", error);
        return respuesta;
    }

    private static int entero(Map<String, String> p, String nombre) {
        return Integer.parseInt(p.get(nombre));
    }

    // ---- data ----

    private JsonObject buscar(String lista, String campo, int id) {
        for (JsonElement elemento : datos.getAsJsonArray(lista)) {
            if (elemento.getAsJsonObject().get(campo).getAsInt() == id) {
                return elemento.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject usuarioPorEmail(String email) {
        for (JsonObject usuario : usuarios) {
            if (usuario.get("email").getAsString().equalsIgnoreCase(String.valueOf(email))) {
                return usuario;
            }
        }
        return null;
    }

    /** The channel ids of an alineación, OTT ones only when asked for */
    private List<Integer> seniales(int idAlineacion, boolean conOtt) {
        List<Integer> ids = new ArrayList<>();
        JsonObject alineacion = buscar("alineaciones", "idAlineacion", idAlineacion);
        if (alineacion != null) {
            for (JsonElement id : alineacion.getAsJsonArray("seniales")) {
                if (conOtt || buscar("seniales", "idSenial", id.getAsInt()).get("ott").getAsString().equals("0")) {
                    ids.add(id.getAsInt());
                }
            }
        }
        return ids;
    }

    // ---- the grid ----

    /** Broadcast id: epoch day * 1000 + channel * 50 + grid slot */
    private Emision emision(int idSenial, LocalDate dia, int slot) {
        JsonArray grilla = datos.getAsJsonObject("grilla").getAsJsonArray(String.valueOf(idSenial));
        if (grilla == null || slot >= grilla.size()) {
            return null;
        }
        JsonArray entrada = grilla.get(slot).getAsJsonArray();
        Emision emision = new Emision();
        emision.id = (int) (dia.toEpochDay() * 1000 + idSenial * 50 + slot);
        emision.idSenial = idSenial;
        emision.idPrograma = entrada.get(1).getAsInt();
        emision.capitulo = entrada.size() > 2 && !entrada.get(2).isJsonNull() ? entrada.get(2).getAsInt() : null;
        emision.destacado = entrada.size() > 3;
        emision.inicio = dia.atTime(LocalTime.parse(entrada.get(0).getAsString()));
        boolean ultima = slot + 1 == grilla.size();
        String siguiente = grilla.get(ultima ? 0 : slot + 1).getAsJsonArray().get(0).getAsString();
        emision.fin = (ultima ? dia.plusDays(1) : dia).atTime(LocalTime.parse(siguiente));
        return emision;
    }

    private Emision emisionPorId(long id) {
        int resto = (int) (id % 1000);
        return emision(resto / 50, LocalDate.ofEpochDay(id / 1000), resto % 50);
    }

    /** A channel's broadcasts for the day before the given time to two days after it */
    private List<Emision> emisiones(int idSenial, LocalDateTime hora) {
        List<Emision> lista = new ArrayList<>();
        for (LocalDate dia = hora.toLocalDate().minusDays(1); !dia.isAfter(hora.toLocalDate().plusDays(2)); dia = dia.plusDays(1)) {
            for (int slot = 0; emision(idSenial, dia, slot) != null; slot++) {
                lista.add(emision(idSenial, dia, slot));
            }
        }
        return lista;
    }

    /** The broadcast on at the given time first, then those starting within the given hours */
    private List<Emision> programacion(int idSenial, LocalDateTime hora, int horas) {
        List<Emision> lista = new ArrayList<>();
        for (Emision emision : emisiones(idSenial, hora)) {
            boolean alAire = !emision.inicio.isAfter(hora) && emision.fin.isAfter(hora);
            boolean proxima = emision.inicio.isAfter(hora) && !emision.inicio.isAfter(hora.plusHours(Math.max(horas, 1)));
            if (alAire || proxima) {
                lista.add(emision);
            }
        }
        return lista;
    }

    private List<Emision> enCurso(int idAlineacion, LocalDateTime hora) {
        List<Emision> lista = new ArrayList<>();
        for (int idSenial : seniales(idAlineacion, false)) {
            lista.add(programacion(idSenial, hora, 0).get(0));
        }
        return lista;
    }

    /** Featured broadcasts not yet over that start within a day, of one category (0 = any) */
    private List<Emision> destacadas(int idAlineacion, int idCategoria, LocalDateTime hora) {
        List<Emision> lista = new ArrayList<>();
        for (int idSenial : seniales(idAlineacion, false)) {
            for (Emision emision : emisiones(idSenial, hora)) {
                JsonObject programa = buscar("programas", "idPrograma", emision.idPrograma);
                if (emision.destacado && emision.fin.isAfter(hora) && emision.inicio.isBefore(hora.plusDays(1))
                        && (idCategoria == 0 || programa.get("idCategoria").getAsInt() == idCategoria)) {
                    lista.add(emision);
                }
            }
        }
        lista.sort(Comparator.comparing(emision -> emision.inicio));
        return lista;
    }

    private JsonObject busqueda(int idAlineacion, String texto) {
        JsonArray programas = new JsonArray();
        JsonArray personas = new JsonArray();
        JsonArray seniales = new JsonArray();
        for (JsonElement elemento : datos.getAsJsonArray("programas")) {
            JsonObject programa = elemento.getAsJsonObject();
            if (coincide(programa, texto, "titulo", "tituloOriginal")) {
                programas.add(programaBasicoJson(programa.get("idPrograma").getAsInt()));
            }
        }
        for (JsonElement elemento : datos.getAsJsonArray("personas")) {
            if (coincide(elemento.getAsJsonObject(), texto, "nombre")) {
                personas.add(personaJson(elemento.getAsJsonObject().get("idPersona").getAsInt()));
            }
        }
        for (int idSenial : seniales(idAlineacion, false)) {
            if (coincide(buscar("seniales", "idSenial", idSenial), texto, "nombre", "abreviatura")) {
                seniales.add(senialJson(idSenial));
            }
        }
        JsonObject resultado = new JsonObject();
        resultado.add("programas", programas);
        resultado.add("personas", personas);
        resultado.add("seniales", seniales);
        return resultado;
    }

    /** With no text: whether the item is featured; else whether a field contains it, any case */
    private static boolean coincide(JsonObject item, String texto, String... campos) {
        if (texto == null) {
            return item.get("destacado").getAsBoolean();
        }
        for (String campo : campos) {
            if (!texto.isEmpty() && item.get(campo).getAsString().toLowerCase(Locale.ROOT).contains(texto)) {
                return true;
            }
        }
        return false;
    }

    // ---- JSON of the domain ----

    private static JsonObject usuarioJson(JsonObject usuario) {
        JsonObject json = new JsonObject();
        json.add("id_usuario", usuario.get("id_usuario"));
        json.add("email", usuario.get("email"));
        json.add("nombre", usuario.get("nombre"));
        return json;
    }

    private JsonObject imagenJson(String nombre, int ancho, int alto) {
        JsonObject imagen = new JsonObject();
        imagen.addProperty("imagen", urlImagenes + nombre + "-" + ancho + "x" + alto + ".png");
        imagen.addProperty("alto", String.valueOf(alto));
        imagen.addProperty("ancho", String.valueOf(ancho));
        return imagen;
    }

    private JsonObject conId(String lista, String campo, JsonElement id) {
        return id == null ? null : buscar(lista, campo, id.getAsInt()).deepCopy();
    }

    private JsonObject senialJson(int idSenial) {
        JsonObject senial = buscar("seniales", "idSenial", idSenial).deepCopy();
        JsonObject logo = new JsonObject();
        logo.addProperty("logo", urlImagenes + "senial-" + idSenial + "-200x200.png");
        logo.addProperty("alto", "");
        logo.addProperty("ancho", "");
        JsonArray logos = new JsonArray();
        logos.add(logo);
        senial.add("logo", logos);
        senial.add("categoria-senial", conId("categorias", "idCategoria", senial.remove("idCategoria")));
        senial.remove("destacado");
        return senial;
    }

    private JsonObject personaJson(int idPersona) {
        JsonObject persona = buscar("personas", "idPersona", idPersona).deepCopy();
        persona.add("pais", conId("paises", "idPais", persona.remove("idPais")));
        persona.addProperty("imagen", urlImagenes + "persona-" + idPersona + "-1-300x400.png");
        persona.remove("imagenes");
        persona.remove("destacado");
        return persona;
    }

    private JsonObject programaBasicoJson(int idPrograma) {
        JsonObject programa = buscar("programas", "idPrograma", idPrograma).deepCopy();
        for (String campo : new String[]{"actores", "directores", "ott", "destacado"}) {
            programa.remove(campo);
        }
        programa.add("genero", conId("generos", "idGenero", programa.remove("idGenero")));
        programa.add("categoria", conId("categorias", "idCategoria", programa.remove("idCategoria")));
        programa.add("pais", conId("paises", "idPais", programa.remove("idPais")));
        JsonArray imagenes = new JsonArray();
        imagenes.add(imagenJson("programa-" + idPrograma, 800, 542));
        imagenes.add(imagenJson("programa-" + idPrograma + "-v", 290, 428));
        programa.add("imagenes", imagenes);
        return programa;
    }

    /** The programme with actors, directors, OTT channels and its next broadcasts in the alineación */
    private JsonObject programaJson(int idPrograma, int idAlineacion, LocalDateTime ahora) {
        JsonObject datosPrograma = buscar("programas", "idPrograma", idPrograma);
        JsonObject programa = programaBasicoJson(idPrograma);
        for (String rol : new String[]{"actores", "directores"}) {
            JsonArray personas = new JsonArray();
            for (JsonElement id : datosPrograma.getAsJsonArray(rol)) {
                personas.add(personaJson(id.getAsInt()));
            }
            programa.add(rol, personas);
        }
        JsonArray ott = new JsonArray();
        for (JsonElement id : datosPrograma.getAsJsonArray("ott")) {
            ott.add(senialJson(id.getAsInt()));
        }
        programa.add("senialesOtt", ott);
        List<Emision> proximas = new ArrayList<>();
        for (int idSenial : seniales(idAlineacion, false)) {
            for (Emision emision : emisiones(idSenial, ahora)) {
                if (emision.idPrograma == idPrograma && emision.inicio.isAfter(ahora)) {
                    proximas.add(emision);
                }
            }
        }
        proximas.sort(Comparator.comparing(emision -> emision.inicio));
        JsonArray emisiones = new JsonArray();
        for (Emision emision : proximas) {
            emisiones.add(pautadoJson(emision, -9999));
        }
        programa.add("emisiones", emisiones);
        return programa;
    }

    private JsonObject pautadoJson(Emision emision, int idUsuario) {
        JsonObject pautado = new JsonObject();
        pautado.addProperty("idPautado", emision.id);
        int idAlarma = 0;
        for (Map.Entry<Integer, JsonObject> alarma : alarmas.entrySet()) {
            if (alarma.getValue().get("idUsuario").getAsInt() == idUsuario && alarma.getValue().get("idPautado").getAsLong() == emision.id) {
                idAlarma = alarma.getKey();
            }
        }
        pautado.addProperty("idAlarma", idAlarma);
        pautado.add("programa", programaBasicoJson(emision.idPrograma));
        JsonObject temporadas = null;
        for (JsonElement elemento : datos.getAsJsonArray("capitulos")) {
            if (elemento.getAsJsonObject().get("idPrograma").getAsInt() == emision.idPrograma) {
                temporadas = elemento.getAsJsonObject();
            }
        }
        if (emision.capitulo != null && temporadas != null) {
            int numeroTemporada = temporadas.get("temporada").getAsInt();
            JsonObject temporada = new JsonObject();
            temporada.addProperty("idTemporada", emision.idPrograma * 100 + numeroTemporada);
            temporada.addProperty("numero", numeroTemporada);
            temporada.add("titulo", temporadas.get("tituloTemporada"));
            temporada.addProperty("sinopsis", "");
            pautado.add("temporada", temporada);
            JsonObject capitulo = temporadas.getAsJsonArray("capitulos").get(emision.capitulo).getAsJsonObject().deepCopy();
            capitulo.addProperty("idCapitulo", emision.idPrograma * 1000 + capitulo.get("numero").getAsInt());
            capitulo.add("idTemporada", temporada.get("idTemporada"));
            pautado.add("capitulo", capitulo);
        }
        pautado.add("senial", senialJson(emision.idSenial));
        pautado.add("titulo", pautado.getAsJsonObject("programa").get("titulo"));
        pautado.addProperty("dialogo", "");
        pautado.addProperty("tituloAlternativo", "");
        pautado.addProperty("tituloCapituloAlternativo", "");
        pautado.addProperty("numeroCapituloAlternativo", -1);
        pautado.addProperty("tituloTemporadaAlternativo", "");
        pautado.addProperty("numeroTemporadaAlternativo", -1);
        pautado.addProperty("fechaInicio", emision.inicio.format(FORMATO));
        pautado.addProperty("fechaFin", emision.fin.format(FORMATO));
        pautado.addProperty("duracion", String.valueOf(ChronoUnit.MINUTES.between(emision.inicio, emision.fin)));
        pautado.addProperty("tipoTransmision", emision.destacado ? "Estreno" : "Repetición");
        pautado.addProperty("favorito", favoritos.getOrDefault(idUsuario, new LinkedHashSet<>()).contains(emision.idPrograma));
        return pautado;
    }

    // ---- images ----

    /** A solid PNG of the given size, its colour taken from the name */
    private static byte[] imagen(String nombre, int ancho, int alto) throws IOException {
        BufferedImage imagen = new BufferedImage(Math.min(ancho, 1000), Math.min(alto, 1000), BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor(((nombre.hashCode() * 0x9E3779B1) >>> 24) / 255f, 0.5f, 0.8f);
        for (int y = 0; y < imagen.getHeight(); y++) {
            for (int x = 0; x < imagen.getWidth(); x++) {
                imagen.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        ImageIO.write(imagen, "png", salida);
        return salida.toByteArray();
    }
}
