/*
 * Supplies a fixed table of 33 departments with ids 313 to 345 in list order, each paired with 69,
 * the id Paises gives its only country. It converts between a department id and its spinner
 * position. Each method rebuilds the list, so positions follow the order written here.
 */
package net.alsanex.net.ric.Logica;

import java.util.ArrayList;

import net.alsanex.net.ric.Modelos.Departamento;

public class Departamentos {
    public static ArrayList<Departamento> DEPARTAMENTOS()
    {
        // Ids rise by one per entry, so the position of any listed id is the id minus 313.
        ArrayList<Departamento> departamentos = new ArrayList<Departamento>();

        departamentos.add(new Departamento(313, "Amazonas", 69));
        departamentos.add(new Departamento(314, "Antioquia", 69));
        departamentos.add(new Departamento(315, "Arauca", 69));
        departamentos.add(new Departamento(316, "Atlántico", 69));
        departamentos.add(new Departamento(317, "Bolívar", 69));
        departamentos.add(new Departamento(318, "Boyacá", 69));
        departamentos.add(new Departamento(319, "Caldas", 69));
        departamentos.add(new Departamento(320, "Caquetá", 69));
        departamentos.add(new Departamento(321, "Casanare", 69));
        departamentos.add(new Departamento(322, "Cauca", 69));
        departamentos.add(new Departamento(323, "Cesar", 69));
        departamentos.add(new Departamento(324, "Chocó", 69));
        departamentos.add(new Departamento(325, "Córdoba", 69));
        departamentos.add(new Departamento(326, "Cundinamarca", 69));
        departamentos.add(new Departamento(327, "Distrito Capital", 69));
        departamentos.add(new Departamento(328, "Guainía", 69));
        departamentos.add(new Departamento(329, "Guaviare", 69));
        departamentos.add(new Departamento(330, "Huila", 69));
        departamentos.add(new Departamento(331, "La Guajira", 69));
        departamentos.add(new Departamento(332, "Magdalena", 69));
        departamentos.add(new Departamento(333, "Meta", 69));
        departamentos.add(new Departamento(334, "Nariño", 69));
        departamentos.add(new Departamento(335, "Norte de Santander", 69));
        departamentos.add(new Departamento(336, "Putumayo", 69));
        departamentos.add(new Departamento(337, "Quindío", 69));
        departamentos.add(new Departamento(338, "Risaralda", 69));
        departamentos.add(new Departamento(339, "San Andrés y Providencia", 69));
        departamentos.add(new Departamento(340, "Santander", 69));
        departamentos.add(new Departamento(341, "Sucre", 69));
        departamentos.add(new Departamento(342, "Tolima", 69));
        departamentos.add(new Departamento(343, "Valle del Cauca", 69));
        departamentos.add(new Departamento(344, "Vaupés", 69));
        departamentos.add(new Departamento(345, "Vichada", 69));

        return departamentos;
    }

    public static int posicionDepartamento(int idDepartamento)
    {
        // Linear search over a fresh list: 342 gives 29, and an id outside 313 to 345 gives -1.
        int posicion = 0;
        ArrayList<Departamento> departamentos = DEPARTAMENTOS();
        for(Departamento departamento : departamentos)
        {
            if (departamento.id==idDepartamento) return posicion;
            posicion++;
        }

        return -1;
    }

    public static int codigoDepartamentoSpinner(int posicion)
    {
        // Inverse of posicionDepartamento: 29 gives 342 and -1 gives 0, while any other position
        // outside 0 to 32 throws IndexOutOfBoundsException.
        if(posicion==-1) return 0;

        return DEPARTAMENTOS().get(posicion).id;
    }
}
