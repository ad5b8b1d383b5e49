package ads;

/** Stand-in for a play-services-ads internal (not served): told when an ad call succeeds. */
public interface AdCallback {

    void onSuccess();
}
