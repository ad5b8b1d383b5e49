/*
 * Accepts the sink that this provider's breadcrumbs are handed to.
 */
package breadcrumbs;

/** A source of breadcrumbs; the sink it is given receives them. */
public interface BreadcrumbProvider {

    void setBreadcrumbHandler(BreadcrumbSink sink);
}
