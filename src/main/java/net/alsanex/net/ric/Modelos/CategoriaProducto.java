/*
 * Filled by Tienda.llenarCategorias from the Id and Categoria JSON fields.
 */
package net.alsanex.net.ric.Modelos;

public class CategoriaProducto {

    public int id;

    public String categoria;

}
