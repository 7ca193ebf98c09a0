/*
 * Single no-argument callback, asignarObjetos, for implementers to define.
 */
package net.alsanex.net.ric.Utilidades.auxiliares;

public interface AsignarObjetos {

    public void asignarObjetos();
}
