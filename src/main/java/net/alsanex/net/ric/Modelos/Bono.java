/*
 * Data holder whose five fields are package-private, with no methods.
 */
package net.alsanex.net.ric.Modelos;

public class Bono {
    int id;
    String date_bono;
    String name_bono;
    int compress;
    int status;
}
