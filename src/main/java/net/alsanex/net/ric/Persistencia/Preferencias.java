/*
 * Stores and reads a single on/off sound flag in the app's default shared preferences, so the
 * value survives restarts.
 */
package net.alsanex.net.ric.Persistencia;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferencias
{
    public static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static final String SONIDO = "sonido";

    public static void setSonido(Context context, boolean codigo) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(SONIDO, codigo);
        // commit() writes synchronously before returning.
        editor.commit();
    }

    public static boolean getSonido(Context context) {
        // Returns false until setSonido has stored a value.
        return getSharedPreferences(context).getBoolean(SONIDO, false);
    }
}
