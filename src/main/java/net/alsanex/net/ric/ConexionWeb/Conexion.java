/*
 * Sends form-encoded POST requests to PHP endpoints of one web API and reports each reply to a
 * screen through ActualizarVista. Each public method joins URL with an endpoint file name, fills a
 * fresh parameter map and creates an Evento that stores the raw reply text in a map under a key
 * chosen by that method, then calls actualizar. ejecutarPeticion wraps all of this in a Volley
 * StringRequest whose getParams returns the map, and adds it to the single static queue returned
 * by cola. Replies arrive later and in any order, so a screen tells results apart only by their
 * key, and a failure reaches the same Evento carrying the error text.
 */
package net.alsanex.net.ric.ConexionWeb;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.alsanex.net.ric.Modelos.Usuario;
import net.alsanex.net.ric.R;
import net.alsanex.net.ric.Utilidades.auxiliares.ActualizarVista;
import net.alsanex.net.ric.Utilidades.auxiliares.Evento;

import org.json.JSONException;
import org.json.JSONObject;

public class Conexion {

    /**
     * Every endpoint name in this class is appended directly to this value, so it has to end in a
     * slash. It is public, static and mutable, so changing it redirects all later requests of
     * every instance.
     */
    public static String URL = "https://service.example/aplication/api/";
    private Context context;
    /**
     * These codes belong to this class and are mapped to Volley's methods in ejecutarPeticion.
     * Every public method here passes POST.
     */
    private final int GET = 1;
    private final int POST = 2;

    /**
     * These values are passed to Evento.escuchar as tipo: SATISFACTORIO with a reply body, ERROR
     * with the error text after a Volley failure.
     */
    private final int ERROR = 1;
    private final int SATISFACTORIO = 2;
    private final int ERROR_RED = 3;

    /**
     * Endpoint file names relative to URL. Further names are declared as static constants near the
     * end of the class and are used the same way.
     */
    private final String INICIO_SESION = "session.php";
    private final String EDITAR_USUARIO = "edit_user.php";
    private final String REGISTRAR_USUARIO = "register_user.php";
    private final String REGISTRAR_RECARGA = "reg_recarga.php";
    private final String CANTIDAD_REFERIDOS = "cant_ref.php";
    private final String LISTAR_PAQUETES =  "lista_paquetes.php";
    private final String LISTAR_OPERADORES = "lista_oper.php";
    private final String LISTAR_OPERADORES_APUESTAS = "lista_oper_ap.php";
    private final String CONSULTAR_SALDO = "consulsaldo.php";
    private final String CONSULTAR_USUARIO = "usuarios.php";
    private final String HISTORIAL_COMISIONES = "res_comi.php";
    private final String HISTORIAL_RECARGAS = "report_rec.php";
    /**
     * This single receiver gets the result of every call made on this instance. Two calls that
     * report under the same key, such as "resultado", cannot be told apart when their replies
     * arrive.
     */
    private ActualizarVista actividad;
    /**
     * The field is static, so every Conexion instance shares one queue. cola creates it on first
     * use.
     */
    private static RequestQueue queue;



    /**
     * context is needed both to build the shared request queue and to look up string resources
     * in registrarUsuario and for a failed request.
     */
    public Conexion(ActualizarVista actividad, Context context) {
        this.actividad = actividad;
        this.context = context;
    }

    /**
     * The reply goes under "logeado" without any parsing. A failed request puts the server error
     * string there as well, so the screen has to check the content rather than test for null.
     */
    public void iniciarSesion(String usuario, String password) {

        String url = URL + INICIO_SESION;
        Evento evento = new Evento() {
            @Override
            public void escuchar(int tipo, String data) {
                HashMap<String, String> valores = new HashMap<>();
                valores.put("logeado", data);
                actividad.actualizar(valores);
            }
        };

        // A new map is built on every call because getParams hands this exact map to Volley when
        // the request is sent, not when it is queued.
        Map<String, String> parametros = new HashMap<>();
        parametros.put("uid", usuario);
        parametros.put("psw", password);

        ejecutarPeticion(POST, url, parametros, null, evento);

    }

