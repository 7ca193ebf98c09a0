/*
 * Shows a grid that lists either products (section 1) or agreements (section 2), chosen by the
 * section number stored in the fragment's arguments. When the view is created, it wires the click
 * listener, then asks Conexion for the matching list with itself as the ActualizarVista callback.
 * actualizar parses the reply into the static Productos.PRODUCTOS or Convenios.CONVENIOS list and
 * binds a new adapter over it. A tap stores the chosen item in Variables and opens ComprasActivity
 * for a product or ActivityTiendaConvenios for an agreement, picking the case from the type of
 * adapter the grid holds.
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
import net.alsanex.net.ric.Logica.Productos;
import net.alsanex.net.ric.R;
import net.alsanex.net.ric.Utilidades.Variables;
import net.alsanex.net.ric.Utilidades.auxiliares.ActualizarVista;

import org.json.JSONException;
import org.json.JSONObject;

public class GridFragment extends Fragment implements ActualizarVista{
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Creates the fragment with its section in the arguments bundle; build it this way, since
     * setUpGridView reads getArguments() and a fragment made with the bare constructor has none.
     * Sections other than 1 and 2 load nothing and leave the grid empty.
     */
    public static GridFragment newInstance(int sectionNumber) {
        GridFragment fragment = new GridFragment();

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

    GridAdapter adapter;
    PaqueteAdapter paqueteAdapter;
    GridView productosGrid;

    int paqueteId;
    int operadorId;
    Spinner operadoresSpinner;

    TextView saldoTxt;

    /**
     * Android needs a public no-argument constructor to recreate the fragment; the arguments
     * bundle is kept across that recreation, so the section survives.
     */
    public GridFragment() {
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

                // A grid of agreements (section 2) opens the tapped agreement, as
                // GridFragmentConvenios does.
                if (parent.getAdapter() instanceof GridAdapterConvenios) {
                    Variables.convenioActual = ((GridAdapterConvenios) parent.getAdapter()).getItem(position);
                    startActivity(new Intent(getContext(), ActivityTiendaConvenios.class).putExtra("Id", Variables.convenioActual.getId()));
                    return;
                }

                // The clicked item is read from the grid's own adapter, the list the grid shows.
                adapter = (GridAdapter) parent.getAdapter();

                // The product is also kept in the shared Variables.productoActual, next to the
                // extras copied into the intent below.
                Variables.productoActual = adapter.getItem(position);

                Intent intent = new Intent(getActivity(), ComprasActivity.class);
                // Pass the selected product's data
                intent.putExtra("Id",adapter.getItem(position).getId());
                intent.putExtra("Nombre",adapter.getItem(position).getNombre());
                intent.putExtra("Descripcion",adapter.getItem(position).getDescripcion());
                intent.putExtra("Precio",adapter.getItem(position).getPrecio());
                intent.putExtra("Ganancia",adapter.getItem(position).getGanancia());
                intent.putExtra("Imagen",adapter.getItem(position).getIdThumbnail());
                intent.putExtra("Info",adapter.getItem(position).getInfo());
                startActivity(intent);
            }

        });

        // Loading starts only after productosGrid and its listener exist, because the reply
        // handled in actualizar binds its adapter to that grid.
        setUpGridView();


        return rootView;
    }

    private void setUpGridView()
    {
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
        // Requests products for category "0" and passes this fragment as the ActualizarVista to
        // report to; actualizar handles a "Productos" entry.
        Conexion conexion = new Conexion(this, getContext());
        conexion.listarProductos("0");
    }

    public void cargarConvenios()
    {
        Conexion conexion = new Conexion(this, getContext());
        conexion.listarConvenios();
    }

    public void llenarProductos()
    {
        // Needs Productos.llenarProductos to have run first, since the adapter wraps the static
        // PRODUCTOS list; this local adapter shadows the field, which only the click listener
        // sets.
        GridAdapter adapter = new GridAdapter(getContext(), R.layout.venta_producto, Productos.PRODUCTOS);
        // Binds the adapter to the grid
        productosGrid.setAdapter(adapter);
    }

    public void llenarConvenios()
    {
        // Wraps the static CONVENIOS list filled by Convenios.llenarConvenios, reusing the product
        // cell layout.
        GridAdapterConvenios adapterC = new GridAdapterConvenios(getContext(), R.layout.venta_producto, Convenios.CONVENIOS);
        // Binds the adapter to the grid
        productosGrid.setAdapter(adapterC);
    }


    @Override
    public void actualizar(HashMap parametros) {

        // The keys are tried in a fixed order, Productos, then Convenios, then resultado, and the
        // first present one is handled alone; a map with none of them changes nothing.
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
                // If the text is not JSON or lacks msg, the exception is printed and
                // listarRecargar keeps the raw text, so the toast shows it unchanged; a reply of
                // {"msg":"ok"} shows just ok.
                listarRecargar = resultado.getString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Toast.makeText(getActivity(), listarRecargar, Toast.LENGTH_LONG).show();
            return;
        }



    }
}
