/*
 * Public-field data holder with the same fields as OperadorApuestas.
 */
package net.alsanex.net.ric.Modelos;

public class Operador {
    public int id;
    public String operador;
    public String descripcion;
    public String imagen;
    public int tipo;
}
