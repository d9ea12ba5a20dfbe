package util.d.dd;

public final class SharedState {

    // Shared lock object.
    public static final Object LOCK = new Object();
}
