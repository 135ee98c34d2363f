package ar.com.elrotra.guia.webservice;

import ar.com.elrotra.guia.webservice.domain.AlarmaDomain;
import ar.com.elrotra.guia.webservice.domain.AlineacionDomain;
import ar.com.elrotra.guia.webservice.domain.BusquedaDomain;
import ar.com.elrotra.guia.webservice.domain.CarouselDomain;
import ar.com.elrotra.guia.webservice.domain.ImagenDomain;
import ar.com.elrotra.guia.webservice.domain.PautadoDomain;
import ar.com.elrotra.guia.webservice.domain.ProgramaDomain;
import ar.com.elrotra.guia.webservice.domain.SenialDomain;
import ar.com.elrotra.guia.webservice.domain.UsuarioDomain;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface APIInterface {

    String endpoint = "mobile_api_v4.php?function=";

    /**
     * Login Usuario
     *
     * @param email
     * @param clave
     * @param idCliente
     * @param lang
     * @return Call<APIResponseSingle   <   UsuarioDomain>>
     */
    @FormUrlEncoded
    @POST(endpoint + "LogInUsuario")
    Call<APIResponseSingle<UsuarioDomain>> doLogInUsuario(
            @Field(value = "email") String email,
            @Field(value = "clave") String clave,
            @Field(value = "id_cliente") int idCliente,
            @Field(value = "lang") String lang
    );


    /**
     * Alineaciones por cliente
     *
     * @param idCliente
     * @param lang
     * @return Call<APIResponse < AlineacionDomain>>
     */
    @GET(endpoint + "AlineacionesPorCliente")
    Call<APIResponse<AlineacionDomain>> doGetAlineacionesPorCliente(
            @Query(value = "idCliente") int idCliente,
            @Query(value = "lang") String lang
    );


    /**
     * Señales por alineación
     *
     * @param idAlineacion
     * @param lang
     * @return Call<APIResponse < SenialDomain>>
     */
    @GET(endpoint + "SenialesPorAlineacion")
    Call<APIResponse<SenialDomain>> doGetSenialesPorAlineacion(
            @Query(value = "idAlineacion") int idAlineacion,
            @Query(value = "lang") String lang
    );


    /**
     * Listado de carruseles por alineación desde una fecha
     *
     * @param idAlineacion
     * @param fechaDesde
     * @param lang
     * @return Call<APIResponse < CarouselDomain>>
     */
    @GET(endpoint + "CarouselesPorCliente")
    Call<APIResponse<CarouselDomain>> doGetCarouselesPorAlineacion(
            @Query(value = "idAlineacion") int idAlineacion,
            @Query(value = "FechaDesde") String fechaDesde,
            @Query(value = "lang") String lang
    );


    /**
     * Listado de programas destacados
     *
     * @param idAlineacion
     * @param idCategoria
     * @param lang
     * @return Call<APIResponse < PautadoDomain>>
     */
    @GET(endpoint + "Destacados")
    Call<APIResponse<PautadoDomain>> doGetDestacadosPorAlineacionYCategoria(
            @Query(value = "idAlineacion") int idAlineacion,
            @Query(value = "idCategoria") int idCategoria,
            @Query(value = "lang") String lang
    );


    /**
     * Señales con su programación para una hora y categoría
     *
     * @param idAlineacion
     * @param hora
     * @param idCategoria
     * @param lang
     * @return Call<APIResponse < SenialDomain>>
     */
    @GET(endpoint + "QVA")
    Call<APIResponse<SenialDomain>> doGetQVA(
            @Query(value = "idAlineacion") int idAlineacion,
            @Query(value = "hora") String hora,
            @Query(value = "idCategoria") int idCategoria,
            @Query(value = "lang") String lang
    );


    /**
     * Listado de programas favoritos
     *
     * @param idUsuario
     * @param lang
     * @return Call<APIResponse < ProgramaDomain>>
     */
    @GET(endpoint + "ListarFavoritos")
    Call<APIResponse<ProgramaDomain>> doGetFavoritos(
            @Query(value = "idUsuario") int idUsuario,
            @Query(value = "lang") String lang
    );

    /**
     * Agregar favorito
     *
     * @param idPrograma
     * @param idUsuario
     * @param lang
     * @return Call<APIResponseSingle   <   String>>
     */
    @GET(endpoint + "AgregarFavorito")
    Call<APIResponseSingle<String>> doGetAgregarFavorito(
            @Query(value = "idPrograma") int idPrograma,
            @Query(value = "id_usuario") int idUsuario,
            @Query(value = "lang") String lang
    );

    /**
     * Eliminar favorito
     *
     * @param idPrograma
     * @param idUsuario
     * @param lang
     * @return Call<APIResponseSingle   <   String>>
     */
    @GET(endpoint + "EliminarFavorito")
    Call<APIResponseSingle<String>> doGetEliminarFavorito(
            @Query(value = "idPrograma") int idPrograma,
            @Query(value = "id_usuario") int idUsuario,
            @Query(value = "lang") String lang
    );


    /**
     * Listar alarmas
     *
     * @param idUsuario
     * @param lang
     * @return Call<APIResponse < AlarmaDomain>>
     */
    @GET(endpoint + "ListarAlarmas")
    Call<APIResponse<AlarmaDomain>> doGetListarAlarmas(
            @Query(value = "idUsuario") int idUsuario,
            @Query(value = "lang") String lang
    );

    /**
     * Agregar alarmas
     *
     * @param idUsuario
     * @param idPautado
     * @param fechaPautado
     * @param fechaRecordatorioART
     * @param nombreApp
     * @param idAlineacion
     * @param lang
     * @return Call<APIResponseSingle   <   Integer>>
     */
    @GET(endpoint + "AgregarAlarma")
    Call<APIResponseSingle<Integer>> doGetAgregarAlarma(
            @Query(value = "idUsuario") int idUsuario,
            @Query(value = "idPautado") long idPautado,
            @Query(value = "fechaPautado") String fechaPautado,
            @Query(value = "fechaRecordatorioART") String fechaRecordatorioART,
            @Query(value = "nombreApp") String nombreApp,
            @Query(value = "idAlineacion") Integer idAlineacion,
            @Query(value = "lang") String lang
    );

    /**
     * Eliminar alarmas
     *
     * @param idAlarma
     * @param lang
     * @return Call<APIResponseSingle   <   String>>
     */
    @GET(endpoint + "EliminarAlarma")
    Call<APIResponseSingle<String>> doGetEliminarAlarma(
            @Query(value = "idAlarma") int idAlarma,
            @Query(value = "lang") String lang
    );


    /**
     * Registro de usuario
     *
     * @param email
     * @param clave
     * @param nombre
     * @param idCliente
     * @param lang
     * @return Call<APIResponseSingle   <   UsuarioDomain>>
     */
    @FormUrlEncoded
    @POST(endpoint + "RegistroUsuario")
    Call<APIResponseSingle<UsuarioDomain>> doRegistroUsuario(
            @Field(value = "email") String email,
            @Field(value = "clave") String clave,
            @Field(value = "nombre") String nombre,
            @Field(value = "id_cliente") int idCliente,
            @Field(value = "lang") String lang
    );

    /**
     * Login usuario via facebook
     *
     * @param email
     * @param idCliente
     * @param lang
     * @return Call<APIResponseSingle   <   UsuarioDomain>>
     */
    @GET(endpoint + "LoginFacebook")
    Call<APIResponseSingle<UsuarioDomain>> doLoginFacebook(
            @Query(value = "email") String email,
            @Query(value = "id_cliente") int idCliente,
            @Query(value = "lang") String lang
    );

    /**
     * Recuperar contraseña
     *
     * @param idCliente
     * @param email
     * @param lang
     * @return Call<APIResponseSingle   <   String>>
     */
    @GET(endpoint + "RecuperarPass")
    Call<APIResponseSingle<String>> doGetRecuperarClave(
            @Query(value = "idCliente") int idCliente,
            @Query(value = "email") String email,
            @Query(value = "lang") String lang
    );

    /**
     * Cambiar contraseña
     *
     * @param email
     * @param idCliente
     * @param claveNueva
     * @param claveVieja
     * @param lang
     * @return Call<APIResponseSingle   <   String>>
     */
    @FormUrlEncoded
    @POST(endpoint + "CambiarPass")
    Call<APIResponseSingle<String>> doGetCambiarClave(
            @Field(value = "email") String email,
            @Field(value = "idCliente") int idCliente,
            @Field(value = "claveNueva") String claveNueva,
            @Field(value = "claveVieja") String claveVieja,
            @Field(value = "lang") String lang
    );


    /**
     * Pautado Detalle
     *
     * @param IdAlineacion
     * @param IdPautado
     * @param IdUsuario
     * @param lang
     * @return Call<APIResponseSingle   <   PautadoDomain>>
     */
    @GET(endpoint + "PautadoDetalle")
    Call<APIResponseSingle<PautadoDomain>> doGetPautadoDetalle(
            @Query(value = "IdAlineacion") int IdAlineacion,
            @Query(value = "IdPautado") long IdPautado,
            @Query(value = "IdUsuario") int IdUsuario,
            @Query(value = "lang") String lang
    );


    /**
     * Programación de una señal
     *
     * @param idAlineacion
     * @param idSenial
     * @param horas
     * @param lang
     * @return Call<APIResponse < PautadoDomain>>
     */
    @GET(endpoint + "ProgramacionSenial")
    Call<APIResponse<PautadoDomain>> doGetPautadoPorSenial(
            @Query(value = "idAlineacion") int idAlineacion,
            @Query(value = "idSenial") int idSenial,
            @Query(value = "horas") int horas,
            @Query(value = "lang") String lang
    );


    /**
     * Destacados para búsquedas
     *
     * @param idAlineacion
     * @param lang
     * @return Call<APIResponseSingle < BusquedaDomain>>
     */
    @GET(endpoint + "DestacadosParaBusqueda")
    Call<APIResponseSingle<BusquedaDomain>> doGetDestacadosParaBusqueda(
            @Query(value = "idAlineacion") int idAlineacion,
            @Query(value = "lang") String lang
    );

    /**
     * Busqueda para una alineación específica
     *
     * @param idAlineacion
     * @param texto
     * @param lang
     * @return Call<APIResponseSingle < BusquedaDomain>>
     */
    @GET(endpoint + "Busqueda")
    Call<APIResponseSingle<BusquedaDomain>> doGetBusqueda(
            @Query(value = "idAlineacion") int idAlineacion,
            @Query(value = "texto") String texto,
            @Query(value = "lang") String lang
    );


    /**
     * Detalle de un programa
     *
     * @param idPrograma
     * @param idAlineacion
     * @param lang
     * @return Call<APIResponseSingle   <   ProgramaDomain>>
     */
    @GET(endpoint + "ProgramaDetallePorId")
    Call<APIResponseSingle<ProgramaDomain>> doGetProgramaDetallePorId(
            @Query(value = "idPrograma") int idPrograma,
            @Query(value = "idAlineacion") int idAlineacion,
            @Query(value = "lang") String lang
    );

    /**
     * Devuelve los programas en los cuales aparece la persona
     *
     * @param idPersona
     * @param lang
     * @return Call<APIResponse < ProgramaDomain>>
     */
    @GET(endpoint + "ProgramasPorPersona")
    Call<APIResponse<ProgramaDomain>> doGetProgramasPorPersona(
            @Query(value = "idPersona") int idPersona,
            @Query(value = "lang") String lang
    );

    /**
     * Devuelve las imágenes de la persona
     *
     * @param idPersona
     * @param lang
     * @return Call<APIResponse < ImagenDomain>>
     */
    @GET(endpoint + "MultimediaPersona")
    Call<APIResponse<ImagenDomain>> doGetPersonaImagenes(
            @Query(value = "idPersona") int idPersona,
            @Query(value = "lang") String lang
    );

}
