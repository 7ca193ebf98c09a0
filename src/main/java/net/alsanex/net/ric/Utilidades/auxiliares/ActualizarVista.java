/*
 * Single-method callback that receives an untyped HashMap through actualizar.
 */
package net.alsanex.net.ric.Utilidades.auxiliares;

import java.util.HashMap;

public interface ActualizarVista {

    public void actualizar(HashMap message);
}
