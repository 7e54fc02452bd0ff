// Stand-in for the Efun SDK's tracking event (not the real SDK): just the event name.
package com.efun.sdk.entrance.entity;

public class EfunTrackingEventEntity {
	private String event;

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}
}
