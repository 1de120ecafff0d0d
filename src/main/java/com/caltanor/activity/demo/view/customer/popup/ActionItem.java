package com.caltanor.activity.demo.view.customer.popup;

/**
 * One entry of a quick action list (a city or district in the location finder): its id, its
 * title and whether it is the one chosen.
 */
public class ActionItem {
	private int actionId;
	private String title;
	public boolean selected;

	public ActionItem(int actionId, String title) {
		this.actionId = actionId;
		this.title = title;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}
}
