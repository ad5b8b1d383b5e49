package ads;

/** Stand-in for a play-services-ads internal (not served): a signal the latch role is built from. */
public class AdSignal {
}
