/*
 * Holds the betting operators parsed from a server reply in the static OPERADORESAPUESTAS list and
 * answers lookups against it, by spinner position or by id. llenarOperadoresApuestas must run
 * before the lookups, which otherwise meet a null list. Balance parsing and the top-up request
 * keep no state of their own; the top-up is handed to Conexion with the caller's view and context.
 */
package net.alsanex.net.ric.Logica;

import android.content.Context;

import java.util.ArrayList;

import net.alsanex.net.ric.ConexionWeb.Conexion;
import net.alsanex.net.ric.Modelos.OperadorApuestas;
import net.alsanex.net.ric.Modelos.Paquete;
import net.alsanex.net.ric.Utilidades.auxiliares.ActualizarVista;
import net.alsanex.net.ric.Utilidades.auxiliares.ErroresValidacion;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Apuestas {

    public static final int TIPO_PAQUETE = 1;
    public static final int TIPO_RECARGA = 2;
    public static ArrayList<Paquete> PAQUETES;

    public static ArrayList<OperadorApuestas> OPERADORESAPUESTAS;

    public static void llenarOperadoresApuestas(String datos)
    {
        // The list is replaced before parsing, so a malformed reply leaves only the operators read
        // before the failure, or none.
        OPERADORESAPUESTAS = new ArrayList<>();

        try {
            JSONObject jsonRespuesta = new JSONObject(datos);
            JSONArray jsonArray = jsonRespuesta.getJSONArray("OperadoresApuesta");

            for (int i=0;i<jsonArray.length();i++) {
                JSONObject jsonChildNode = jsonArray.getJSONObject(i);

                OperadorApuestas op = new OperadorApuestas();
                // Id and Valor are parsed from their text, so either a JSON number or a numeric
                // string is accepted.
                op.id = Integer.parseInt(jsonChildNode.get("Id").toString());
                op.operador = (String) jsonChildNode.get("Operador");
                op.descripcion = (String) jsonChildNode.get("Descripcion");
                op.tipo = Integer.parseInt(jsonChildNode.getString("Valor"));

                op.imagen = jsonChildNode.getString("UrlImagen");
                OPERADORESAPUESTAS.add(op);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // La posición 0 del spinner no corresponde a ningún operador
    public static int devolverIdOperadorApuestas(int posicionSpinner)
    {
        // Position 3 returns OPERADORESAPUESTAS.get(2).id; 0 and negative positions return 0.
        if (posicionSpinner>0)
            return Apuestas.OPERADORESAPUESTAS.get(posicionSpinner - 1).id;
        return 0;
    }

    public static void recargarValorApuestas(String uid, String transaccion, String token, int valor, int idOperador, String cedula, ActualizarVista vista, Context contexto) throws ErroresValidacion {
        Conexion conexion = new Conexion(vista, contexto);
        conexion.registrarRecargaValorApuesta(uid, transaccion, token, idOperador, cedula, valor);
    }


    public static double darSaldoApuestas(String datos)
    {
        try {
            JSONObject jsonRespuesta = new JSONObject(datos);
            // Only the first entry of the array is read; a JSONException gives 0.0, but a
            // non-numeric Saldo_Disponible throws NumberFormatException to the caller.
            JSONArray jsonArray = jsonRespuesta.getJSONArray("Saldo de usuario");
            JSONObject jsonChildNode = jsonArray.getJSONObject(0);
            return Double.parseDouble(jsonChildNode.getString("Saldo_Disponible"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0.0;
    }

    public static String nombreOperadorApuestas(int id)
    {
        // Returns the description, not the operator field, of the first match; an unmatched id
        // gives "Claro".
        for (OperadorApuestas operador : Apuestas.OPERADORESAPUESTAS) {
            if (operador.id == id) {
                return operador.descripcion;
            }
        }
        return "Claro";
    }
}
