/*
 * Shows a grid of products (section 1) or agreements (section 2), taken from the section number in
 * its arguments, and loads the list through Conexion with itself as the ActualizarVista callback.
 * actualizar turns the reply into the static Productos.PRODUCTOS or Convenios.CONVENIOS list and
 * binds a fresh adapter over it to productosGrid. A tap on a product stores it in
 * Variables.productoActual and opens ComprasActivity with its fields as extras. A tap on anything
 * else is taken as an agreement, stored in Variables.convenioActual and opened in
 * ActivityTiendaConvenios by id.
 */
package net.alsanex.net.ric.Controladores.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;

import net.alsanex.net.ric.ConexionWeb.Conexion;
import net.alsanex.net.ric.Controladores.Activities.ActivityTiendaConvenios;
import net.alsanex.net.ric.Controladores.Activities.ComprasActivity;
import net.alsanex.net.ric.Controladores.Adapters.GridAdapter;
import net.alsanex.net.ric.Controladores.Adapters.GridAdapterConvenios;
import net.alsanex.net.ric.Controladores.Adapters.PaqueteAdapter;
import net.alsanex.net.ric.Logica.Convenios;
import net.alsanex.net.ric.Logica.Product;
import net.alsanex.net.ric.Logica.Productos;
import net.alsanex.net.ric.R;
import net.alsanex.net.ric.Utilidades.Variables;
import net.alsanex.net.ric.Utilidades.auxiliares.ActualizarVista;

import org.json.JSONException;
import org.json.JSONObject;

public class GridFragmentConvenios extends Fragment implements ActualizarVista{
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Build through this factory: setUpGridView reads the section from getArguments(), which the
     * bare constructor leaves unset, and only 1 and 2 start a load.
     */
    public static GridFragmentConvenios newInstance(int sectionNumber) {
        GridFragmentConvenios fragment = new GridFragmentConvenios();

        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    ListView paquetesList;
    EditText telefonoTxt;
    ListView compensaciones;


    MaterialDialog materialDialog;



    Button recargarBtn;

    SwipeRefreshLayout swipeRefresh;



    TextView tokenTxt;

    GridAdapterConvenios adapter;
    PaqueteAdapter paqueteAdapter;
    GridView productosGrid;

    int paqueteId;
    int operadorId;
    Spinner operadoresSpinner;

    TextView saldoTxt;

    private Fragment fragmentActual;


    public static final String MI_RED = "MI RED";
    public String fragmentoActual;

    /**
     * Kept public and argument-free so Android can recreate the fragment, restoring the same
     * arguments bundle.
     */
    public GridFragmentConvenios() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        productosGrid = (GridView) rootView.findViewById(R.id.gridview);

        productosGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                // A grid of products (section 1) opens the purchase of the tapped product, as
                // GridFragment does.
                if (parent.getAdapter() instanceof GridAdapter) {
                    // Every field is read once from this product, so the extras and
                    // Variables.productoActual describe the same item.
                    Product producto = ((GridAdapter) parent.getAdapter()).getItem(position);
                    Variables.productoActual = producto;
                    startActivity(new Intent(getActivity(), ComprasActivity.class).putExtra("Id", producto.getId())
                            .putExtra("Nombre", producto.getNombre()).putExtra("Descripcion", producto.getDescripcion())
                            .putExtra("Precio", producto.getPrecio()).putExtra("Ganancia", producto.getGanancia())
                            .putExtra("Imagen", producto.getIdThumbnail()).putExtra("Info", producto.getInfo()));
                    return;
                }

                // Non-product taps index the static Convenios.CONVENIOS list rather than the
                // grid's adapter, so position matches the tapped cell only while the grid is bound
                // to the current list; for position 2 both lookups below return CONVENIOS.get(2).
                adapter = new GridAdapterConvenios(getContext(), R.layout.venta_producto, Convenios.CONVENIOS);
                Variables.convenioActual = Convenios.CONVENIOS.get(position);

                System.out.println(Variables.convenioActual);

                Intent intent = new Intent(getContext(), ActivityTiendaConvenios.class);
                // Pass the selected agreement's id
                intent.putExtra("Id",adapter.getItem(position).getId());
                startActivity(intent);
            }

        });

        setUpGridView();


        return rootView;
    }

    private void setUpGridView()
    {



        // Section 1 loads products and section 2 agreements; any other number leaves the grid
        // without an adapter.
        switch (getArguments().getInt(ARG_SECTION_NUMBER)) {
            case 1:
                cargarDatos();
                break;
            case 2:
                cargarConvenios();
                break;
        }
    }


    public void cargarDatos()
    {
        Conexion conexion = new Conexion(this, getContext());
        // Category "0" is sent as given, and this fragment is passed as the view to report back
        // to.
        conexion.listarProductos("0");
    }

    public void cargarConvenios()
    {
        Conexion conexion = new Conexion(this, getContext());
        conexion.listarConvenios();
    }

    public void llenarProductos()
    {
        // Named adapter2 so it does not shadow the field, which holds a GridAdapterConvenios; it
        // wraps PRODUCTOS, so Productos.llenarProductos must have run.
        GridAdapter adapter2 = new GridAdapter(getContext(), R.layout.venta_producto, Productos.PRODUCTOS);
        // Binds the adapter to the grid
        productosGrid.setAdapter(adapter2);
    }

    public void llenarConvenios()
    {
        // Binding a new adapter each time replaces whatever the grid showed before, products
        // included.
        GridAdapterConvenios adapterC = new GridAdapterConvenios(getContext(), R.layout.venta_producto, Convenios.CONVENIOS);
        // Binds the adapter to the grid
        productosGrid.setAdapter(adapterC);
    }


    @Override
    public void actualizar(HashMap parametros) {

        // Only the first present key among Productos, Convenios and resultado is handled, in that
        // order; an empty map does nothing.
        String listarProductos = (String) parametros.get("Productos");

        if (listarProductos != null) {
            Productos.llenarProductos(listarProductos);
            llenarProductos();
            return;
        }

        listarProductos = (String) parametros.get("Convenios");

        if (listarProductos != null) {
            Convenios.llenarConvenios(listarProductos);
            llenarConvenios();
            return;
        }


        String listarRecargar = (String) parametros.get("resultado");

        if (listarRecargar != null) {
            try {
                JSONObject resultado = new JSONObject(listarRecargar);
                // On a JSONException the raw text stays in listarRecargar and is toasted as is;
                // {"msg":"Listo"} would show Listo.
                listarRecargar = resultado.getString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Toast.makeText(getActivity(), listarRecargar, Toast.LENGTH_LONG).show();
            return;
        }



    }
}
