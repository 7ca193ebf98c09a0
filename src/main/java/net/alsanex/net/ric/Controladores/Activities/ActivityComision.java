/*
 * Declares an empty class with no fields, methods or superclass.
 */
package net.alsanex.net.ric.Controladores.Activities;

public class ActivityComision {
}
