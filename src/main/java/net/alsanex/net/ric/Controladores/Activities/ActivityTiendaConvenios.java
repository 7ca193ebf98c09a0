/*
 * Lists the products of one convenio in a grid and opens ComprasActivity for a tapped product.
 * onCreate reads the convenio Id from the launching Intent, installs the item click handler and
 * calls asignarObjetos. That method requests the list from Convenios.listarProductos with this
 * activity as callback. actualizar receives either a Productos string, which is parsed into the
 * shared Productos.PRODUCTOS list and bound to the grid, or a resultado JSON whose msg is toasted.
 * Clicks read from that same static list and store the choice in Variables.productoActual.
 */
package net.alsanex.net.ric.Controladores.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;

import net.alsanex.net.ric.Controladores.Adapters.GridAdapter;
import net.alsanex.net.ric.Logica.Convenios;
import net.alsanex.net.ric.Logica.Productos;
import net.alsanex.net.ric.R;
import net.alsanex.net.ric.Utilidades.Variables;
import net.alsanex.net.ric.Utilidades.auxiliares.ActualizarVista;
import net.alsanex.net.ric.Utilidades.auxiliares.AsignarObjetos;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTiendaConvenios extends AppCompatActivity implements ActualizarVista, AsignarObjetos {

    MaterialDialog materialDialog;
    Button comprarBtn;
    GridAdapter adapter;
    GridView productosGrid;
    /**
     * The Id extra from the launching Intent; getStringExtra gives null when the caller sent none.
     */
    String actualConvenio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_manin1);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        actualConvenio = getIntent().getStringExtra("Id");
        productosGrid = (GridView) findViewById(R.id.gridview1);
        // Click positions index straight into Productos.PRODUCTOS, so they match only while the
        // grid is built from that same list.
        productosGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The chosen product is stored globally and its fields are also copied into extras
                // for ComprasActivity.
                Variables.productoActual = Productos.PRODUCTOS.get(position);
                // This adapter wraps the same static list and serves only to read the item at the
                // clicked position.
                adapter = new GridAdapter(getApplicationContext(), R.layout.venta_producto, Productos.PRODUCTOS);
                Intent i = new Intent(getApplicationContext(), ComprasActivity.class);
                i.putExtra("Id", adapter.getItem(position).getId());
                i.putExtra("Nombre", adapter.getItem(position).getNombre());
                i.putExtra("Descripcion", adapter.getItem(position).getDescripcion());
                i.putExtra("Precio", adapter.getItem(position).getPrecio());
                i.putExtra("Ganancia", adapter.getItem(position).getGanancia());
                i.putExtra("Imagen", adapter.getItem(position).getIdThumbnail());
                i.putExtra("Info", adapter.getItem(position).getInfo());

                startActivity(i);

            }
        });

        asignarObjetos();
    }

    @Override
    public void asignarObjetos() {

        try {
            Convenios.listarProductos(actualConvenio, this, getApplicationContext());
        } catch (Exception e) {
            // On failure any open dialog is closed and the stack trace logged; no products are
            // loaded and the grid stays without items.
            if (materialDialog != null) {
                materialDialog.dismiss();
            }
            e.printStackTrace();
        }

    }

    /**
     * Binds a new adapter over Productos.PRODUCTOS; it must run after Productos.llenarProductos
     * has filled that list.
     */
    public void llenarProductos(){

        GridAdapter adapter = new GridAdapter(getApplicationContext(), R.layout.venta_producto, Productos.PRODUCTOS);
        productosGrid.setAdapter(adapter);

    }

    @Override
    public void actualizar(HashMap respuesta) {

        // A Productos entry takes priority. When it is present the list is parsed, the grid
        // refreshed and the method returns without looking at resultado.
        String productos = (String) respuesta.get("Productos");

        if (productos != null) {
            Productos.llenarProductos(productos);
            llenarProductos();
            return;
        }

        String resultado = (String) respuesta.get("resultado");

        if (resultado != null) {
            try {
                // resultado is expected to be JSON with a msg field. If parsing or the lookup
                // fails, the raw text is shown unchanged.
                JSONObject j = new JSONObject(resultado);
                resultado = j.getString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // When neither Productos nor resultado is in the map, nothing is shown.
            Toast.makeText(this, resultado, Toast.LENGTH_LONG).show();
        }

    }

}
