/*
 * Holds four strings that the four-argument constructor sets together and the no-argument one
 * leaves null. The getters return the same fields that are also public, so either access path sees
 * the same values.
 */
package net.alsanex.net.ric.Modelos;

public class Convenio {

    public String id;

    public String nombre;

    public String descripcion;

    public String idThumbnail;

    public Convenio(String id, String nombre, String descripcion, String idThumbnail) {

        this.id = id;

        this.nombre = nombre;

        this.descripcion = descripcion;

        this.idThumbnail = idThumbnail;

    }

    public Convenio() {
    }

    public String getId() {

        return id;

    }

    public String getNombre() {

        return nombre;

    }

    public String getDescripcion() {

        return descripcion;

    }

    public String getIdThumbnail() {

        return idThumbnail;

    }
}
