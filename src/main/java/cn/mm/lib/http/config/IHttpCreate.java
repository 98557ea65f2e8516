/*
 * Contract for turning a root URL into an HttpEngine; HttpFactory implements it.
 */
package cn.mm.lib.http.config;

import cn.mm.lib.http.HttpEngine;

public interface IHttpCreate {

    HttpEngine OnEngineCreated(String rootUrl);

}
