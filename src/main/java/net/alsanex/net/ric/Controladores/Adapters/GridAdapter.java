/*
 * Binds each grid_item cell to a Product: the thumbnail Ion loads from idThumbnail, plus nombre,
 * descripcion, precio prefixed with "$ ", and ganancia. Cells are reused when the grid passes one
 * back, and every call rebinds all five views.
 */
package net.alsanex.net.ric.Controladores.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

import net.alsanex.net.ric.Logica.Product;
import net.alsanex.net.ric.R;

public class GridAdapter extends ArrayAdapter<Product> {

	public GridAdapter(Context context, int resource, ArrayList<Product> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView==null)
		{
			LayoutInflater vi=LayoutInflater.from(getContext());

			// Inflating against parent without attaching keeps the cell root's layout parameters,
			// while the grid adds the view itself.
			convertView=vi.inflate(R.layout.grid_item, parent, false);
		}


		Product item=getItem(position);

		ImageView imagenView=(ImageView) convertView.findViewById(R.id.imagen);

		Ion.with(imagenView).placeholder(R.drawable.cargando).error(R.drawable.cargando).load(item.idThumbnail);

		TextView nombreTxt=(TextView)convertView.findViewById(R.id.nombre);
		TextView descripcionTxt=(TextView)convertView.findViewById(R.id.descripcion);
		TextView precioTxt=(TextView)convertView.findViewById(R.id.precio);
		TextView gananciaTxt=(TextView)convertView.findViewById(R.id.ganancia);
		nombreTxt.setText(item.getNombre());

		descripcionTxt.setText(item.getDescripcion());
		precioTxt.setText("$ "+item.getPrecio());
		gananciaTxt.setText(item.getGanancia());

		return convertView;
	}

	/**
	 * Every position reports id 0, so anything that needs to tell cells apart has to use the
	 * position instead.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}
}
