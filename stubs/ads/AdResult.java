package ads;

/** Stand-in for a play-services-ads internal (not served): a result handed to an AdResultHandler. */
public class AdResult {
}
