/*
 * Public-field data holder in which nivel is kept as text, not as a number.
 */
package net.alsanex.net.ric.Modelos;

public class Referido {
    public int id;
    public String fecha;
    public String nombre;
    public String nivel;

    public String usuario;

    public String tel;

}
