/*
 * Turns JSON reply text into two shared static lists, one of Producto and one of
 * CategoriaProducto. Each fill method swaps in a new empty list before parsing, so earlier
 * contents are dropped even when parsing fails. A JSONException prints its stack trace and keeps
 * the entries added before it. A non-numeric Id, Precio, Impuesto, Puntos or Cantidad throws
 * NumberFormatException, which is not caught here and reaches the caller.
 */
package net.alsanex.net.ric.Logica;

import java.util.ArrayList;

import net.alsanex.net.ric.Modelos.CategoriaProducto;
import net.alsanex.net.ric.Modelos.Producto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tienda {

    /**
     * Null until llenarProductos first runs; the same holds for CATEGORIAS and llenarCategorias.
     */
    public static ArrayList<Producto> PRODUCTOS;

    public static ArrayList<CategoriaProducto> CATEGORIAS;

    public static void llenarProductos(String resultadoDevuelto){

        PRODUCTOS = new ArrayList<>();

        JSONArray data = null;
        JSONObject respuestaJSON = null;

        try {

            respuestaJSON = new JSONObject(resultadoDevuelto);

            // A missing or non-array "Productos" key throws here, so the fresh list stays empty.
            data = respuestaJSON.getJSONArray("Productos");

            for (int i = 0; i < data.length(); i++) {

                JSONObject productoJSON = data.getJSONObject(i);

                Producto producto = new Producto();

                // Values pass through toString and then parseInt, so both 15000 and "15000" give
                // 15000, while 12.5 becomes "12.5" and fails.
                producto.id = Integer.parseInt(productoJSON.get("Id").toString());

                producto.nombre = productoJSON.get("Nombre").toString();

                producto.imagen = productoJSON.get("Imagen").toString();

                producto.categoria = productoJSON.get("Categoria").toString();

                producto.precio = Integer.parseInt(productoJSON.get("Precio").toString());

                producto.impuesto = Integer.parseInt(productoJSON.get("Impuesto").toString());

                producto.puntos =  Integer.parseInt(productoJSON.get("Puntos").toString());

                producto.cantidad =  Integer.parseInt(productoJSON.get("Cantidad").toString());

                PRODUCTOS.add(producto);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void llenarCategorias(String resultadoDevuelto){

        // The list is replaced on every call before the try, so a bad reply leaves it empty or
        // partly filled.
        CATEGORIAS = new ArrayList<>();


        JSONArray data = null;
        JSONObject respuestaJSON = null;

        try {

            respuestaJSON = new JSONObject(resultadoDevuelto);

            data = respuestaJSON.getJSONArray("Categorias");

            for (int i = 0; i < data.length(); i++) {

                JSONObject categoriaProductoJSON = data.getJSONObject(i);

                CategoriaProducto categoriaProducto = new CategoriaProducto();

                categoriaProducto.id = Integer.parseInt(categoriaProductoJSON.get("Id").toString());

                categoriaProducto.categoria = categoriaProductoJSON.getString("Categoria");

                CATEGORIAS.add(categoriaProducto);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
