/*
 * Holds static fields that any code in the process can read or set. Each stays null until assigned
 * and is lost when the process ends.
 */
package net.alsanex.net.ric.Utilidades;

import net.alsanex.net.ric.Logica.Product;
import net.alsanex.net.ric.Modelos.Convenio;
import net.alsanex.net.ric.Modelos.Operador;
import net.alsanex.net.ric.Modelos.OperadorApuestas;
import net.alsanex.net.ric.Modelos.Usuario;

public class Variables {

    public static Product productoActual;

    public static Convenio convenioActual;

    public static Operador operadorActual;

    public static OperadorApuestas operadorActualApuesta;

    public static String mensajeRecarga;

    public static Usuario usuarioNuevo;
}
