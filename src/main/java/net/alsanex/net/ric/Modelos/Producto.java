/*
 * Filled by Tienda.llenarProductos, which never sets info, so info stays null there.
 */
package net.alsanex.net.ric.Modelos;

public class Producto {

    public int id;

    public String nombre;

    public String categoria;

    public String imagen;

    public int impuesto;

    public int precio;

    public int puntos;

    public String info;

    public int cantidad;
}
