/*
 * Fills paquete_fila rows, each with a Paquete's descripcion and its venta price formatted by
 * StringUtils.convMoneda. The row whose position equals seleccionado gets a light gray background.
 * Rows are recycled, so the background is set on every bind.
 */
package net.alsanex.net.ric.Controladores.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.alsanex.net.ric.Modelos.Paquete;
import net.alsanex.net.ric.R;
import net.alsanex.net.ric.Utilidades.StringUtils;

public class PaqueteAdapter extends ArrayAdapter<Paquete> {



	/**
	 * Position of the highlighted row; -1 matches no position, so no row is highlighted until a
	 * caller assigns it.
	 */
	public int seleccionado=-1;
	
	public PaqueteAdapter(Context context, int resource) {
		super(context, resource);
		
	}

	public PaqueteAdapter(Context context, int resource,
						  ArrayList<Paquete> objects) {


		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater vi = LayoutInflater.from(getContext());

			convertView = vi.inflate(R.layout.paquete_fila, null);
		}
		Paquete p = getItem(position);
		if (p != null) {

			TextView descripcionTxt = (TextView) convertView.findViewById(R.id.descripcionTxt);
			TextView valorTxt = (TextView) convertView.findViewById(R.id.valorTxt);
			LinearLayout layout=(LinearLayout) convertView.findViewById(R.id.contenedor);
			descripcionTxt.setText(p.descripcion);
			valorTxt.setText(StringUtils.convMoneda(p.venta));

			// Highlight the selected row
			if(seleccionado==position)
			{
				layout.setBackgroundColor(Color.LTGRAY);
				
			}else{
				// White must be set explicitly, or a recycled row that was once selected would
				// stay gray.
				layout.setBackgroundColor(Color.WHITE);
			}


		}
		
		
		return convertView;
	}
	
	
	

}
