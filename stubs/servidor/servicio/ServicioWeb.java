// Sustituto del servicio web PHP de la app (billetera, recargas, tienda y red de referidos), para
// las pruebas y el arranque: un servidor HTTP en 127.0.0.1 que atiende los mismos puntos que llama
// ConexionWeb.Conexion (formularios POST, respuestas JSON) sobre los datos de datos.json.
package servicio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ServicioWeb {

    private static final String RUTA_DATOS = "stubs/servidor/datos.json";
    private static final DateTimeFormatter FORMATO_FECHA_APP =
            DateTimeFormatter.ofPattern("dd/MM/uuuu").withResolverStyle(ResolverStyle.STRICT);
    private static final DateTimeFormatter FORMATO_REGISTRO = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final int puertoPedido;
    private int puertoActual;
    private final String rutaDatos;
    private HttpServer servidor;
    private ExecutorService hilos;

    // estado: todo se lee y cambia bajo este candado
    private final Object candado = new Object();
    private JSONObject datos;
    private final Map<String, byte[]> depositos = new HashMap<>();
    private final Random azar = new Random();

    public ServicioWeb(int puerto) {
        this(puerto, RUTA_DATOS);
    }

    public ServicioWeb(int puerto, String rutaDatos) {
        this.puertoPedido = puerto;
        this.rutaDatos = rutaDatos;
        reiniciar();
    }

    public void iniciar() {
        try {
            servidor = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), puertoPedido), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        hilos = Executors.newCachedThreadPool(r -> {
            Thread hilo = new Thread(r, "servicio-web");
            hilo.setDaemon(true);
            return hilo;
        });
        servidor.setExecutor(hilos);
        servidor.createContext("/", this::atender);
        servidor.start();
        puertoActual = servidor.getAddress().getPort();
    }

    public int puerto() {
        return puertoActual == 0 ? puertoPedido : puertoActual;
    }

    public String url() {
        return "http://127.0.0.1:" + puerto() + "/";
    }

    public void detener() {
        if (servidor != null) {
            servidor.stop(0);
            hilos.shutdownNow();
            servidor = null;
        }
    }

    // Vuelve a leer datos.json y olvida todos los cambios
    public void reiniciar() {
        try {
            String texto = new String(Files.readAllBytes(Paths.get(rutaDatos)), StandardCharsets.UTF_8);
            JSONObject nuevos = new JSONObject(texto);
            synchronized (candado) {
                datos = nuevos;
                depositos.clear();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("datos.json no es válido: " + e.getMessage(), e);
        }
    }

    // Última foto de depósito guardada para ese id de usuario, o null
    public byte[] deposito(String uid) {
        synchronized (candado) {
            return depositos.get(uid);
        }
    }

    public static void main(String[] args) {
        int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ServicioWeb servicio = new ServicioWeb(puerto);
        servicio.iniciar();
        System.out.println(servicio.url());
    }

    // ---------- HTTP ----------

    private void atender(HttpExchange intercambio) throws IOException {
        int estado = 200;
        String tipo = "application/json; charset=utf-8";
        String texto;
        try {
            String punto = intercambio.getRequestURI().getPath().substring(1);
            Map<String, String> p = new HashMap<>();
            leerParametros(intercambio.getRequestURI().getRawQuery(), p);
            leerParametros(new String(leerTodo(intercambio.getRequestBody()), StandardCharsets.UTF_8), p);
            synchronized (candado) {
                Object respuesta = responder(punto, p);
                if (respuesta == null) {
                    estado = 404;
                    tipo = "text/plain; charset=utf-8";
                    texto = "No existe: " + punto;
                } else if (respuesta instanceof String) {
                    tipo = "text/plain; charset=utf-8";
                    texto = (String) respuesta;
                } else {
                    texto = respuesta.toString();
                }
            }
        } catch (Exception e) {
            estado = 500;
            tipo = "text/plain; charset=utf-8";
            texto = "Error del servidor: " + e;
        }
        byte[] cuerpo = texto.getBytes(StandardCharsets.UTF_8);
        intercambio.getResponseHeaders().set("Content-Type", tipo);
        intercambio.sendResponseHeaders(estado, cuerpo.length);
        try (OutputStream salida = intercambio.getResponseBody()) {
            salida.write(cuerpo);
        }
    }

    private static byte[] leerTodo(InputStream entrada) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] trozo = new byte[8192];
        int n;
        while ((n = entrada.read(trozo)) > 0) buffer.write(trozo, 0, n);
        return buffer.toByteArray();
    }

    // Formulario x-www-form-urlencoded en UTF-8; lo último leído gana
    private static void leerParametros(String texto, Map<String, String> p) {
        if (texto == null || texto.isEmpty()) return;
        for (String par : texto.split("&")) {
            if (par.isEmpty()) continue;
            int igual = par.indexOf('=');
            String clave = igual < 0 ? par : par.substring(0, igual);
            String valor = igual < 0 ? "" : par.substring(igual + 1);
            p.put(URLDecoder.decode(clave, StandardCharsets.UTF_8), URLDecoder.decode(valor, StandardCharsets.UTF_8));
        }
    }

    // null: punto desconocido (404); String: texto plano; JSONObject: JSON
    private Object responder(String punto, Map<String, String> p) throws JSONException {
        switch (punto) {
            case "session.php": return iniciarSesion(p);
            case "register_user.php": return registrarUsuario(p);
            case "edit_user.php": return editarUsuario(p);
            case "consulsaldo.php": return consultarSaldo(p);
            case "cant_ref.php": return cantidadReferidos(p);
            case "lista_oper.php": return listarOperadores("operadores", "Operadores");
            case "lista_oper_ap.php": return listarOperadores("operadoresApuesta", "OperadoresApuesta");
            case "lista_paquetes.php": return listarPaquetes();
            case "reg_recarga.php": return registrarRecarga(p);
            case "transaction.php": return transferir(p);
            case "res_comi.php": return historialComisiones(p);
            case "report_rec.php": return historialRecargas(p);
            case "report_tranfer_T1.php": return historialTransferencias(p);
            case "report_afil_N1": return afiliados(p, 1, "Primer Nivel");
            case "report_afil_N2": return afiliados(p, 2, "Segundo Nivel");
            case "report_afil_N3": return afiliados(p, 3, "Tercer Nivel");
            case "list_convenios.php": return listarConvenios();
            case "list_product.php": return listarProductos(p);
            case "pedidod.php": return registrarPedido(p);
            case "password.php": return recuperarClave(p);
            case "reg_deposito.php": return registrarDeposito(p);
            default: return null;
        }
    }

    // ---------- usuarios ----------

    private JSONObject iniciarSesion(Map<String, String> p) throws JSONException {
        JSONObject u = usuarioPorNombre(p.get("uid"));
        if (u == null || !u.optString("clave").equals(p.get("psw"))) {
            return mensaje("Usuario o contraseña incorrectos");
        }
        return new JSONObject().put("usuarios", new JSONArray().put(usuarioJson(u)));
    }

    private JSONObject registrarUsuario(Map<String, String> p) throws JSONException {
        String[] campos = {"iden", "name", "apell", "username", "email", "pwd", "pais", "depart", "ciudad", "cel"};
        for (String campo : campos) {
            if (vacio(p.get(campo))) return mensaje("Faltan datos del registro");
        }
        String patrocinador = p.get("id_spon");
        JSONObject sponsor = null;
        if (!vacio(patrocinador)) {
            sponsor = usuarioPorNombre(patrocinador);
            if (sponsor == null) return mensaje("El código de referido no existe");
        }
        if (usuarioPorNombre(p.get("username")) != null) return mensaje("El usuario ya existe");
        if (usuarioPorCorreo(p.get("email")) != null) return mensaje("El correo ya está registrado");

        JSONArray usuarios = datos.getJSONArray("usuarios");
        int id = 1;
        for (JSONObject u : lista("usuarios")) id = Math.max(id, u.optInt("id") + 1);
        JSONObject u = new JSONObject()
                .put("id", id)
                .put("usuario", p.get("username").trim())
                .put("clave", p.get("pwd"))
                .put("correo", p.get("email").trim())
                .put("celular", p.get("cel").trim())
                .put("patrocinador", sponsor == null ? "" : sponsor.optString("usuario"))
                .put("token", String.format("%06d", azar.nextInt(1000000)))
                .put("saldo", 0)
                .put("nombres", p.get("name"))
                .put("apellidos", p.get("apell"))
                .put("cedula", p.get("iden"))
                .put("sexo", "")
                .put("pais", p.get("pais"))
                .put("departamento", p.get("depart"))
                .put("ciudad", p.get("ciudad"))
                .put("nacimiento", "")
                .put("registro", LocalDate.now().toString());
        usuarios.put(u);
        JSONObject registrado = new JSONObject().put("ID", id).put("username", u.optString("usuario"));
        return new JSONObject()
                .put("usuario registrado", new JSONArray().put(registrado))
                .put("usuarios", new JSONArray().put(usuarioJson(u)));
    }

    private JSONObject editarUsuario(Map<String, String> p) throws JSONException {
        JSONObject u = usuarioPorId(p.get("uid"));
        if (u == null) return mensaje("Usuario no existe");
        // solo cambia lo que llega con valor: un campo vacio deja el dato guardado
        String[][] campos = {{"name", "nombres"}, {"apell", "apellidos"}, {"celu", "celular"}, {"fen", "nacimiento"},
                {"sex", "sexo"}, {"pais", "pais"}, {"depart", "departamento"}, {"ciudad", "ciudad"}};
        for (String[] campo : campos) {
            if (p.get(campo[0]) != null && !p.get(campo[0]).isEmpty()) u.put(campo[1], p.get(campo[0]));
        }
        return new JSONObject().put("usuario_actu", new JSONArray().put(usuarioJson(u)));
    }

    private JSONObject consultarSaldo(Map<String, String> p) throws JSONException {
        JSONObject u = usuarioPorId(p.get("uid"));
        if (u == null) return mensaje("Usuario no existe");
        JSONObject saldo = new JSONObject().put("Saldo_Disponible", String.valueOf(u.optDouble("saldo", 0)));
        return new JSONObject().put("Saldo de usuario", new JSONArray().put(saldo));
    }

    private JSONObject cantidadReferidos(Map<String, String> p) throws JSONException {
        JSONObject u = usuarioPorId(p.get("uid"));
        int cantidad = u == null ? 0 : referidosDe(u.optString("usuario")).size();
        return new JSONObject().put("cantidad_ref", cantidad);
    }

    private JSONObject afiliados(Map<String, String> p, int nivel, String clave) throws JSONException {
        List<JSONObject> actuales = new ArrayList<>();
        JSONObject u = usuarioPorId(p.get("user"));
        if (u != null) actuales.add(u);
        // baja un nivel por vuelta en el árbol de patrocinio
        for (int i = 0; i < nivel; i++) {
            List<JSONObject> siguientes = new ArrayList<>();
            for (JSONObject a : actuales) siguientes.addAll(referidosDe(a.optString("usuario")));
            actuales = siguientes;
        }
        JSONArray filas = new JSONArray();
        for (JSONObject r : actuales) {
            filas.put(new JSONObject()
                    .put("Usuario", r.optString("usuario"))
                    .put("Nombre", nombreCompleto(r))
                    .put("Fecha Registro", r.optString("registro"))
                    .put("Telefono", r.optString("celular")));
        }
        return new JSONObject().put(clave, filas);
    }

    private String recuperarClave(Map<String, String> p) {
        String celular = p.get("celular") == null ? "" : p.get("celular").trim();
        JSONObject u = usuarioPorCorreo(p.get("correo"));
        if (u == null || celular.isEmpty() || !u.optString("celular").equals(celular)) return "Error";
        return "<p>Hola " + u.optString("nombres") + ", tus datos de acceso son: usuario "
                + u.optString("usuario") + ", contraseña " + u.optString("clave") + "</p>";
    }

    private JSONObject registrarDeposito(Map<String, String> p) throws JSONException {
        JSONObject u = usuarioPorId(p.get("uid"));
        String imagen = p.get("imagen");
        if (u == null || vacio(imagen)) return mensaje("Imagen no válida");
        byte[] foto;
        try {
            // Base64 de Android trae saltos de línea
            foto = Base64.getDecoder().decode(imagen.replaceAll("[\\r\\n]", ""));
        } catch (IllegalArgumentException e) {
            return mensaje("Imagen no válida");
        }
        if (foto.length == 0) return mensaje("Imagen no válida");
        depositos.put(String.valueOf(u.optInt("id")), foto);
        return mensaje("Depósito recibido");
    }

    // ---------- recargas ----------

    private JSONObject listarOperadores(String origen, String clave) throws JSONException {
        JSONArray filas = new JSONArray();
        for (JSONObject o : lista(origen)) {
            filas.put(new JSONObject()
                    .put("Id", o.optString("id"))
                    .put("Operador", o.optString("nombre"))
                    .put("Descripcion", o.optString("descripcion"))
                    .put("Valor", o.optString("tipo"))
                    .put("UrlImagen", o.optString("imagen")));
        }
        return new JSONObject().put(clave, filas);
    }

    private JSONObject listarPaquetes() throws JSONException {
        JSONArray filas = new JSONArray();
        for (JSONObject q : lista("paquetes")) {
            filas.put(new JSONObject()
                    .put("Id", q.optString("id"))
                    .put("Id_Operador", q.optString("operador"))
                    .put("Descripcion", q.optString("descripcion"))
                    .put("Costo", q.optString("costo"))
                    .put("Venta", q.optString("venta")));
        }
        return new JSONObject().put("Operadores", filas);
    }

    // cod: 1 datos malos, 4 token, 3 saldo, 2 hecha
    private JSONObject registrarRecarga(Map<String, String> p) throws JSONException {
        JSONObject u = usuarioPorId(p.get("uid"));
        if (u == null) return recarga(1, "Usuario no existe");
        String bandera = p.get("bandera");
        if (!"1".equals(bandera) && !"2".equals(bandera)) return recarga(1, "Tipo de recarga no válido");
        JSONObject operador = buscar("1".equals(bandera) ? "operadores" : "operadoresApuesta", "id", p.get("oper"));
        if (operador == null) return recarga(1, "Operador no existe");
        String celular = p.get("cel") == null ? "" : p.get("cel").trim();
        if (celular.isEmpty()) return recarga(1, "Número no válido");

        long valor;
        int paquete = 0;
        if ("1".equals(bandera) && operador.optInt("tipo") == 1) {
            JSONObject q = buscar("paquetes", "id", p.get("paquete"));
            if (q == null || q.optInt("operador") != operador.optInt("id")) return recarga(1, "Paquete no válido");
            paquete = q.optInt("id");
            valor = q.optLong("venta");
        } else {
            Long v = entero(p.get("valorp"));
            if (v == null || v <= 0) return recarga(1, "Valor no válido");
            valor = v;
        }
        if (!u.optString("token").equals(p.get("token"))) return recarga(4, "Token incorrecto");
        double saldo = u.optDouble("saldo", 0);
        if (saldo < valor) return recarga(3, "Saldo insuficiente");

        u.put("saldo", saldo - valor);
        datos.getJSONArray("recargas").put(new JSONObject()
                .put("usuario", u.optInt("id"))
                .put("operador", operador.optInt("id"))
                .put("bandera", Integer.parseInt(bandera))
                .put("celular", celular)
                .put("valor", valor)
                .put("paquete", paquete)
                .put("fecha", ahora())
                .put("codop", "00"));
        return recarga(2, "Recarga exitosa de $" + valor + " al " + celular
                + ". Saldo disponible: $" + numero(saldo - valor));
    }

    private static JSONObject recarga(int cod, String respuesta) throws JSONException {
        return new JSONObject().put("cod", cod).put("respuesta", respuesta);
    }

    private JSONObject historialRecargas(Map<String, String> p) throws JSONException {
        LocalDate[] rango = rango(p);
        if (rango == null) return mensaje("Fechas no válidas");
        JSONObject u = usuarioPorCorreo(p.get("user"));
        JSONArray filas = new JSONArray();
        double suma = 0;
        int conteo = 0;
        for (JSONObject r : lista("recargas")) {
            // solo recargas de celular (bandera 1): los ids de operadores de apuestas chocan
            if (u == null || r.optInt("usuario") != u.optInt("id") || r.optInt("bandera") != 1
                    || !enRango(r.optString("fecha"), rango)) continue;
            filas.put(new JSONObject()
                    .put("Id_Operador", r.optString("operador"))
                    .put("Numero_Celular", r.optString("celular"))
                    .put("Valor", String.valueOf(r.optLong("valor")))
                    .put("Id_Paquete", r.optString("paquete"))
                    .put("fecha", r.optString("fecha"))
                    .put("codop", r.optString("codop")));
            suma += r.optLong("valor");
            conteo++;
        }
        return new JSONObject().put("usuarios", filas).put("Datos", totales(suma, conteo));
    }

    // ---------- billetera ----------

    // cod: 2 datos malos, 3 sin destinatario, 4 token, 0 saldo, 1 hecha
    private JSONObject transferir(Map<String, String> p) throws JSONException {
        JSONObject origen = usuarioPorId(p.get("uid"));
        Double valor = decimal(p.get("valorss"));
        if (origen == null || valor == null || valor <= 0) return codigo(2);
        JSONObject destino = usuarioPorNombre(p.get("uidrec"));
        if (destino == null) return codigo(3);
        if (destino.optInt("id") == origen.optInt("id")) return codigo(2);
        if (!origen.optString("token").equals(p.get("token"))) return codigo(4);
        double saldo = origen.optDouble("saldo", 0);
        if (saldo < valor) return codigo(0);

        origen.put("saldo", saldo - valor);
        destino.put("saldo", destino.optDouble("saldo", 0) + valor);
        datos.getJSONArray("transferencias").put(new JSONObject()
                .put("origen", origen.optInt("id"))
                .put("destino", destino.optInt("id"))
                .put("valor", valor)
                .put("fecha", ahora()));
        return codigo(1);
    }

    private JSONObject historialTransferencias(Map<String, String> p) throws JSONException {
        LocalDate[] rango = rango(p);
        if (rango == null) return mensaje("Fechas no válidas");
        JSONObject u = usuarioPorId(p.get("user"));
        int id = u == null ? -1 : u.optInt("id");
        JSONArray enviadas = new JSONArray(), recibidas = new JSONArray();
        double sumaE = 0, sumaR = 0;
        for (JSONObject t : lista("transferencias")) {
            if (!enRango(t.optString("fecha"), rango)) continue;
            boolean envio = t.optInt("origen") == id;
            if (!envio && t.optInt("destino") != id) continue;
            JSONObject otro = usuarioPorId(t.optString(envio ? "destino" : "origen"));
            JSONObject fila = new JSONObject()
                    .put("Nombre", otro == null ? "" : nombreCompleto(otro))
                    .put("Valor", numero(t.optDouble("valor", 0)))
                    .put("fecha", t.optString("fecha"));
            if (envio) {
                enviadas.put(fila);
                sumaE += t.optDouble("valor", 0);
            } else {
                recibidas.put(fila);
                sumaR += t.optDouble("valor", 0);
            }
        }
        return new JSONObject()
                .put("Enviada", enviadas)
                .put("Recibida", recibidas)
                .put("Datos_envio", totales(sumaE, enviadas.length()))
                .put("Datos_recibido", totales(sumaR, recibidas.length()));
    }

    private JSONObject historialComisiones(Map<String, String> p) throws JSONException {
        LocalDate[] rango = rango(p);
        if (rango == null) return mensaje("Fechas no válidas");
        JSONObject u = usuarioPorId(p.get("uid"));
        JSONArray filas = new JSONArray();
        double suma = 0;
        for (JSONObject c : lista("comisiones")) {
            if (u == null || c.optInt("usuario") != u.optInt("id") || !enRango(c.optString("fecha"), rango)) continue;
            JSONObject referido = usuarioPorNombre(c.optString("referido"));
            filas.put(new JSONObject()
                    .put("fecha", c.optString("fecha"))
                    .put("nivel", c.optString("nivel"))
                    .put("Total Comision", numero(c.optDouble("valor", 0)))
                    .put("Nombre de referido", referido == null ? c.optString("referido") : nombreCompleto(referido)));
            suma += c.optDouble("valor", 0);
        }
        return new JSONObject().put("usuarios", filas).put("Datos", totales(suma, filas.length()));
    }

    // ---------- tienda ----------

    private JSONObject listarConvenios() throws JSONException {
        JSONArray filas = new JSONArray();
        for (JSONObject c : lista("convenios")) {
            filas.put(new JSONObject()
                    .put("Id", c.optString("id"))
                    .put("Nombre", c.optString("nombre"))
                    .put("Descripcion", c.optString("descripcion"))
                    .put("Imagen", c.optString("imagen")));
        }
        return new JSONObject().put("Convenios", filas);
    }

    private JSONObject listarProductos(Map<String, String> p) throws JSONException {
        String convenio = vacio(p.get("id_convenio")) ? "0" : p.get("id_convenio").trim();
        JSONArray filas = new JSONArray();
        for (JSONObject q : lista("productos")) {
            if (!convenio.equals("0") && !convenio.equals(q.optString("convenio"))) continue;
            filas.put(new JSONObject()
                    .put("Id", q.optString("id"))
                    .put("Nombre", q.optString("nombre"))
                    .put("Descripcion", q.optString("descripcion"))
                    .put("Precio", q.optString("precio"))
                    .put("Ganancia", q.optString("ganancia"))
                    .put("Imagen", q.optString("imagen"))
                    .put("Info", q.optString("info")));
        }
        return new JSONObject().put("Productos", filas);
    }

    // cod: 3 incompleto, 4 error, 5 token, 1 saldo, 2 hecho
    private JSONObject registrarPedido(Map<String, String> p) throws JSONException {
        Long cantidad = entero(p.get("cant"));
        JSONObject producto = buscar("productos", "id", p.get("idpro"));
        if (cantidad == null || cantidad <= 0 || producto == null) return codigo(3);
        JSONObject u = usuarioPorId(p.get("uid"));
        Double precio = decimal(producto.optString("precio"));
        if (u == null || precio == null) return codigo(4);
        if (!u.optString("token").equals(p.get("token"))) return codigo(5);
        double costo = precio * cantidad;
        double saldo = u.optDouble("saldo", 0);
        if (saldo < costo) return codigo(1);

        u.put("saldo", saldo - costo);
        datos.getJSONArray("pedidos").put(new JSONObject()
                .put("usuario", u.optInt("id"))
                .put("producto", producto.optString("id"))
                .put("cantidad", cantidad)
                .put("valor", costo)
                .put("fecha", ahora()));
        return codigo(2);
    }

    // ---------- ayudas ----------

    // {user} tal como lo lee Usuarios.actualizarUsuario; todo texto menos ID
    private JSONObject usuarioJson(JSONObject u) throws JSONException {
        return new JSONObject()
                .put("ID", u.optInt("id"))
                .put("username", u.optString("usuario"))
                .put("user_psw", u.optString("clave"))
                .put("user_login", u.optString("correo"))
                .put("cod_spon", u.optString("patrocinador"))
                .put("name_user", u.optString("nombres"))
                .put("ape_user", u.optString("apellidos"))
                .put("sex_user", u.optString("sexo"))
                .put("pais_user", u.optString("pais"))
                .put("dpto_user", u.optString("departamento"))
                .put("ciu_user", u.optString("ciudad"))
                .put("nac_user", u.optString("nacimiento"));
    }

    private List<JSONObject> lista(String clave) {
        List<JSONObject> filas = new ArrayList<>();
        JSONArray arreglo = datos.optJSONArray(clave);
        if (arreglo == null) return filas;
        for (int i = 0; i < arreglo.length(); i++) {
            JSONObject fila = arreglo.optJSONObject(i);
            if (fila != null) filas.add(fila);
        }
        return filas;
    }

    // Primera fila cuyo campo, como texto, es igual al valor
    private JSONObject buscar(String clave, String campo, String valor) {
        if (valor == null) return null;
        for (JSONObject fila : lista(clave)) {
            if (fila.optString(campo).equals(valor.trim())) return fila;
        }
        return null;
    }

    private JSONObject usuarioPorId(String id) {
        return buscar("usuarios", "id", id);
    }

    private JSONObject usuarioPorNombre(String nombre) {
        if (vacio(nombre)) return null;
        for (JSONObject u : lista("usuarios")) {
            if (u.optString("usuario").equalsIgnoreCase(nombre.trim())) return u;
        }
        return null;
    }

    private JSONObject usuarioPorCorreo(String correo) {
        if (vacio(correo)) return null;
        for (JSONObject u : lista("usuarios")) {
            if (u.optString("correo").equalsIgnoreCase(correo.trim())) return u;
        }
        return null;
    }

    private List<JSONObject> referidosDe(String usuario) {
        List<JSONObject> referidos = new ArrayList<>();
        for (JSONObject u : lista("usuarios")) {
            if (!usuario.isEmpty() && u.optString("patrocinador").equalsIgnoreCase(usuario)) referidos.add(u);
        }
        return referidos;
    }

    private static String nombreCompleto(JSONObject u) {
        String nombre = (u.optString("nombres") + " " + u.optString("apellidos")).trim();
        return nombre.isEmpty() ? u.optString("usuario") : nombre;
    }

    // fechaIni y fechaFin en dd/MM/yyyy; null si faltan, no son válidas o están al revés
    private static LocalDate[] rango(Map<String, String> p) {
        try {
            LocalDate inicio = LocalDate.parse(p.getOrDefault("fechaIni", "").trim(), FORMATO_FECHA_APP);
            LocalDate fin = LocalDate.parse(p.getOrDefault("fechaFin", "").trim(), FORMATO_FECHA_APP);
            return inicio.isAfter(fin) ? null : new LocalDate[]{inicio, fin};
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    // Fecha de registro "yyyy-MM-dd HH:mm:ss" dentro del rango, días completos
    private static boolean enRango(String fecha, LocalDate[] rango) {
        try {
            LocalDate dia = LocalDate.parse(fecha.substring(0, 10));
            return !dia.isBefore(rango[0]) && !dia.isAfter(rango[1]);
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static JSONArray totales(double suma, int conteo) throws JSONException {
        return new JSONArray().put(new JSONObject().put("Suma", numero(suma)).put("Conteo", String.valueOf(conteo)));
    }

    private static JSONObject mensaje(String texto) throws JSONException {
        return new JSONObject().put("msg", texto);
    }

    private static JSONObject codigo(int cod) throws JSONException {
        return new JSONObject().put("cod", cod);
    }

    private static String ahora() {
        return LocalDateTime.now().format(FORMATO_REGISTRO);
    }

    // 5000.0 -> "5000"; 12.5 -> "12.5"
    private static String numero(double valor) {
        return valor == Math.rint(valor) && Math.abs(valor) < 1e15 ? String.valueOf((long) valor) : String.valueOf(valor);
    }

    private static Long entero(String texto) {
        try {
            return texto == null ? null : Long.valueOf(texto.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Double decimal(String texto) {
        try {
            double valor = Double.parseDouble(texto.trim());
            return Double.isFinite(valor) ? valor : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean vacio(String texto) {
        return texto == null || texto.trim().isEmpty();
    }
}
