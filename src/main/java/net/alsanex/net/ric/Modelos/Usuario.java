/*
 * Public-field user record. Usuarios.registrarUsuario fills the identity, password, contact,
 * country, department and city fields before sending it, and leaves the rest at their defaults.
 */
package net.alsanex.net.ric.Modelos;

public class Usuario {

    public int id;

    public String usuario;

    public String nombres;

    public String apellidos;

    public String cedula;

    public String correo;

    public String sexo;

    public String fechaNacimiento;

    public int id_parent;

    public int creator;

    public int rgt;

    public int lft;

    public String user_login;

    public String logout;

    public String login;

    public String user_psw;

    public String user_photo;

    public String nivel;

    public String celular;

    public String dire_user;

    public String type_doc;

    public int postal;

    public int user_active;

    /**
     * Holds a country id taken from the Paises list, not the list index chosen in the form.
     */
    public int paisId;

    public int departamentoId;

    public String ciudad;

}
