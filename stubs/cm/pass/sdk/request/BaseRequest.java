package cm.pass.sdk.request;

/**
 * Stand-in for a request of the China Mobile passport SDK (not served; its passport server
 * cannot be reached here): run() gives the request's answer to its callback.
 */
public abstract class BaseRequest {
    public abstract void run();
}
