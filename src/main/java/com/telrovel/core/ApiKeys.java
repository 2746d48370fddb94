/*
 * Holds a project identifier and an API key as private static strings.
 */
package com.telrovel.core;

public class ApiKeys {
	private static String projectId = "YOUR_CLIENT_ID";
	private static String apiKey = "YOUR_SIGNING_KEY";
}
