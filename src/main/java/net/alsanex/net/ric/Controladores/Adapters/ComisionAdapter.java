/*
 * Fills one compensacion_item row per Comision with its fecha, nivel, valor and referido. The
 * amount is formatted by StringUtils.convMoneda2 and followed by " Ricoins". A convertView offered
 * by the list is reused instead of inflating a new row.
 */
package net.alsanex.net.ric.Controladores.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.alsanex.net.ric.Modelos.Comision;
import net.alsanex.net.ric.R;
import net.alsanex.net.ric.Utilidades.StringUtils;

public class ComisionAdapter extends ArrayAdapter<Comision> {



	public int seleccionado=-1;
	
	public ComisionAdapter(Context context, int resource) {
		super(context, resource);
		
	}

	public ComisionAdapter(Context context, int resource,
			ArrayList<Comision> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			LayoutInflater vi = LayoutInflater.from(getContext());

			convertView = vi.inflate(R.layout.compensacion_item, null);
		}
		Comision p = getItem(position);
		// With a null item the view is returned unchanged, keeping any text from its last use.
		if (p != null) {

			TextView txtUsuario = (TextView) convertView.findViewById(R.id.txtUsuario);
			TextView txtReferido = (TextView) convertView.findViewById(R.id.txtReferido);
			TextView txtFecha = (TextView) convertView.findViewById(R.id.txtFecha);
			TextView txtNivel = (TextView) convertView.findViewById(R.id.txtNivel);
			
			txtFecha.setText(p.fecha);
			// Concatenating with "" passes a CharSequence, so setText never takes its resource-id
			// overload.
			txtNivel.setText(""+p.nivel);
			txtUsuario.setText(StringUtils.convMoneda2(p.valor)+" Ricoins");
			txtReferido.setText(p.referido);

		}
		
		
		return convertView;
	}
	
	
	

}
