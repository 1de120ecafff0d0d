/*
 * Thin facade over CHATService: each call records the activity in the inherited activity field,
 * creates a fresh CHATService with this object as its listener, and forwards the request
 * unchanged.
 */
package activity.chat.service;

import InternetService.InternetServiceRoot;
import InternetService.InternetServiceRootHandle;

import android.app.Activity;

public class CHAT_InternetService extends InternetServiceRoot {

    /**
     * The handle is passed to the base class; CHATService instances created below report to this
     * object instead.
     */
    public CHAT_InternetService(InternetServiceRootHandle listener) {
        super(listener);
    }

    public void chat(Activity context, CHATService.ChatInput input) {
        CHATService chatService = new CHATService(this);
        chatService.chat(context, input);
        // Here activity is assigned after the request is started, whereas every other method
        // assigns it first.
        activity = context;
    }

    public void getChatHistory(Activity context, CHATService.ChatOutput input) {
        activity = context;
        CHATService chatService = new CHATService(this);
        chatService.getChat(context, input);
    }

    public void getContactChat(Activity context, CHATService.ChatContactGet input) {
        activity = context;
        CHATService chatService = new CHATService(this);
        chatService.getContactChat(context, input);
    }

    public void checkPointChat(Activity context, CHATService.CheckPointChat ouput){
        activity = context;
        CHATService soapBankService = new CHATService(this);
        soapBankService.checkPointChat(context, ouput);
    }

    public void thayDoiTenChat(Activity a, CHATService.ChangeNameAlias ouput){
        activity = a;
        CHATService chatService = new CHATService(this);
        // Passes the field just assigned, which holds the same value as a.
        chatService.thayDoiTenGiaoDich(activity, ouput);
    }

    public void deleteMess(Activity a, CHATService.DeleteChat input) {
        activity = a;
        CHATService chatService = new CHATService(this);
        chatService.deleteChat(a, input);
    }

    public void deleteContact(Activity a, CHATService.ChatContactGet input){
        activity = a;
        CHATService chatService = new CHATService(this);
        chatService.deleteContact(a, input);
    }
}
