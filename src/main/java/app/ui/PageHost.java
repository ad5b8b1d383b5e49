package app.ui;

// A screen that hosts pages; CallbackHandler keeps one as its target (kind 11).
public interface PageHost {
}
