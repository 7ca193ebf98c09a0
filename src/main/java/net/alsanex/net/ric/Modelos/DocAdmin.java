/*
 * Data holder with five package-private fields and no constructor or accessors.
 */
package net.alsanex.net.ric.Modelos;

public class DocAdmin {

    int id;
    String name;
    String desc;
    String url;
    int id_user;
}
