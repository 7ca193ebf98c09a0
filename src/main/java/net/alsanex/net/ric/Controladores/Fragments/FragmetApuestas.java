/*
 * Lists the sports-betting operators in a grid. onCreateView shows a progress dialog and asks
 * Conexion for the operators, with this fragment as callback. actualizar loads the reply into
 * Apuestas.OPERADORESAPUESTAS, binds the grid to that list and closes the dialog. A tap stores the
 * chosen operator in Variables.operadorActualApuesta and then opens ApuestasActivity.
 */
package net.alsanex.net.ric.Controladores.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;

import net.alsanex.net.ric.ConexionWeb.Conexion;
import net.alsanex.net.ric.Controladores.Activities.ApuestasActivity;
import net.alsanex.net.ric.Controladores.Adapters.OperadorAdapterApuestas;
import net.alsanex.net.ric.Logica.Apuestas;
import net.alsanex.net.ric.R;
import net.alsanex.net.ric.Utilidades.Variables;
import net.alsanex.net.ric.Utilidades.auxiliares.ActualizarVista;

/**
 * Operadores de apuestas deportivas; tocar uno abre su recarga.
 */
public class FragmetApuestas extends Fragment implements ActualizarVista {

    GridView operadoresGrid;
    MaterialDialog materialDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        operadoresGrid = (GridView) rootView.findViewById(R.id.gridview);
        operadoresGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The grid position indexes the same static list the adapter was built from, so
                // that list has to stay unchanged between binding and tap.
                Variables.operadorActualApuesta = Apuestas.OPERADORESAPUESTAS.get(position);
                startActivity(new Intent(getActivity(), ApuestasActivity.class));
            }
        });
        materialDialog = new MaterialDialog.Builder(getActivity())
                .content(R.string.procesando)
                .progress(true, 100)
                .show();
        new Conexion(this, getContext()).listarOperadoresApuestas();
        return rootView;
    }

    @Override
    public void actualizar(HashMap datos) {
        String operadores = (String) datos.get("operadores");
        // llenarOperadoresApuestas runs before the adapter is built, so the adapter sees the
        // freshly filled list.
        if (operadores != null) {
            Apuestas.llenarOperadoresApuestas(operadores);
            operadoresGrid.setAdapter(new OperadorAdapterApuestas(getContext(), R.layout.proveedor_item, Apuestas.OPERADORESAPUESTAS));
        }
        // Closes the dialog even when the reply has no operadores key, and in that case the grid
        // keeps no adapter.
        materialDialog.dismiss();
    }
}
