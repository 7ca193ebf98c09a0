/*
 * Binds each Producto of the list to a producto_fila row: its name, its price formatted by
 * StringUtils.convMoneda, its points followed by the localized puntos label, and an image fetched
 * with Ion. Tapping a row's image hands that ImageView and its current drawable to the
 * FragmentTienda given at construction, which performs the zoom.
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

import net.alsanex.net.ric.Controladores.Fragments.FragmentTienda;
import net.alsanex.net.ric.Modelos.Producto;
import net.alsanex.net.ric.R;
import net.alsanex.net.ric.Utilidades.StringUtils;

public class ProductoAdapter extends ArrayAdapter<Producto>{

    public int seleccionado = -1;
    FragmentTienda fragmentTienda;
    public ProductoAdapter(Context ctx, int resourceId) {
        super(ctx, resourceId);
    }

    /**
     * Only this constructor stores the fragment that the thumbnail click in getView calls.
     */
    public ProductoAdapter(Context context, int resource, ArrayList<Producto> objects,FragmentTienda fragmentTienda) {
        super(context, resource, objects);
        this.fragmentTienda = fragmentTienda;
    }

    //metodo de actualizacion de los objetos view
    @Override
    public View getView(int posicion, View convertView, ViewGroup parent) {
        // A recycled row is reused as is and producto_fila is inflated only when the list supplies
        // none, so every field below must be rewritten on each call.
        if (convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.producto_fila,null);
        }
        Producto item = getItem(posicion);
        if(item!=null){
            final TextView nombre = (TextView) convertView.findViewById(R.id.nombreTxt);
            TextView precio = (TextView) convertView.findViewById(R.id.precioTxt);
            TextView puntos = (TextView) convertView.findViewById(R.id.puntosTxt);
            final ImageView imagen = (ImageView) convertView.findViewById(R.id.imagen);
            // The listener is replaced on every bind, so a recycled row always zooms the image of
            // the product it now shows, using whatever drawable Ion has set at tap time.
            imagen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragmentTienda.zoomImageFromThumb(imagen,imagen.getDrawable());
                }
            });
            nombre.setText(item.nombre);
            precio.setText(StringUtils.convMoneda(item.precio));
            // For 150 points the label reads "150 " followed by the puntos string resource.
            puntos.setText(item.puntos+" "+getContext().getString(R.string.puntos));
            // The cargando drawable is used both while the image loads and when loading fails, so
            // a failed image looks the same as a pending one.
            Ion.with(imagen).placeholder(R.drawable.cargando).error(R.drawable.cargando).
                    load(item.imagen);
        }
        //Retornamos la vista
        return convertView;
    }
}
