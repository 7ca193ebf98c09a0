/*
 * Parses the product list of a server reply into the static PRODUCTOS list, which the grid
 * fragments wrap in adapters and index by tapped position.
 */
package net.alsanex.net.ric.Logica;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Productos {
    public static final int TIPO_PAQUETE = 1;
    public static final int TIPO_RECARGA = 2;
    public static ArrayList<Product> PRODUCTOS;

    public static void llenarProductos(String datos)
    {
        // Replaced before parsing, so after a JSONException the list holds only the products read
        // before it, or none.
        PRODUCTOS = new ArrayList<>();
        try {
            JSONObject jsonRespuesta = new JSONObject(datos);
            JSONArray jsonArray = jsonRespuesta.getJSONArray("Productos");

            for (int i=0;i<jsonArray.length();i++) {
                JSONObject jsonChildNode = jsonArray.getJSONObject(i);

                Product productNuevo = new Product();
                // Each of the seven fields must be a JSON string; a number or null there fails the
                // cast, and a missing key throws JSONException.
                productNuevo.id = (String) jsonChildNode.get("Id");
                productNuevo.nombre = (String) jsonChildNode.get("Nombre");
                productNuevo.descripcion = (String) jsonChildNode.get("Descripcion");
                productNuevo.precio = (String) jsonChildNode.get("Precio");
                productNuevo.ganancia = (String) jsonChildNode.get("Ganancia");
                productNuevo.idThumbnail = (String) jsonChildNode.get("Imagen");
                productNuevo.info = (String) jsonChildNode.get("Info");
                PRODUCTOS.add(productNuevo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
