package com.fennodex.lib;

/**
 * Which location provider can be used, with the position found (-500 when there is none).
 */
public class Status {
	public enum StatusCode {
		SERVICE_AVAILABLE_FROM_GPS, SERVICE_AVAILABLE_FROM_NETWORK_POVIDER, NO_NETWORK_PROVIDER_AVAILABLE
	}

	private final StatusCode statusCode;
	private final double latitude, longitude;

	public Status(StatusCode statusCode, double latitude, double longitude) {
		this.statusCode = statusCode;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public StatusCode getStatusCode() {
		return statusCode;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