    /**
     * usuario.id is converted to text by concatenation, so id 42 is sent as "42". A null usuario
     * throws before anything is queued.
     */
    public void consultarSaldo(Usuario usuario) {

        String url = URL + CONSULTAR_SALDO;
        Evento evento = new Evento() {
            @Override
            public void escuchar(int tipo, String data) {
                HashMap<String, String> valores = new HashMap<>();
                valores.put("saldo", data);
                actividad.actualizar(valores);
            }
        };

        Map<String, String> parametros = new HashMap<>();
        parametros.put("uid", ""+usuario.id );

        ejecutarPeticion(POST, url, parametros, null, evento);
    }

    /**
     * This is the only method that inspects the reply. A JSON array under "usuario registrado"
     * marks success, and then the raw reply goes under "registrado". Otherwise the reply's "msg"
     * field goes under "msg". If the reply is not JSON at all, the local server error text goes
     * there instead. A network failure delivers that same text, which is not JSON, so it also ends
     * up under "msg".
     */
    public void registrarUsuario(Usuario usuario, String idSponsor) {

        String url = URL + REGISTRAR_USUARIO;
        Evento evento = new Evento() {
            @Override
            public void escuchar(int tipo, String data) {

                try {
                    JSONObject jData = new JSONObject(data);
                    // only checks that the response holds the registered user
                    jData.getJSONArray("usuario registrado");
                    HashMap<String, String> valores = new HashMap<>();
                    valores.put("registrado", data);
                    actividad.actualizar(valores);
                } catch (JSONException e) {
                    HashMap<String, String> valores = new HashMap<>();
                    String error = null;
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                         error = jsonObject.getString("msg");
                    } catch (JSONException e1) {
                         error = context.getString(R.string.error_de_servidor);
                    }

                    valores.put("msg", error);
                    actividad.actualizar(valores);
                }
            }
        };

        Map<String, String> parametros = new HashMap<>();
        parametros.put("iden", usuario.cedula);
        parametros.put("name", usuario.nombres);
        parametros.put("apell", usuario.apellidos);
        parametros.put("username", usuario.usuario);
        parametros.put("email", usuario.correo);
        parametros.put("pwd", usuario.user_psw);

        // Only an empty string leaves id_spon out of the form. Any other value, including text
        // made only of spaces, is sent as given.
        if (!"".equals(idSponsor)){
            parametros.put("id_spon", idSponsor);
        }

        // The numeric ids are converted to text by concatenation, for example paisId 7 becomes
        // "7". The city and phone number go as given.
        parametros.put("pais", ""+ usuario.paisId);
        parametros.put("depart", "" + usuario.departamentoId);
        parametros.put("ciudad", usuario.ciudad);
        parametros.put("cel", usuario.celular);


