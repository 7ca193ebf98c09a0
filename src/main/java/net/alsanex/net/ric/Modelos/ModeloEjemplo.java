/*
 * Data holder with three package-private fields and no methods.
 */
package net.alsanex.net.ric.Modelos;

public class ModeloEjemplo {

    int id;

    String nombre;

    int edad;

}
