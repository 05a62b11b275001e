package com.lidroid.xutils.http.client;

/** Stand-in for xUtils' HttpRequest (no registry serves xUtils): holds the request methods. */
public class HttpRequest {

    public enum HttpMethod {
        GET, POST, PUT, DELETE, HEAD
    }
}
