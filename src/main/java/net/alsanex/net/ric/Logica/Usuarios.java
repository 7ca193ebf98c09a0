/*
 * Validates account input and passes it to Conexion, which calls the web service and reports back
 * through the given ActualizarVista. Registration and profile edits collect every failed rule into
 * one newline-separated message and throw ErroresValidacion before any network call; login is
 * forwarded without checks. actualizarUsuario reads a result map in a fixed order: "msg", then
 * "registrado", "actualizado" and "logeado". It handles only the first key present, parses the
 * first user object in that key's JSON and saves it with UsuarioLogeado.setUsuarioContrasena.
 * Parse failures become ErroresValidacion carrying the server's "msg" text or the raw reply.
 */
package net.alsanex.net.ric.Logica;

import android.content.Context;

import java.util.HashMap;

import net.alsanex.net.ric.ConexionWeb.Conexion;
import net.alsanex.net.ric.Modelos.Usuario;
import net.alsanex.net.ric.Persistencia.UsuarioLogeado;
import net.alsanex.net.ric.R;
import net.alsanex.net.ric.Utilidades.auxiliares.ActualizarVista;
import net.alsanex.net.ric.Utilidades.auxiliares.ErroresValidacion;

import org.json.JSONException;
import org.json.JSONObject;

public class Usuarios {

    public static final String FEMENINO = "F";
    public static final String MASCULINO = "M";

    /**
     * Every checked string must be non-null, since length() or equals is called on it; correo and
     * usuario are passed on unchecked. Bounds: nombres, apellidos and referido 3 to 20 characters,
     * cedula and user_psw 8 to 12, celular at least 8, ciudad non-empty, both indices
     * non-negative, and confirmacion equal to user_psw.
     */
    public static void registrarUsuario(String nombres, String apellidos, String cedula, String correo, String user_psw, String confirmacion,
                                        String usuario, int indicePais, int indiceDepartamento, String ciudad,String referido,String celular,
                                        ActualizarVista vista, Context contexto) throws ErroresValidacion {

        Usuario usuarioParaRegistrar = new Usuario();

        // Messages accumulate in check order. For example, nombres "Al" plus a mismatched
        // confirmation gives "\n" + tamano_nombres + "\n" + contrasena_no_coincide, so the text
        // always starts with a newline.
        String errores = "";

        if (nombres.length() < 3 || nombres.length() > 20)
            errores += "\n" + contexto.getString(R.string.tamano_nombres);

        if (referido.length() < 3 || referido.length() > 20)
            errores += "\n" + contexto.getString(R.string.referido_invalido);

        if (apellidos.length() < 3 || apellidos.length() > 20)
            errores += "\n" + contexto.getString(R.string.tamano_apellidos);

        if (cedula.length() < 8 || cedula.length() > 12)
            errores += "\n" + contexto.getString(R.string.tamano_cedula);

        if (user_psw.length() < 8 || user_psw.length() > 12)
            errores += "\n" + contexto.getString(R.string.tamano_contrasena);

        if (indiceDepartamento < 0)
            errores += "\n" + contexto.getString(R.string.seleccionar_departamento);

        if (indicePais < 0)
            errores += "\n" + contexto.getString(R.string.seleccionar_pais);

        if (ciudad.length() < 1)
            errores += "\n" + contexto.getString(R.string.diligenciar_ciudad);

        if (celular.length() < 8)
            errores += "\n" + contexto.getString(R.string.diligenciar_celular);

        if (!user_psw.equals(confirmacion))
            errores += "\n" + contexto.getString(R.string.contrasena_no_coincide);

        // Throwing here keeps failed input away from the list lookups and the service call below.
        if (errores != "") throw new ErroresValidacion(errores);

        // Turns form positions into ids. Only the lower bound was checked above, so an index at or
        // past the list size throws IndexOutOfBoundsException.
        int paisId = Paises.PAISES().get(indicePais).id;

        int departamentoId = Departamentos.DEPARTAMENTOS().get(indiceDepartamento).id;

        //ingresa al web service para registrar al usuario
        usuarioParaRegistrar.nombres = nombres;

        usuarioParaRegistrar.apellidos = apellidos;

        usuarioParaRegistrar.cedula = cedula;

        usuarioParaRegistrar.user_psw = user_psw;

        usuarioParaRegistrar.usuario = usuario;

        usuarioParaRegistrar.correo = correo;

        usuarioParaRegistrar.paisId = paisId;

        usuarioParaRegistrar.departamentoId = departamentoId;

        usuarioParaRegistrar.ciudad = ciudad;

        usuarioParaRegistrar.celular = celular;

        // referido travels as a separate argument rather than on the Usuario; sexo,
        // fechaNacimiento and the other unset Usuario fields keep their defaults.
        new Conexion(vista, contexto).registrarUsuario(usuarioParaRegistrar, referido);

    }

