/*
 * Parses agreements from a server reply into the static CONVENIOS list that the grid fragments
 * bind and index by position, and forwards product listing requests to Conexion with the caller's
 * view and context.
 */
package net.alsanex.net.ric.Logica;

import android.content.Context;

import java.util.ArrayList;

import net.alsanex.net.ric.ConexionWeb.Conexion;
import net.alsanex.net.ric.Modelos.Convenio;
import net.alsanex.net.ric.Utilidades.auxiliares.ActualizarVista;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Convenios {
    public static final int TIPO_PAQUETE = 1;
    public static final int TIPO_RECARGA = 2;
    public static ArrayList<Convenio> CONVENIOS;

    public static void llenarConvenios(String datos)
    {
        // Replaced before parsing, so a malformed reply leaves only the agreements read before the
        // error, possibly none; every field must be a JSON string for the casts to succeed.
        CONVENIOS = new ArrayList<>();
        try {
            JSONObject jsonRespuesta = new JSONObject(datos);
            JSONArray jsonArray = jsonRespuesta.getJSONArray("Convenios");

            for (int i=0;i<jsonArray.length();i++) {
                JSONObject jsonChildNode = jsonArray.getJSONObject(i);

                Convenio convenioNuevo = new Convenio();
                convenioNuevo.id = (String) jsonChildNode.get("Id");
                convenioNuevo.nombre = (String) jsonChildNode.get("Nombre");
                convenioNuevo.descripcion = (String) jsonChildNode.get("Descripcion");
                convenioNuevo.idThumbnail = (String) jsonChildNode.get("Imagen");
                CONVENIOS.add(convenioNuevo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new Conexion on every call, tied to the given view.
     */
    public static void listarProductos(String categoria, ActualizarVista vistaInterface, Context contexto)
    {
        Conexion conexion = new Conexion(vistaInterface, contexto);
        conexion.listarProductos(categoria);
    }
}
