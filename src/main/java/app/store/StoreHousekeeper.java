package app.store;

// Keeps an event store from growing without end.
public interface StoreHousekeeper {
    // Removes the events kept too long and returns how many were removed.
    int cleanUp();
}
