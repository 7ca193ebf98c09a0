/*
 * Builds a new one-city list on every call, so changes by a caller never reach later calls.
 */
package net.alsanex.net.ric.Logica;

import java.util.ArrayList;

import net.alsanex.net.ric.Modelos.Ciudad;

public class Ciudades {

    public static ArrayList<Ciudad> CIUDADES()
    {
        ArrayList<Ciudad> ciudades = new ArrayList<Ciudad>();
        ciudades.add(new Ciudad("Ibague", 313));

        return ciudades;
    }
}
