/*
 * setCount stores the count text and whether the badge shows, then requests a redraw. draw places
 * the circle inside the current bounds and centres the count in it.
 */
package net.alsanex.net.ric.Logica;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Circulo rojo con la cantidad, dibujado en la esquina superior derecha de un icono.
 */
public class BadgeDrawable extends Drawable {

    private Paint fondo;
    private Paint texto;
    private String cantidad = "";
    private boolean mostrar;

    public BadgeDrawable(Context context) {
        fondo = new Paint(Paint.ANTI_ALIAS_FLAG);
        fondo.setColor(Color.RED);
        texto = new Paint(Paint.ANTI_ALIAS_FLAG);
        texto.setColor(Color.WHITE);
        // The value 12 is multiplied by the scaled density, so the text follows the system font
        // size the way a 12sp value does.
        texto.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        texto.setTextAlign(Paint.Align.CENTER);
    }

    public void setCount(int count) {
        cantidad = Integer.toString(count);
        // Con cero no se muestra el circulo
        mostrar = count > 0;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mostrar) {
            return;
        }
        Rect limites = getBounds();
        // The radius is a quarter of the shorter side, and the centre sits one radius in from the
        // top and right edges, so the circle touches both. For 48x48 bounds at the origin this
        // gives radius 12 and centre (36, 12).
        float radio = Math.min(limites.width(), limites.height()) / 4f;
        float x = limites.right - radio;
        float y = limites.top + radio;
        canvas.drawCircle(x, y, radio, fondo);
        Rect medida = new Rect();
        texto.getTextBounds(cantidad, 0, cantidad.length(), medida);
        // Text is drawn from its baseline, so shifting it down by half the measured text height
        // centres it vertically on the circle.
        canvas.drawText(cantidad, x, y + medida.height() / 2f, texto);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
