package app.listener;

// The screen-side roles of CallbackHandler, as one type.
public interface UiListener {
}
