/*
 * Callback that receives an int code and a String result through escuchar.
 */
package net.alsanex.net.ric.Utilidades.auxiliares;

public interface Evento {
    public void escuchar(int what, String result);
}
