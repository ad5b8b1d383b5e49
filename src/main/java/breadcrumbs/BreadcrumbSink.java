/*
 * Receives one breadcrumb string at a time through handleBreadcrumb.
 */
package breadcrumbs;

/** Takes a breadcrumb, a short text recorded for crash reports. */
public interface BreadcrumbSink {

    void handleBreadcrumb(String breadcrumb);
}
