/*
 * Carries one product's data, all as strings including precio and ganancia, so callers convert
 * them as needed. It is filled either through the full constructor or, as
 * Productos.llenarProductos does, by the empty constructor followed by direct field writes. The
 * getters return the fields unchanged, which may be null on an unfilled object.
 */
package net.alsanex.net.ric.Logica;

public class Product {
    public String id;
    public String nombre;
    public String descripcion;
    public String precio;
    public String ganancia;
    public String idThumbnail;
    public String info;

    public Product(String id, String nombre, String descripcion, String precio, String ganancia, String idThumbnail, String info) {
        this.id = id;
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.precio = precio;
        this.ganancia = ganancia;
        this.idThumbnail = idThumbnail;
        this.info = info;
    }

    public Product() {
    }

    public String getId(){
        return id;
    }

    public String getNombre(){
        return nombre;
    }

    public String getDescripcion() { return descripcion; }

    public String getPrecio(){
        return precio;
    }

    public String getGanancia(){
        return ganancia;
    }

    public String getIdThumbnail(){
        return idThumbnail;
    }

    public String getInfo() {
        return info;
    }
}
