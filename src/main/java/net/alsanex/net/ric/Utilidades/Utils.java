/*
 * Sets a count on the badge layer of a layered icon, reusing the BadgeDrawable already in that
 * layer when there is one.
 */
package net.alsanex.net.ric.Utilidades;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import net.alsanex.net.ric.Logica.BadgeDrawable;
import net.alsanex.net.ric.R;

public class Utils {

    public static void setBadgeCount(Context context, LayerDrawable icon, int count)
    {

        BadgeDrawable badge;

        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }

        badge.setCount(count);
        // mutate() keeps this change from reaching other drawables that share the icon's constant
        // state.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }
}