    /**
     * Nothing is validated locally; the strings go to Conexion.iniciarSesion as given.
     */
    public static void ingresar(String usuario, String psw, ActualizarVista vista, Context contexto){

        new Conexion(vista, contexto).iniciarSesion(usuario, psw);

    }

    /**
     * Unlike registration, country and department arrive as strings, and an empty string means
     * none was chosen. celular, fechaNacimiento, sexo and id are passed on unchecked.
     */
    public static void editarPerfil(String id, String nombres, String apellidos, String celular, String fechaNacimiento,String sexo,String pais, String departamento, String ciudad, ActualizarVista vista, Context contexto) throws ErroresValidacion {

        String errores = "";

        if (nombres.length() < 3 || nombres.length() > 20)
            errores += "\n" + contexto.getString(R.string.tamano_nombres);

        if (apellidos.length() < 3 || apellidos.length() > 20)
            errores += "\n" + contexto.getString(R.string.tamano_apellidos);

        if (departamento.equals(""))
            errores += "\n" + contexto.getString(R.string.seleccionar_departamento);

        if (pais.equals("")) errores += "\n" + contexto.getString(R.string.seleccionar_pais);


        if (ciudad.length() < 1)

            errores += "\n" + contexto.getString(R.string.diligenciar_ciudad);

        if (errores != "") throw new ErroresValidacion(errores);


        new Conexion(vista, contexto).editarUsuario(id, nombres, apellidos, celular, fechaNacimiento, sexo,pais,departamento, ciudad);

    }

    /**
     * Returns whatever UsuarioLogeado.obtenerUsuario gives for this context, with no service call.
     */
    public static Usuario usuarioLogeado(Context contexto){

        return UsuarioLogeado.obtenerUsuario(contexto);

    }

