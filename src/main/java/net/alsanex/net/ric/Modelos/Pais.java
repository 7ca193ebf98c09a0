/*
 * The constructor sets both public fields, id and name_country.
 */
package net.alsanex.net.ric.Modelos;

public class Pais {
    public int id;
    public String name_country;

    public Pais(int id, String name_country) {
        this.id = id;
        this.name_country = name_country;
    }



}
