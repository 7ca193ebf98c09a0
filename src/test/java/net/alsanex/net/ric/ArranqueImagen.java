package net.alsanex.net.ric;

import org.robolectric.annotation.GraphicsMode;

/**
 * El arranque, con la pantalla dibujada en target/arranque.png (-Dtest=ArranqueImagen). Los
 * graficos nativos de Robolectric traen su biblioteca para Linux x86_64 y macOS.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArranqueImagen extends Arranque {
}