        ejecutarPeticion(POST, url, parametros, null, evento);
    }

    /**
     * All nine values are forwarded unchanged as strings. The reply goes under "actualizado".
     */
    public void editarUsuario(String uid, String name, String apell, String celu, String fen , String sex, String pais, String depart, String ciudad) {

        String url = URL + EDITAR_USUARIO;
        Evento evento = new Evento() {
            @Override
            public void escuchar(int tipo, String data) {
                HashMap<String, String> valores = new HashMap<>();
                valores.put("actualizado", data);
                actividad.actualizar(valores);
            }
        };

        Map<String, String> parametros = new HashMap<>();
        parametros.put("uid", uid);
        parametros.put("apell", apell);
        parametros.put("name", name);
        parametros.put("celu", celu);
        parametros.put("fen", fen);
        parametros.put("sex", sex);
        parametros.put("pais", pais);
        parametros.put("depart", depart);
        parametros.put("ciudad", ciudad);

        ejecutarPeticion(POST, url, parametros, null, evento);
    }

    /**
     * This top-up is based on a package: the package id goes as "paquete". registrarRecargaValor
     * sends an amount as "valorp" to the same endpoint instead. All three top-up methods report
     * under "resultado".
     */
    public void registrarRecarga(String uid, String transaccion, String token, int operador, String celular, int paquete) {

        String url = URL + REGISTRAR_RECARGA;
        Evento evento = new Evento() {
            @Override
            public void escuchar(int tipo, String data) {
                HashMap<String, String> valores = new HashMap<>();
                valores.put("resultado", data);
                actividad.actualizar(valores);
            }
        };

        Map<String, String> parametros = new HashMap<>();

        parametros.put("uid", uid );
        parametros.put("uuid", transaccion );
        parametros.put("oper", ""+operador );
        parametros.put("cel", celular );
        parametros.put("paquete", ""+paquete );
        parametros.put("token", token );
        // bandera is "1" here and in registrarRecargaValor and "2" in
        // registrarRecargaValorApuesta. That flag is the only difference between those last two
        // requests.
        parametros.put("bandera", "1");

        ejecutarPeticion(POST, url, parametros, null, evento);
    }

    /**
     * TRANSFERIR resolves to "transaction.php". The amount goes under "valorss" exactly as the
     * caller formatted it, and the reply is reported under "transferencia".
     */
    public void transferirSaldo(String uid, String uidRec, String valor, String token){

        String url = URL + TRANSFERIR;
        Evento evento = new Evento() {
            @Override
            public void escuchar(int tipo, String data) {
                HashMap<String, String> valores = new HashMap<>();
                valores.put("transferencia", data);
                actividad.actualizar(valores);
            }
        };

        Map<String, String> parametros = new HashMap<>();
        parametros.put("uid", uid);
        parametros.put("uidrec", uidRec);
        parametros.put("valorss", valor);
        parametros.put("token", token);

        ejecutarPeticion(POST, url, parametros, null, evento);
    }

    /**
     * The form has no fields. This method and listarOperadoresApuestas both report under
     * "operadores", so a screen that starts both at once gets two updates with the same key.
     */
    public void listarOperadores(){

        String url = URL + LISTAR_OPERADORES;
        Evento evento = new Evento() {
            @Override
            public void escuchar(int tipo, String data) {
                HashMap<String, String> valores = new HashMap<>();
                valores.put("operadores", data);
                actividad.actualizar(valores);
            }
        };

        Map<String, String> parametros = new HashMap<>();

        ejecutarPeticion(POST, url, parametros, null, evento);
    }

    /**
     * Differs from listarOperadores only in the endpoint it calls.
     */
    public void listarOperadoresApuestas(){

        String url = URL + LISTAR_OPERADORES_APUESTAS;
        Evento evento = new Evento() {
            @Override
            public void escuchar(int tipo, String data) {
                HashMap<String, String> valores = new HashMap<>();
                valores.put("operadores", data);
                actividad.actualizar(valores);
            }
        };

        Map<String, String> parametros = new HashMap<>();

        ejecutarPeticion(POST, url, parametros, null, evento);
    }

    /**
     * Concatenating with "" turns a null uid into the text "null" instead of throwing.
     */
    public void cantidadReferidos(String uid){

        String url = URL + CANTIDAD_REFERIDOS;
        Evento evento = new Evento() {
            @Override
            public void escuchar(int tipo, String data) {
                HashMap<String, String> valores = new HashMap<>();
                valores.put("referidos", data);
                actividad.actualizar(valores);
            }
        };

        Map<String, String> parametros = new HashMap<>();
        parametros.put("uid", "" +uid);

        ejecutarPeticion(POST, url, parametros, null, evento);

    }

    /**
     * An empty form is sent, and the reply goes under "paquetes".
     */
    public void listarPaquetes(){

        String url = URL + LISTAR_PAQUETES;
        Evento evento = new Evento() {
            @Override
            public void escuchar(int tipo, String data) {
                HashMap<String, String> valores = new HashMap<>();
                valores.put("paquetes", data);
                actividad.actualizar(valores);
            }
        };

        Map<String, String> parametros = new HashMap<>();

        ejecutarPeticion(POST, url, parametros, null, evento);
    }

    /**
     * The int id is sent as decimal text, and the reply goes under "usuario".
     */
    public void consultarUsuario(int idUsuario){

        String url = URL + CONSULTAR_USUARIO;
        Evento evento = new Evento() {
            @Override
            public void escuchar(int tipo, String data) {
                HashMap<String, String> valores = new HashMap<>();
                valores.put("usuario", data);
                actividad.actualizar(valores);
            }
        };

        Map<String, String> parametros = new HashMap<>();
        parametros.put("uid", ""+ idUsuario);

        ejecutarPeticion(POST, url, parametros, null, evento);
    }

    /**
     * The dates are forwarded exactly as given, with no formatting or range check. The reply goes
     * under "comisiones".
     */
    public void historialComisiones(String uid, String fechaIni, String fechaFin){

        String url = URL + HISTORIAL_COMISIONES;
        Evento evento = new Evento() {
            @Override
            public void escuchar(int tipo, String data) {
                HashMap<String, String> valores = new HashMap<>();
                valores.put("comisiones", data);
                actividad.actualizar(valores);
            }
        };

        Map<String, String> parametros = new HashMap<>();
        parametros.put("uid", uid);
        parametros.put("fechaIni", fechaIni);
        parametros.put("fechaFin", fechaFin);


        ejecutarPeticion(POST, url, parametros, null, evento);
     }

    /**
     * The user is sent under the field "user", not "uid", and the reply goes under "recargas".
     */
    public void historialRecargas(String user, String fechaIni, String fechaFin){

        String url = URL + HISTORIAL_RECARGAS;
        Evento evento = new Evento() {
            @Override
            public void escuchar(int tipo, String data) {
                HashMap<String, String> valores = new HashMap<>();
                valores.put("recargas", data);
                actividad.actualizar(valores);
            }
        };

        Map<String, String> parametros = new HashMap<>();
        parametros.put("user", user);
        parametros.put("fechaIni", fechaIni);
        parametros.put("fechaFin", fechaFin);

        ejecutarPeticion(POST, url, parametros, null, evento);
    }

    /**
     * This is the same request as registrarRecarga, but the int amount goes as "valorp" in place
     * of a package. For example, 5000 is sent as "5000".
     */
    public void registrarRecargaValor(String uid, String transaccion, String token, int operador, String celular, int valor) {

        String url = URL + REGISTRAR_RECARGA;
        Evento evento = new Evento() {
            @Override
            public void escuchar(int tipo, String data) {
                HashMap<String, String> valores = new HashMap<>();
                valores.put("resultado", data);
                actividad.actualizar(valores);
            }
        };

        Map<String, String> parametros = new HashMap<>();

        parametros.put("uid", uid );
        parametros.put("uuid", transaccion );
        parametros.put("oper", ""+operador );
        parametros.put("cel", celular );
        parametros.put("valorp", ""+valor );
        parametros.put("token", token );
        parametros.put("bandera", "1");

        ejecutarPeticion(POST, url, parametros, null, evento);
    }

    /**
     * This is identical to registrarRecargaValor except that bandera is "2".
     */
    public void registrarRecargaValorApuesta(String uid, String transaccion, String token, int operador, String celular, int valor) {

        String url = URL + REGISTRAR_RECARGA;
        Evento evento = new Evento() {
            @Override
            public void escuchar(int tipo, String data) {
                HashMap<String, String> valores = new HashMap<>();
                valores.put("resultado", data);
                actividad.actualizar(valores);
            }
        };

        Map<String, String> parametros = new HashMap<>();

        parametros.put("uid", uid );
        parametros.put("uuid", transaccion );
        parametros.put("oper", ""+operador );
        parametros.put("cel", celular );
        parametros.put("valorp", ""+valor );
        parametros.put("token", token );
        parametros.put("bandera", "2");

        ejecutarPeticion(POST, url, parametros, null, evento);
    }

    /**
     * HISTORIAL_TRANSFERENCIAS is built from T1, giving "report_tranfer_T1.php". The reply goes
     * under "resultado".
     */
    public void historialTransferencias(String user, String fechaIni, String fechaFin){

        String url = URL + HISTORIAL_TRANSFERENCIAS;
        Evento evento = new Evento() {
            @Override
            public void escuchar(int tipo, String data) {
                HashMap<String, String> valores = new HashMap<>();
                valores.put("resultado", data);
                actividad.actualizar(valores);
            }
        };

        Map<String, String> parametros = new HashMap<>();
        parametros.put("user", user);
        parametros.put("fechaIni", fechaIni);
        parametros.put("fechaFin", fechaFin);

        ejecutarPeticion(POST, url, parametros, null, evento);
     }

    /**
     * The endpoint is the prefix plus a suffix chosen by level. For example, nivel 3 gives URL +
     * "report_afil_N3". A nivel outside 1 to 4 matches no case and leaves only the bare prefix
     * "report_afil_".
     */
    public void listarAfiliados(String user, int nivel){

        String url = URL + LISTAR_AFILIADOS;

        switch (nivel){
            case 1:
                url += N1;
                break;
            case 2:
                url += N2;
                break;
            case 3:
                url += N3;
                break;
            case 4:
                url += N4;
                break;
        }

        Evento evento = new Evento() {
            @Override
            public void escuchar(int tipo, String data) {
                HashMap<String, String> valores = new HashMap<>();
                valores.put("resultado", data);
                actividad.actualizar(valores);
            }
        };

        Map<String, String> parametros = new HashMap<>();
        parametros.put("user", user);

        ejecutarPeticion(POST, url, parametros, null, evento);
    }

    /**
     * All four values are strings sent unchanged. The reply goes under "resultado", the same key
     * used by the top-up and report calls.
     */
    public void registrarCompraProducto(String uid, String idProducto, String cantidad, String token){

        String url = URL + REGISTRAR_COMPRA;
        Evento evento = new Evento() {
            @Override
            public void escuchar(int tipo, String data) {
                HashMap<String, String> valores = new HashMap<>();
                valores.put("resultado", data);
                actividad.actualizar(valores);
            }
        };

        Map<String, String> parametros = new HashMap<>();
        parametros.put("uid", uid);
        parametros.put("idpro", idProducto);
        parametros.put("cant", cantidad);
        parametros.put("token", token);

        ejecutarPeticion(POST, url, parametros, null, evento);

    }

    /**
     * The key here starts with a capital letter, "Convenios", and so does "Productos" in
     * listarProductos. The screen must use the same spelling.
     */
    public void listarConvenios(){

        String url = URL + LISTAR_CONVENIOS;
        Evento evento = new Evento() {
            @Override
            public void escuchar(int tipo, String data) {
                HashMap<String, String> valores = new HashMap<>();
                valores.put("Convenios", data);
                actividad.actualizar(valores);
            }
        };

        Map<String, String> parametros = new HashMap<>();

        ejecutarPeticion(POST, url, parametros, null, evento);
    }

    /**
     * The agreement id is sent as "id_convenio", and the reply goes under "Productos".
     */
    public void listarProductos(String idConvenio){

        String url = URL + LISTAR_PRODUCTOS;
        Evento evento = new Evento() {
            @Override
            public void escuchar(int tipo, String data) {
                HashMap<String, String> valores = new HashMap<>();
                valores.put("Productos", data);
                actividad.actualizar(valores);
            }
        };

        Map<String, String> parametros = new HashMap<>();
        parametros.put("id_convenio", idConvenio);

        ejecutarPeticion(POST, url, parametros, null, evento);
    }

    /**
     * The whole image travels inside the form body, so the request can be large. The long timeout
     * set in ejecutarPeticion applies to it like every other call.
     */
    public void registrarDeposito(String uid, String imagen){

        String url = URL + REGISTRAR_DEPOSITO;
        Evento evento = new Evento() {
            @Override
            public void escuchar(int tipo, String data) {
                HashMap<String, String> valores = new HashMap<>();
                valores.put("deposito", data);
                actividad.actualizar(valores);
            }
        };

        Map<String, String> parametros = new HashMap<>();
        parametros.put("uid", uid);
        // La foto del comprobante viaja en Base64 como un campo mas del formulario.
        parametros.put("imagen", imagen);

        ejecutarPeticion(POST, url, parametros, null, evento);
    }

    /**
     * An empty form is sent, and the reply goes under "categorias".
     */
    public void listarCategorias(){

        String url = URL + LISTAR_CATEGORIAS;
        Evento evento = new Evento() {
            @Override
            public void escuchar(int tipo, String data) {
                HashMap<String, String> valores = new HashMap<>();
                valores.put("categorias", data);
                actividad.actualizar(valores);
            }
        };

        Map<String, String> parametros = new HashMap<>();

        ejecutarPeticion(POST, url, parametros, null, evento);
    }

    private String pasarDatos(Map<String, String> parametros) {

        String p = "";
        int r = 0;
        for (Map.Entry<String, String> entry : parametros.entrySet()) {
            if (r == 0) {
                r++;
                p = "?";
            }

            p += entry.getKey() + "=" + entry.getValue() + "&";

        }

        if (r == 0) {
            return "";
        }

        p = p.substring(0,p.length()-1);

        return p;
    }

    /**
     * These are name fragments: T1 forms the transfer report name, and N1 to N4 are the level
     * suffixes appended by listarAfiliados.
     */
    private static final String T1 = "T1";
    private static final String T2 = "T2";
    private static final String N1 = "N1";
    private static final String N2 = "N2";
    private static final String N3 = "N3";
    private static final String N4 = "N4";

    /**
     * These are static final String constants. Being compile-time constants, they are ready before
     * any method runs, so using them in methods that appear earlier in the file is fine.
     */
    private static final String TRANSFERIR = "transaction.php";
    private static final String LISTAR_AFILIADOS = "report_afil_";
    private static final String HISTORIAL_TRANSFERENCIAS = "report_tranfer_" + T1 + ".php";
    private static final String REGISTRAR_COMPRA = "pedidod.php";
    private static final String LISTAR_CONVENIOS = "list_convenios.php";
    private static final String LISTAR_CATEGORIAS = "list_catego.php";
    private static final String LISTAR_PRODUCTOS = "list_product.php";
    private static final String REGISTRAR_DEPOSITO = "reg_deposito.php";



    /**
     * This is the one path every request takes. It builds a StringRequest that forwards the body
     * or the error text to evento, supplies parametros as the form fields through getParams, sets
     * the retry policy and adds the request to the shared queue.
     */
    private void ejecutarPeticion(int metodo, String url, final Map<String, String> parametros, final Map<String, String> headers, final Evento evento) {

        // GET/POST of this class map onto Volley's request methods
        int method = (metodo == GET) ? Request.Method.GET: Request.Method.POST;

        // Prints the full endpoint address to standard output, which Android sends to logcat.
        System.out.println("la Url es:" + url);
        StringRequest postRequest = new StringRequest(method, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {

                        // Runs on Volley's delivery thread, which is the main thread by default,
                        // so the Evento can update views directly.
                        evento.escuchar(SATISFACTORIO, response);
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // The listeners in this class ignore tipo and store data under the key of
                        // a response, so a failure is delivered as the server error text, never
                        // null: each view then takes the path it has for a reply that is not JSON.
                        evento.escuchar(ERROR, context.getString(R.string.error_de_servidor));

                    }
                }
        ) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {

                 // The response is rebuilt only when its headers are null. The copy keeps the
                 // status, body, notModified flag and network time and swaps in an empty header
                 // map, so the superclass parse never receives null headers.
                 NetworkResponse actualizarResponse = response;

                if (response.headers == null) {

                    actualizarResponse = new NetworkResponse(response.statusCode, response.data, Collections.<String, String>emptyMap(), response.notModified, response.networkTimeMs);
                }


                System.out.println("88888888888888888888888888888888888888888888885555555555555555555555555555555555555555555555555555555555555555555555555551111111111111111111111113333333333333333333333344444444444444444444444666666666666666666");

                return super.parseNetworkResponse(actualizarResponse);
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                // Returns the caller's map itself, so the form holds whatever the map contains
                // when Volley builds the body.
                return parametros;
            }
        };

        // The timeout is 600000 ms, that is 10 minutes per attempt, with 0 retries. Volley
        // therefore sends each POST at most once, including top-ups and transfers. The 1.0
        // multiplier would only matter on a retry.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(600000, 0, 1.0f));

        ejecutar(postRequest);
    }


    /**
     * Adds the request to the shared queue. Volley.newRequestQueue starts the queue it creates, so
     * a request is dispatched as soon as it is added.
     */
    private void ejecutar (StringRequest postRequest){

        cola(context).add(postRequest);
    }

    /**
     * The one queue that serves every request of the app, ActivityMail's too. It is built on first
     * use from the application context, so it holds no screen.
     */
    public static RequestQueue cola(Context context) {
        // Only the first caller's context is used to build the queue. Any later context passed in
        // is ignored once the queue exists.
        if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
        return queue;
    }
}
