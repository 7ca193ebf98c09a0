/*
 * Shows the logged-in user's referrals across three levels, fetched one level per server request
 * and merged into a single list. cargarDatos raises the level counter actual and asks Conexion for
 * that level. The reply comes back through actualizar, which appends the level's entries to
 * referidos and then either requests the next level or, after the third, binds the list to an
 * AfiliadosAdapter, closes the progress dialog and the refresh spinner, and resets actual to 0.
 * Pull-to-refresh clears the list and starts the same chain again.
 */
package net.alsanex.net.ric.Controladores.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;

import net.alsanex.net.ric.ConexionWeb.Conexion;
import net.alsanex.net.ric.Controladores.Adapters.AfiliadosAdapter;
import net.alsanex.net.ric.Modelos.Referido;
import net.alsanex.net.ric.Persistencia.UsuarioLogeado;
import net.alsanex.net.ric.R;
import net.alsanex.net.ric.Utilidades.auxiliares.ActualizarVista;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAfiliados extends Fragment implements ActualizarVista{

    ListView compensaciones;

    Conexion conexion;
    MaterialDialog materialDialog;

    //declaramos el swipeRefresh
    SwipeRefreshLayout swipeRefresh;
    TextView txtNoTiene;

    /**
     * Accumulates referrals from every level of the current chain and is cleared only by
     * pull-to-refresh; each bind passes the whole list, so the levels appear together in level
     * order.
     */
    ArrayList<Referido> referidos = new ArrayList<>();

    //nivel de referidos que se esta consultando (1 a 3)
    int actual;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.afiliados, container, false);
        //inicializamos el loading

        materialDialog =  new MaterialDialog.Builder(getActivity())
                .content(R.string.procesando)
                .progress(true, 100)
                .show();

        compensaciones = (ListView) view.findViewById(R.id.lista);
        txtNoTiene = (TextView) view.findViewById(R.id.txtNoTiene);
        txtNoTiene.setText("No tiene Referidos");
        //inicializamos el swipeRefresh
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        // Clearing before cargarDatos keeps a refresh from duplicating entries; the new chain
        // starts at level 1 because the last finished chain set actual back to 0.
        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        referidos.clear();
                        cargarDatos();
                    }
                }
        );
        // Starting at 0 lets the first cargarDatos raise actual to 1 and ask for the first level.
        actual = 0;
        compensaciones.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first row sits flush at the top, so
                // dragging down inside a scrolled list scrolls it instead of refreshing; with no
                // rows the enabled state is left as it was.
                if(compensaciones.getChildAt(0) != null){
                    swipeRefresh.setEnabled(compensaciones.getFirstVisiblePosition() == 0 &&
                            compensaciones.getChildAt(0).getTop() == 0);
                }
            }
        });

        cargarDatos();
        return view;
    }

    //ME ENCARGO DE CARGAR DATOS DESDE EL WEB SERVER
    private void cargarDatos() {
        // The increment comes before the request, so actualizar reads actual as the level of the
        // reply it is handling; a new Conexion is made for each level with this fragment as its
        // callback.
        actual++;
        conexion = new Conexion(this, getContext());
        conexion.listarAfiliados(
                UsuarioLogeado.obtenerUsuario(getContext()).id+"",actual);
    }

    //ACTUALIZAMOS
    @Override
    public void actualizar(HashMap map) {

        try {
            //rescatamos el resultado
            String resultado = (String) map.get("resultado");

            //si es para validar el resultado
            if (resultado != null) {
                //objeto auxiliar
                JSONObject jsonObject1 = new JSONObject(resultado);
                //obtenemos el estado de la operacion
                String result = null;
                // A reply without cod only skips the early display below; the level's array is
                // still read.
                try {
                    result = jsonObject1.get("cod").toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                //SE ACTUALIZAN LOS REFERIDOS
                if (result != null) {


                    // Only cod 1 triggers the early display; any other code goes straight to
                    // reading the level's array.
                    int cod = Integer.parseInt(result);

                    if (cod == 1) {

                        // Shows what has arrived so far; the level chain goes on below.
                        if(referidos.size()>0){
                            txtNoTiene.setVisibility(View.INVISIBLE);
                            AfiliadosAdapter adapter = new AfiliadosAdapter(getContext(), R.layout.afiliado_item, referidos);
                            compensaciones.setAdapter(adapter);

                            //dismiss load
                            materialDialog.dismiss();
                            swipeRefresh.setRefreshing(false);
                        }else{
                            txtNoTiene.setVisibility(View.VISIBLE);
                            materialDialog.dismiss();
                        }

                    }
                }

                String key = "";
                // Maps the level counter to the reply's array name, e.g. actual 2 reads the array
                // named Segundo Nivel and tags each of its referrals with that same label as
                // nivel.
                switch (actual){
                    case 1:
                        key = "Primer Nivel";
                        break;
                    case 2:
                        key = "Segundo Nivel";
                        break;
                    case 3:
                        key = "Tercer Nivel";
                        break;

                }

                // If the reply lacks the array for this level, getJSONArray throws JSONException
                // and the catch ends the chain, showing what earlier levels gave.
                JSONArray usuarios = jsonObject1.getJSONArray(key);
                JSONObject jsonObject2 = new JSONObject();
                // Each element must carry Usuario, Nombre, Fecha Registro and Telefono; a missing
                // one throws JSONException and ends the chain, while the entries of this level
                // read before it stay in the list.
                for (int i = 0; i < usuarios.length(); i++) {
                    jsonObject2 = usuarios.getJSONObject(i);
                    //item único
                    Referido referido = new Referido();
                    referido.usuario = jsonObject2.get("Usuario").toString();
                    referido.nombre = jsonObject2.get("Nombre").toString();
                    referido.fecha = jsonObject2.get("Fecha Registro").toString();
                    referido.tel = jsonObject2.get("Telefono").toString();
                    referido.nivel = key;
                    //agregamos a la lista

                    referidos.add(referido);
                }



                // Levels 1 and 2 chain to the next request without touching the dialog; only after
                // level 3 is the final list bound, the loading closed and actual reset to 0 for
                // the next refresh.
                if(actual<3){
                    cargarDatos();
                }else{
                    if(referidos.size()>0){
                        txtNoTiene.setVisibility(View.INVISIBLE);
                        AfiliadosAdapter adapter = new AfiliadosAdapter(getContext(), R.layout.afiliado_item, referidos);
                        compensaciones.setAdapter(adapter);

                        //dismiss load
                        materialDialog.dismiss();
                        swipeRefresh.setRefreshing(false);
                        actual = 0;
                    }else{
                        txtNoTiene.setVisibility(View.VISIBLE);
                        materialDialog.dismiss();
                        swipeRefresh.setRefreshing(false);
                        actual = 0;
                    }
                }



            }
        } catch (JSONException e) {

            //mostramos los referidos obtenidos hasta ahora
            if(referidos.size()>0){
                // The failure path mirrors the level-3 ending: it binds whatever was collected or
                // shows the empty message, and resets actual so the next refresh starts again at
                // level 1.
                txtNoTiene.setVisibility(View.INVISIBLE);
                AfiliadosAdapter adapter = new AfiliadosAdapter(getContext(), R.layout.afiliado_item, referidos);
                compensaciones.setAdapter(adapter);

                //dismiss load
                materialDialog.dismiss();
                actual = 0;
                swipeRefresh.setRefreshing(false);
            }else{
                txtNoTiene.setVisibility(View.VISIBLE);
                materialDialog.dismiss();
                actual = 0;
                swipeRefresh.setRefreshing(false);
            }

            e.printStackTrace();

        }

    }
}
