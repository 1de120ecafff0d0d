/*
 * Forwards each chat call to a new CHATService and passes itself as that service's listener, so
 * responses come back through InternetServiceRoot. Before forwarding, it records the calling
 * activity in the inherited activity field. Each call gets its own CHATService, so no request
 * state is shared between calls.
 */
package com.caltanor.activity.map.chat.service;

import InternetService.InternetServiceRoot;
import InternetService.InternetServiceRootHandle;

import android.app.Activity;

public class CHAT_InternetService extends InternetServiceRoot{

	public CHAT_InternetService(InternetServiceRootHandle listener) {
		super(listener);
	}

	public void chat(Activity context, CHATService.ChatInput input) {
		// Here activity is assigned only after the request has been issued. An immediate
		// handleError caused by null input therefore runs before the field is updated.
		CHATService pvcombank_AccService = new CHATService(this);
		pvcombank_AccService.chat(context, input);
		activity = context;
	}
	public void getChatHistory(Activity context, CHATService.ChatOutput output) {
		activity = context;
		CHATService service = new CHATService(this);
		service.getChat(context, output);
	}
	public void getContactChat(Activity context, CHATService.ChatContactGet input) {
		activity = context;
		CHATService service = new CHATService(this);
		service.getContactChat(context, input);
	}
	public void checkPointChat(Activity context, CHATService.CheckPointChat ouput) {
		activity = context;
		CHATService service = new CHATService(this);
		service.checkPointChat(context, ouput);
	}
	public void thayDoiTenChat(Activity context, CHATService.ChangeNameAlias input) {
		activity = context;
		CHATService service = new CHATService(this);
		// The activity field has just been set to context, so passing it here is the same as
		// passing context.
		service.thayDoiTenGiaoDich(activity, input);
	}
	public void deleteMess(Activity context, CHATService.DeleteChat input) {
		activity = context;
		CHATService service = new CHATService(this);
		service.deleteChat(context, input);
	}
	public void deleteContact(Activity context, CHATService.ChatContactGet input) {
		activity = context;
		CHATService service = new CHATService(this);
		service.deleteContact(context, input);
	}
}
