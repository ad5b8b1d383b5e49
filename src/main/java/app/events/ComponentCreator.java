package app.events;

import g8.g_2;
import g8.z_2;

import app.library.version.h_2;

public final class ComponentCreator implements g_2 {
    /**
     * Shared instance. Each call builds a new d8.e_2 from three container lookups.
     */
    public static final ComponentCreator INSTANCE = new ComponentCreator();


    @Override
    public final Object a(g8.e_2 componentContainer) {
        z_2 container = (z_2) componentContainer;
        return new d8.e_2(container.a(com.google.firebase.a_2.class), container.c(h_2.class), container.c(d9.e_2.class));
    }
}
