/*
 * Keeps the operators and packages parsed from server replies in the static OPERADORES and
 * PAQUETES lists and answers lookups against them: packages by operator, operator id by spinner
 * position, and names by id. Each lookup needs its list filled first, since both start null. The
 * two top-up methods and the balance parser keep no state of their own; top-ups go to Conexion
 * with the caller's view and context.
 */
package net.alsanex.net.ric.Logica;

import android.content.Context;

import java.util.ArrayList;

import net.alsanex.net.ric.ConexionWeb.Conexion;
import net.alsanex.net.ric.Modelos.Operador;
import net.alsanex.net.ric.Modelos.Paquete;
import net.alsanex.net.ric.Utilidades.auxiliares.ActualizarVista;
import net.alsanex.net.ric.Utilidades.auxiliares.ErroresValidacion;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Recargas {
    public static final int TIPO_PAQUETE = 1;
    public static final int TIPO_RECARGA = 2;
    public static ArrayList<Paquete> PAQUETES;

    public static ArrayList<Operador> OPERADORES;

    public static void llenarOperadores(String datos)
    {
        // Replaced before parsing, so a malformed reply leaves only the operators read before the
        // failure; Id and Valor are parsed from their text, accepting numbers or numeric strings.
        OPERADORES = new ArrayList<>();

        try {
            JSONObject jsonRespuesta = new JSONObject(datos);
            JSONArray jsonArray = jsonRespuesta.getJSONArray("Operadores");

            for (int i=0;i<jsonArray.length();i++) {
                JSONObject jsonChildNode = jsonArray.getJSONObject(i);

                Operador op = new Operador();
                op.id = Integer.parseInt(jsonChildNode.get("Id").toString());
                op.operador = (String) jsonChildNode.get("Operador");
                op.descripcion = (String) jsonChildNode.get("Descripcion");
                op.tipo = Integer.parseInt(jsonChildNode.getString("Valor"));


                op.imagen = jsonChildNode.getString("UrlImagen");
                OPERADORES.add(op);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void llenarPaquetes(String datos)
    {
        PAQUETES = new ArrayList<>();

        try {
            JSONObject jsonRespuesta = new JSONObject(datos);
            // Packages are read from the "Operadores" array as well, and each entry needs
            // Id_Operador, Costo and Venta as whole numbers; a decimal such as 1.5 makes parseInt
            // throw NumberFormatException, which is not caught here.
            JSONArray jsonArray = jsonRespuesta.getJSONArray("Operadores");

            for (int i=0;i<jsonArray.length();i++) {
                JSONObject jsonChildNode = jsonArray.getJSONObject(i);

                Paquete paquete = new Paquete();
                paquete.id = Integer.parseInt(jsonChildNode.get("Id").toString());
                paquete.idOperador = Integer.parseInt(jsonChildNode.get("Id_Operador").toString());
                paquete.descripcion = (String) jsonChildNode.get("Descripcion");
                paquete.costo = Integer.parseInt(jsonChildNode.get("Costo").toString());
                paquete.venta = Integer.parseInt(jsonChildNode.get("Venta").toString());
                PAQUETES.add(paquete);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<Paquete> listarPaquetesOperador(int idOperador)
    {
        // Returns a new list with that operator's packages in PAQUETES order; an operator with
        // none gives an empty list.
        ArrayList<Paquete> paquetes = new ArrayList<Paquete>();
        for (Paquete paquete : PAQUETES)
        {
            if (paquete.idOperador==idOperador)
                paquetes.add(paquete);
        }

        return paquetes;
    }

    // La posición 0 del spinner no corresponde a ningún operador
    public static int devolverIdOperador(int posicionSpinner)
    {
        // Position 1 returns OPERADORES.get(0).id; 0 or below returns 0.
        if (posicionSpinner>0)
            return OPERADORES.get(posicionSpinner - 1).id;
        return 0;
    }

    public static void recargarPaquete(String uid, String transaccion, String token, int paquete, int idOperador, String celular, ActualizarVista vista, Context contexto) throws ErroresValidacion {
        Conexion conexion = new Conexion(vista, contexto);
        // Conexion takes the operator and the phone before the package, so the argument order
        // differs from this method's.
        conexion.registrarRecarga(uid, transaccion, token, idOperador, celular, paquete);
    }

    public static void recargarValor(String uid, String transaccion, String token, int valor, int idOperador, String celular, ActualizarVista vista, Context contexto) throws ErroresValidacion {
        Conexion conexion = new Conexion(vista, contexto);
        // Uses the same reordered argument order as recargarPaquete, with valor in the last place.
        conexion.registrarRecargaValor(uid, transaccion, token, idOperador, celular, valor);
    }

    public static double darSaldo(String datos)
    {
        try {
            JSONObject jsonRespuesta = new JSONObject(datos);
            // Reads only the first array entry; a JSON parse failure returns 0.0.
            JSONArray jsonArray = jsonRespuesta.getJSONArray("Saldo de usuario");
            JSONObject jsonChildNode = jsonArray.getJSONObject(0);
            return Double.parseDouble(jsonChildNode.getString("Saldo_Disponible"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0.0;
    }

    public static String nombreOperador(int id)
    {
        for (Operador operador : Recargas.OPERADORES) {
            if (operador.id == id) {
                // Returns the description of the first operator whose id matches; no match gives
                // "Claro".
                return operador.descripcion;
            }
        }
        return "Claro";
    }

    public static String nombrePaquete(int id)
    {
        // Returns the first matching package's description, or "Recarga" when none matches.
        for (Paquete paquete : Recargas.PAQUETES) {
            if (paquete.id == id) {
                return paquete.descripcion;
            }
        }
        return "Recarga";
    }
}
