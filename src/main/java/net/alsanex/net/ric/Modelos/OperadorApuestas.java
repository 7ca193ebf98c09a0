/*
 * Public-field data holder with the same fields as Operador.
 */
package net.alsanex.net.ric.Modelos;

public class OperadorApuestas {
    public int id;
    public String operador;
    public String descripcion;
    public String imagen;
    public int tipo;
}
