package app.events;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import com.google.firebase.installations.FirebaseInstallationsRegistrar;

public final class ComponentCreator implements ComponentFactory {
    /**
     * Shared instance. Each call builds a new FirebaseInstallations from three container lookups.
     */
    public static final ComponentCreator INSTANCE = new ComponentCreator();


    @Override
    public final Object create(ComponentContainer container) {
        // FirebaseInstallations' constructor is package-private; the registrar's own factory makes the
        // same call: new FirebaseInstallations(get(FirebaseApp), getProvider(UserAgentPublisher),
        // getProvider(HeartBeatInfo)).
        return new FirebaseInstallationsRegistrar().getComponents().get(0).getFactory().create(container);
    }
}
