/*
 * The constructor sets only name and id_state; id and name_dpto stay 0 and null.
 */
package net.alsanex.net.ric.Modelos;

public class Ciudad {
    int id;
    public String name;
    String name_dpto;
    int id_state;

    public Ciudad(String name, int id_state) {
        this.name = name;
        this.id_state = id_state;
    }

}
