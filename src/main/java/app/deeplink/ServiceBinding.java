/*
 * Passes the service to ServiceListenerBase and also keeps it in its own final field.
 */
package app.deeplink;

public final class ServiceBinding extends ServiceListenerBase {
    public final DeepLinkServiceImpl service;

    public ServiceBinding(DeepLinkServiceImpl service) {
        super(service);
        this.service = service;
    }
}
