/*
 * Holds a fixed one-country table and maps between country id and spinner position:
 * posicionPais(69) gives 0 and other ids give -1, while codigoPaisSpinner maps -1 to 0 and 0 to
 * 69.
 */
package net.alsanex.net.ric.Logica;

import java.util.ArrayList;

import net.alsanex.net.ric.Modelos.Pais;

public class Paises {

    public static ArrayList<Pais> PAISES()
    {
        ArrayList<Pais> paises = new ArrayList<Pais>();

        paises.add(new Pais(69, "Colombia"));

        return paises;
    }

    public static int posicionPais(int idPais)
    {
        int posicion = 0;
        ArrayList<Pais> paises = PAISES();
        for(Pais pais : paises)
        {
            if(pais.id==idPais) return posicion;
            posicion++;
        }

        return -1;
    }

    public static int codigoPaisSpinner(int posicion)
    {

        if(posicion==-1) return 0;

        // Positions other than -1 and 0 throw IndexOutOfBoundsException.
        return PAISES().get(posicion).id;
    }

}
