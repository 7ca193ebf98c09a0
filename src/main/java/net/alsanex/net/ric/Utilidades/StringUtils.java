package net.alsanex.net.ric.Utilidades;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class StringUtils {

    /**
     * Valores en pesos (recargas, paquetes, productos, transferencias): 5000 da "$ 5.000".
     */
    public static String convMoneda(double valor) {
        return new DecimalFormat("$ #,##0", simbolos()).format(valor);
    }

    /**
     * Saldos y comisiones en Ricoins, con dos decimales: 1500.5 da "1.500,50".
     */
    public static String convMoneda2(double valor) {
        return new DecimalFormat("#,##0.00", simbolos()).format(valor);
    }

    private static DecimalFormatSymbols simbolos() {
        DecimalFormatSymbols simbolos = new DecimalFormatSymbols();
        simbolos.setGroupingSeparator('.');
        simbolos.setDecimalSeparator(',');
        return simbolos;
    }
}
