/*
 * Data holder with three package-private fields and no accessors.
 */
package net.alsanex.net.ric.Modelos;

public class UserPerfil {

    int cod_perfil;
    String nom_perfil;
    int activo;
}
