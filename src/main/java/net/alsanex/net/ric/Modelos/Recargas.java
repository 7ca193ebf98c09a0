/*
 * Data holder in which every field but id is public, and valor is the only int.
 */
package net.alsanex.net.ric.Modelos;

public class Recargas {

    public String usuario;
    public String token;
    public String clave;
    public String fecha;
    public String estado;
    int id;
    public String saldo;
    public String numero_celular;

    public String operador;
    public String paquete;
    public int valor;

}
