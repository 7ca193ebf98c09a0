/*
 * Public-field data holder with one text field and four int fields.
 */
package net.alsanex.net.ric.Modelos;

public class Paquete {
    public int id;
    public String descripcion;
    public int idOperador;
    public int venta;
    public int costo;
}
