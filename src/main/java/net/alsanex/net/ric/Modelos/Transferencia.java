/*
 * Public-field data holder with valor kept as a double, plus three strings.
 */
package net.alsanex.net.ric.Modelos;

public class Transferencia {

    public int id;

    public double valor;

    public String nombre;

    public String tipo;

    public String fecha;

}
