/*
 * Data holder whose eleven fields are all package-private, with no methods.
 */
package net.alsanex.net.ric.Modelos;

public class liquidacion {
    int id;
    int cuenta;
    int puntos;
    int billetera;
    int bonos;
    int nivel;
    String periodo;
    String cedular_otor;
    String afiliado;
    String concepto;
    int porc;

}
