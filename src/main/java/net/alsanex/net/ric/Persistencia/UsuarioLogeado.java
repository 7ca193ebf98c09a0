/*
 * Keeps the signed-in user's profile and a pair of date strings in the default shared preferences,
 * each under its own key. setUsuarioContrasena writes the whole profile in one commit,
 * cerrarSesion blanks those same profile keys, and obtenerUsuario rebuilds a Usuario from them,
 * while the single getters read one key each. Every value is stored as a String, and a missing key
 * yields an empty string. The date pair is written separately and cerrarSesion leaves it
 * untouched.
 */
package net.alsanex.net.ric.Persistencia;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import net.alsanex.net.ric.Modelos.Usuario;

public class UsuarioLogeado
{
    /**
     * This is the same default file that Preferencias uses, so key names must not collide across
     * the two classes.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Lookups are case-sensitive and these keys mix lowercase and uppercase, so each must be used
     * exactly as declared.
     */
    private static final String USUARIO = "usuario";
    private static final String CODIGO = "codigo";
    private static final String CONTRASENA = "contrasena";
    private static final String CORREO = "correo";
    private static final String ID = "id";
    private static final String NOMBRES = "nombres";
    private static final String APELLIDOS = "apellidos";
    private static final String CELULAR = "CELULAR";
    private static final String FECHA_NACIMIENTO = "FECHANACIMIENTO";
    private static final String SEXO = "SEXO";
    private static final String PAISID = "PAISID";
    private static final String DEPARTAMENTOID = "DEPARTAMENTOID";
    private static final String CIUDAD = "CIUDAD";

    private static final String FECHAINI = "FECHAINI";
    private static final String FECHAFIN = "FECHAFIN";

    /**
     * Writes all thirteen profile keys through one editor and one commit, so they are saved
     * together. The id, paisId and departamentoId arguments must hold decimal integer text, or
     * obtenerUsuario cannot parse them later.
     */
    public static void setUsuarioContrasena(Context context, String usuario, String contrasena, String correo, String id, String codigo, String nombres, String apellidos, String celular, String fecha_nacimiento, String sexo, String paisId, String departamentoId, String ciudad) {

        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(USUARIO, usuario);
        editor.putString(CONTRASENA, contrasena);
        editor.putString(CORREO, correo);
        editor.putString(ID, id);
        editor.putString(CODIGO, codigo);
        editor.putString(NOMBRES, nombres);
        editor.putString(APELLIDOS, apellidos);
        editor.putString(CELULAR, celular);
        editor.putString(FECHA_NACIMIENTO, fecha_nacimiento);
        editor.putString(SEXO, sexo);
        editor.putString(PAISID, paisId);
        editor.putString(DEPARTAMENTOID, departamentoId);
        editor.putString(CIUDAD, ciudad);
        editor.commit();
    }

    /**
     * Stores both strings as given, with no format check. getFechaIni and getFechaFin return an
     * empty string until this has run.
     */
    public static void setFechas(Context context, String fechaIni, String fechaFin) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(FECHAINI, fechaIni);
        editor.putString(FECHAFIN, fechaFin);
        editor.commit();
    }

    public static String getFechaIni(Context context)
    {
        return getSharedPreferences(context).getString(FECHAINI, "");
    }

    public static String getFechaFin(Context context)
    {
        return getSharedPreferences(context).getString(FECHAFIN, "");
    }

    public static String getUsuario(Context context)
    {
        return getSharedPreferences(context).getString(USUARIO, "");
    }

    public static String getContrasena(Context context)
    {
        return getSharedPreferences(context).getString(CONTRASENA, "");
    }

    public static String getCorreo(Context context)
    {
        return getSharedPreferences(context).getString(CORREO, "");
    }

    public static String getId(Context context)
    {
        return getSharedPreferences(context).getString(ID, "");
    }

    /**
     * Overwrites each profile key with an empty string rather than removing it, and keeps FECHAINI
     * and FECHAFIN. After this runs, obtenerUsuario throws NumberFormatException when it parses
     * ID.
     */
    public static void cerrarSesion(Context context)
    {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(USUARIO, "");
        editor.putString(CONTRASENA, "");
        editor.putString(CORREO, "");
        editor.putString(ID, "");
        editor.putString(CODIGO, "");
        editor.putString(NOMBRES, "");
        editor.putString(APELLIDOS, "");
        editor.putString(CELULAR, "");
        editor.putString(FECHA_NACIMIENTO, "");
        editor.putString(SEXO, "");
        editor.putString(PAISID, "");
        editor.putString(DEPARTAMENTOID, "");
        editor.putString(CIUDAD, "");
        editor.commit();
    }

    /**
     * Integer.parseInt turns ID, PAISID and DEPARTAMENTOID into ints. A stored "57" becomes 57,
     * but an empty or missing value throws NumberFormatException, which is not caught here. Call
     * this only after setUsuarioContrasena.
     */
    public static Usuario obtenerUsuario(Context context)
    {
        Usuario usuario = new Usuario();
        usuario.usuario = getSharedPreferences(context).getString(USUARIO, "");
        usuario.user_psw = getSharedPreferences(context).getString(CONTRASENA, "");
        usuario.correo = getSharedPreferences(context).getString(CORREO, "");
        usuario.id = Integer.parseInt(getSharedPreferences(context).getString(ID, ""));
        usuario.nombres = getSharedPreferences(context).getString(NOMBRES, "");
        usuario.apellidos = getSharedPreferences(context).getString(APELLIDOS, "");
        usuario.celular = getSharedPreferences(context).getString(CELULAR, "");
        usuario.fechaNacimiento = getSharedPreferences(context).getString(FECHA_NACIMIENTO, "");
        usuario.sexo = getSharedPreferences(context).getString(SEXO, "");
        usuario.paisId = Integer.parseInt(getSharedPreferences(context).getString(PAISID, ""));
        usuario.departamentoId = Integer.parseInt(getSharedPreferences(context).getString(DEPARTAMENTOID, ""));
        usuario.ciudad = getSharedPreferences(context).getString(CIUDAD, "");
        return usuario;
    }

    /**
     * Returns the value that was passed as codigo to setUsuarioContrasena.
     */
    public static String getCodigoReferido(Context context)
    {
        return getSharedPreferences(context).getString(CODIGO, "");
    }
}
