/*
 * Data holder of six package-private int fields with no methods.
 */
package net.alsanex.net.ric.Modelos;

public class Billetera {
    int id;
    int billetera;
    int bancaria;
    int afiliado;
    int estado;
    int pred;
}