    /**
     * If none of "msg", "registrado", "actualizado" or "logeado" is present, the method returns
     * without storing anything.
     */
    public static void actualizarUsuario(HashMap<String, String> resultado, Context contexto) throws ErroresValidacion {
        // Conexion.registrarUsuario puts a refused registration's message under "msg"
        if (resultado.get("msg") != null) throw new ErroresValidacion(resultado.get("msg"));

        String resultadoDevuelto = resultado.get("registrado");

        if (resultadoDevuelto != null) {

            JSONObject respuestaJSON = null;

            try {

                respuestaJSON = new JSONObject(resultadoDevuelto);



                 // Only the first entry of "usuarios" is used. An empty or missing array throws
                 // JSONException and lands in the catch below.
                 respuestaJSON = respuestaJSON.getJSONArray("usuarios").getJSONObject(0);

                int id = respuestaJSON.getInt("ID");

                String username = respuestaJSON.getString("username");

                String user_psw = respuestaJSON.getString("user_psw");

                String user_login = respuestaJSON.getString("user_login");

                String cod_spon = respuestaJSON.getString("cod_spon");

                String nombres = respuestaJSON.getString("name_user");

                String apellidos = respuestaJSON.getString("ape_user");

                String sexo = respuestaJSON.getString("sex_user");

                String pais = respuestaJSON.getString("pais_user");
                String departamento = respuestaJSON.getString("dpto_user");
                String ciudad = respuestaJSON.getString("ciu_user");



                // The ninth and tenth arguments are left empty here, whereas the update and login
                // branches put nac_user in the tenth.
                UsuarioLogeado.setUsuarioContrasena(contexto, username, user_psw, user_login, "" + id, cod_spon, nombres, apellidos, "", "",
                        sexo,pais,departamento,ciudad);

            } catch (JSONException e) {

                try {
                    // Picks the error text. If the reply was not a JSON object, respuestaJSON is
                    // still null and the raw reply is used. Otherwise its "msg" is read: from the
                    // top-level object if the array lookup failed, or from the user entry if a
                    // field read failed. For example, {"msg":"X"} without "usuarios" gives "X".
                    throw new ErroresValidacion(respuestaJSON == null ? resultadoDevuelto : respuestaJSON.getString("msg"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    // Reached when there is no readable "msg" either, so the raw reply becomes the
                    // message.
                    throw new ErroresValidacion(resultadoDevuelto);
                }

            }
        }else {

            // "actualizado" is looked at only when "registrado" is absent.
            resultadoDevuelto = resultado.get("actualizado");

            if (resultadoDevuelto != null) {

                JSONObject respuestaJSON = null;

                try {

                    respuestaJSON = new JSONObject(resultadoDevuelto);

                    // Update replies use the array name "usuario_actu" rather than "usuarios".
                    respuestaJSON = respuestaJSON.getJSONArray("usuario_actu").getJSONObject(0);

                    int id = respuestaJSON.getInt("ID");

                    String username = respuestaJSON.getString("username");

                    String user_psw = respuestaJSON.getString("user_psw");

                    String user_login = respuestaJSON.getString("user_login");

                    // The referral code is taken from stored data, because this reply is not read
                    // for cod_spon.
                    String cod_spon = UsuarioLogeado.getCodigoReferido(contexto);

                    String nombres = respuestaJSON.getString("name_user");

                    String apellidos = respuestaJSON.getString("ape_user");

                    String sexo = respuestaJSON.getString("sex_user");

                    String pais = respuestaJSON.getString("pais_user");
                    String departamento = respuestaJSON.getString("dpto_user");
                    String ciudad = respuestaJSON.getString("ciu_user");
                    String celular = respuestaJSON.getString("nac_user");

                    UsuarioLogeado.setUsuarioContrasena(contexto, username, user_psw, user_login, "" + id, cod_spon, nombres,
                            apellidos,  "", celular,
                            sexo, pais, departamento, ciudad);

                } catch (JSONException e) {

                    try {
                        // Uses the same error selection as the registration branch: the raw reply
                        // when it cannot be parsed, otherwise the reachable "msg".
                        throw new ErroresValidacion(respuestaJSON == null ? resultadoDevuelto : respuestaJSON.getString("msg"));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        throw new ErroresValidacion(resultadoDevuelto);
                    }

                }
            }else {

                // Login replies share the registration layout, including cod_spon, and also carry
                // nac_user.
                resultadoDevuelto = resultado.get("logeado");


                if (resultadoDevuelto != null) {

                    JSONObject respuestaJSON = null;

                    try {

                        respuestaJSON = new JSONObject(resultadoDevuelto);
                        respuestaJSON = respuestaJSON.getJSONArray("usuarios").getJSONObject(0);

                        int id = respuestaJSON.getInt("ID");

                        String username = respuestaJSON.getString("username");

                        String user_psw = respuestaJSON.getString("user_psw");

                        String user_login = respuestaJSON.getString("user_login");

                        String cod_spon = respuestaJSON.getString("cod_spon");

                        String nombres = respuestaJSON.getString("name_user");

                        String apellidos = respuestaJSON.getString("ape_user");

                        String sexo = respuestaJSON.getString("sex_user");

                        String pais = respuestaJSON.getString("pais_user");
                        String departamento = respuestaJSON.getString("dpto_user");
                        String ciudad = respuestaJSON.getString("ciu_user");

                        String celular = respuestaJSON.getString("nac_user");

                        UsuarioLogeado.setUsuarioContrasena(contexto, username, user_psw, user_login, "" + id, cod_spon, nombres,
                                apellidos,  "", celular,
                                sexo, pais, departamento, ciudad);

                    } catch (JSONException e) {

                        try {
                            throw new ErroresValidacion(respuestaJSON == null ? resultadoDevuelto : respuestaJSON.getString("msg"));
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            throw new ErroresValidacion(resultadoDevuelto);
                        }

                    }
                }
            }

        }

    }

}
