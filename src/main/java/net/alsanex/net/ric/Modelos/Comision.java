/*
 * Data holder where only nivel, fecha, suma, conteo, valor and referido are public; the other
 * fields are reachable only inside this package.
 */
package net.alsanex.net.ric.Modelos;

public class Comision {
    int id;
    int concepto;
    public int nivel;
    String porc;
    public String fecha;
    public double suma;
    public int conteo;
    String cedula;
    String cedula_otor;
    int total_bonos;
    int total_puntos;
    int total_comision;
    int pak;
    int total_billetera;
    int estado;
    public double valor;
    public String referido;
}
