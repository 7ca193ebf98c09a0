/*
 * Fills one afiliado_item row per Referido, copying its nombre, usuario, fecha, nivel and tel into
 * the row's text views. A row is inflated only when the list offers no view to recycle, and a
 * recycled view has every field overwritten.
 */
package net.alsanex.net.ric.Controladores.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.alsanex.net.ric.Modelos.Referido;
import net.alsanex.net.ric.R;

public class AfiliadosAdapter extends ArrayAdapter<Referido> {



	public int seleccionado=-1;
	
	public AfiliadosAdapter(Context context, int resource) {
		super(context, resource);
		
	}

	public AfiliadosAdapter(Context context, int resource,
			ArrayList<Referido> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			LayoutInflater vi = LayoutInflater.from(getContext());

			// Inflated without a parent; the list attaches the returned view itself.
			convertView = vi.inflate(R.layout.afiliado_item, null);
		}
		Referido p = getItem(position);
		// A null item leaves the view untouched, so a recycled row would keep the previous
		// referral's text.
		if (p != null) {

			TextView txtUsuario = (TextView) convertView.findViewById(R.id.txtUsuario);
			TextView txtNombre = (TextView) convertView.findViewById(R.id.txtNombre);
			TextView txtFecha = (TextView) convertView.findViewById(R.id.txtFecha);
			TextView txtNivel = (TextView) convertView.findViewById(R.id.txtNivel);
			TextView txtTel = (TextView) convertView.findViewById(R.id.txtTel);
			txtNombre.setText(p.nombre);
			txtUsuario.setText(p.usuario);
			txtFecha.setText(p.fecha);
			txtNivel.setText(p.nivel);
			txtTel.setText(p.tel);

		}
		
		
		return convertView;
	}
	
	
	

}
