/*
 * zoomImageFromThumb opens a full-screen, title-less dialog whose only content is the given
 * drawable, scaled with FIT_CENTER so the whole image fits.
 */
package net.alsanex.net.ric.Controladores.Fragments;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

/**
 * Tienda de productos: ProductoAdapter le pide ampliar la imagen tocada.
 */
public class FragmentTienda extends Fragment {

    public void zoomImageFromThumb(View thumbView, Drawable imagen) {
        // The thumbnail view only supplies the context for the dialog and the image; its size and
        // position play no part.
        final Dialog dialogo = new Dialog(thumbView.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView ampliada = new ImageView(thumbView.getContext());
        ampliada.setImageDrawable(imagen);
        ampliada.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Tocar la imagen ampliada la cierra
        ampliada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogo.dismiss();
            }
        });
        dialogo.setContentView(ampliada);
        dialogo.show();
    }
}
