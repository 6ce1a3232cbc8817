// Stand-in for the Facebook SDK's HttpMethod: the method of a Graph request.
package com.facebook;

/**
 * HTTP methods of Graph requests.
 */
public enum HttpMethod {
    GET,
    POST,
    DELETE
}
