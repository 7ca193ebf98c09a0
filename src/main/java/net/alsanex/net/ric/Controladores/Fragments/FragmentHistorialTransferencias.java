/*
 * Shows the money transfers the signed-in user sent and received within a chosen date range,
 * together with the sent and received totals. The date fields open a picker that writes dd/MM/yyyy
 * text. The search button stores the range, shows a progress dialog, empties the shared
 * transferencia list and asks Conexion for the history by user id. The reply arrives in
 * actualizar, which appends the sent rows and then the received rows to that list, reads the two
 * summary arrays and binds the list to an adapter. A pull repeats the last range, and the swipe
 * spinner is enabled only while the list is scrolled to its top.
 */
package net.alsanex.net.ric.Controladores.Fragments;

import android.app.DatePickerDialog;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;

import net.alsanex.net.ric.ConexionWeb.Conexion;
import net.alsanex.net.ric.Controladores.Adapters.HistorialTransferenciasAdapter;
import net.alsanex.net.ric.Modelos.Transferencia;
import net.alsanex.net.ric.Persistencia.UsuarioLogeado;
import net.alsanex.net.ric.R;
import net.alsanex.net.ric.Utilidades.auxiliares.ActualizarVista;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentHistorialTransferencias extends Fragment implements ActualizarVista{
    SwipeRefreshLayout swipeRefresh;
    EditText initialDateTxt;
    EditText finalDateTxt;
    TextView txtNoTiene;
    TextView txtTotalSum;
    TextView txtTotalSumReceive;
    TextView txtTotalCount;
    TextView txtTotalCountReceive;

    Button buscarBtn;
    MaterialDialog materialDialog;
    /**
     * Range of the last search, which pull-to-refresh reuses; it stays null until the first
     * search.
     */
    String fechaIni;
    String fechaFin;
    ListView compensaciones;
    Conexion conexion;
    /**
     * This list is emptied by each search and by pull-to-refresh before reloading.
     */
    ArrayList<Transferencia> transferencia = new ArrayList<>();

    public FragmentHistorialTransferencias() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.historial_transferencia, container, false);
        buscarBtn = (Button) rootView.findViewById(R.id.button);
        initialDateTxt = (EditText) rootView.findViewById(R.id.initial_date);
        finalDateTxt = (EditText) rootView.findViewById(R.id.final_date);
        compensaciones = (ListView)rootView.findViewById(R.id.lista);
        txtNoTiene = (TextView)rootView.findViewById(R.id.txtNoTiene);
        txtTotalSum = (TextView)rootView.findViewById(R.id.txtTransferSum);
        txtTotalSumReceive = (TextView)rootView.findViewById(R.id.txtTransfer2Sum);
        // The empty-state wording is set here in code rather than taken from the layout.
        txtNoTiene.setText("No ha realizado transferencias en estas fechas");
        swipeRefresh=(SwipeRefreshLayout)rootView.findViewById(R.id.swiperefresh);
        initialDateTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDatePickerDialog(initialDateTxt);
            }
        });

        finalDateTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDatePickerDialog(finalDateTxt);
            }
        });

        buscarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this path creates the dialog, and actualizar dismisses it once the reply
                // has been handled.
                materialDialog = new MaterialDialog.Builder(getActivity())
                        .content(R.string.procesando)
                        .progress(true, 100)
                        .show();
                fechaIni = initialDateTxt.getText().toString();
                fechaFin = finalDateTxt.getText().toString();
                // Cleared before each request because actualizar appends to the list; without the
                // clear, a second search would also show the rows of the first.
                transferencia.clear();
                cargarDatos();
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // Before the first search there is no range to reload.
                if (fechaIni == null) { swipeRefresh.setRefreshing(false); return; }
                transferencia.clear();
                cargarDatos();

            }
        });
        compensaciones.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With no rows there is no first child to measure, so the spinner's enabled state
                // is left as it was.
                if(compensaciones.getChildAt(0) == null) {
                    return;
                }
                // Refresh is enabled only while row 0 is visible and its top is flush with the
                // list.
                swipeRefresh.setEnabled(compensaciones.getFirstVisiblePosition() == 0 && compensaciones.getChildAt(0).getTop() == 0);

            }

        });
        return rootView;
    }
    private void cargarDatos(){
        conexion = new Conexion(this,getContext());
        // The user id is sent as text, and the dates are passed unchanged, including empty strings
        // when a field was never set.
        conexion.historialTransferencias(""+ UsuarioLogeado.obtenerUsuario(getContext()).id,fechaIni,fechaFin);
    }
    private void showDatePickerDialog(final EditText editText) {
        //Obtener el manager
        FragmentManager fm = getActivity().getFragmentManager();

        //Instanciar una nueva instancia de nuesto dialogo seteandole
        //en el constructor el listener que sera llamado cuando se setee la fecha
        DatePickerFragment datePickerFragment =
                DatePickerFragment.newInstance(new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        //Mostrar la fecha en el EditText
                        editText.setText(twoDigits(day) + "/"
                                + (twoDigits(month + 1)) + "/" + year);
                    }
                });

        //Mostrar el dialogo
        datePickerFragment.show(fm, "datePicker");
    }

    private String twoDigits(int n) {
        // 7 gives "07", and 12 stays "12".
        return (n <= 9) ? ("0" + n) : String.valueOf(n);
    }

    @Override
    public void actualizar(HashMap response) {
        try{
            // Only a reply with a resultado key is handled; any other reply leaves the method
            // without dismissing the dialog or stopping the spinner.
            String json = (String) response.get("resultado");
            if(json!=null){
                JSONObject jsonObject = new JSONObject(json);
                // All four arrays must be present, or JSONException is thrown before any row is
                // added and the list stays empty after the earlier clear.
                JSONArray envios = jsonObject.getJSONArray("Enviada");
                JSONArray recibidos = jsonObject.getJSONArray("Recibida");
                JSONArray datos_enviados = jsonObject.getJSONArray("Datos_envio");
                JSONArray datos_recibido = jsonObject.getJSONArray("Datos_recibido");
                // Sent rows go in first and received rows after them, so every sent transfer comes
                // before any received one, and each is tagged through tipo.
                for(int i=0; i<envios.length(); i++){
                    JSONObject compensacion = envios.getJSONObject(i);
                    Transferencia transferenciae = new Transferencia();
                    transferenciae.nombre = compensacion.get("Nombre").toString();
                    // Valor is parsed as a double, so decimal amounts such as 12.5 are kept.
                    transferenciae.valor = Double.parseDouble(compensacion.get("Valor").toString());
                    transferenciae.fecha = compensacion.get("fecha").toString();
                    transferenciae.tipo = "Enviada";
                    transferencia.add(transferenciae);
                }
                for(int i=0; i<recibidos.length(); i++){
                    JSONObject compensacion = recibidos.getJSONObject(i);
                    Transferencia transferenciai = new Transferencia();
                    transferenciai.nombre = compensacion.get("Nombre").toString();
                    transferenciai.valor = Double.parseDouble(compensacion.get("Valor").toString());
                    transferenciai.fecha = compensacion.get("fecha").toString();
                    transferenciai.tipo = "Recibida";
                    transferencia.add(transferenciai);
                }
                double sumaE = 0;
                double sumaR = 0;
                int conteoE = 0;
                int conteoR = 0;
                // Each summary entry overwrites the one before it, so the last entry counts; an
                // empty array leaves the sum at zero, shown as 0.0. The counts are read here, but
                // only the sums are displayed.
                for(int i=0; i<datos_enviados.length(); i++){
                    JSONObject suma = datos_enviados.getJSONObject(i);
                    sumaE = Double.parseDouble(suma.getString("Suma"));
                    conteoE = Integer.parseInt(suma.getString("Conteo"));
                }
                for(int i=0; i<datos_recibido.length(); i++){
                    JSONObject suma = datos_recibido.getJSONObject(i);
                    sumaR = Double.parseDouble(suma.getString("Suma"));
                    conteoR = Integer.parseInt(suma.getString("Conteo"));
                }
                txtTotalSum.setText(sumaE+"");
                txtTotalSumReceive.setText(sumaR+"");
                // The adapter is replaced only when there are rows; on an empty result the earlier
                // adapter stays attached and the message is shown.
                if(transferencia.size()>0){
                    txtNoTiene.setVisibility(View.INVISIBLE);
                    HistorialTransferenciasAdapter adapter = new HistorialTransferenciasAdapter(getContext(),R.layout.historial_transferencia_fila,transferencia);
                    compensaciones.setAdapter(adapter);
                    materialDialog.dismiss();
                    swipeRefresh.setRefreshing(false);
                    return;
                } else {
                    txtNoTiene.setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                    materialDialog.dismiss();
                    return;
                }


            }

        }catch (JSONException e){
            // Malformed JSON stops the dialog and the spinner and shows the empty message.
            materialDialog.dismiss();
            swipeRefresh.setRefreshing(false);
            txtNoTiene.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }
}
