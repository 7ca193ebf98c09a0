/*
 * Checked exception carrying only a message, passed to Exception's constructor.
 */
package net.alsanex.net.ric.Utilidades.auxiliares;

public class ErroresValidacion extends Exception {

    public ErroresValidacion(String mensaje) {

        super(mensaje);
    }
}
