/*
 * The constructor sets every field; country stays package-private while id and name_depto are
 * public.
 */
package net.alsanex.net.ric.Modelos;

public class Departamento {
    public int id;
    public String name_depto;
    int country;

    public Departamento(int id, String name_depto, int country) {
        this.id = id;
        this.name_depto = name_depto;
        this.country = country;
    }

}
