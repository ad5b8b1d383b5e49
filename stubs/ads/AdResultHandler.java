package ads;

/** Stand-in for a play-services-ads internal (not served): takes an ad result. */
public interface AdResultHandler {

    void handleResult(AdResult result);
}
