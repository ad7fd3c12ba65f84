package net.cyvenor.sdk;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * SKELETON
 */
public class AppRequest {
	AppRequest(AppInformation info) {}
	String post(String url, List<NameValuePair> params) { return null; }
}
