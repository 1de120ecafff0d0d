/*
 * Builds requests for the chat endpoints and hands them to the inherited post and get calls. Each
 * public method first checks the activity and the request object. It then serialises the request
 * object to JSON with Gson through its toString. The two GET calls also copy selected fields into
 * a query string. Most methods report a null activity or input by calling
 * listener.handleError(null), while deleteChat and deleteContact then do nothing at all. The
 * nested static classes are the request shapes, and their field names become the JSON keys.
 */
package activity.chat.service;

import InternetService.InternetServiceGetPostServiceSecurity;
import InternetService.InternetServiceListener;

import android.app.Activity;

import com.google.gson.Gson;

import common.VMLog;

import java.util.ArrayList;

public class CHATService extends InternetServiceGetPostServiceSecurity {
    private static final String TAG = "CHATService";

    private final String ROOT_LINK_CHAT = "https://service.example/";
    public static final String END_LINK_CHAT = "pushNotification/services/adminPush/chat";
    public static final String END_LINK_GET_MESS = "pushNotification/services/adminPush/getMess?";
    public static final String END_LINK_GET_CONTACT = "pushNotification/services/adminPush/getContactChat1";
    public static final String END_LINK_CHECK_POINT = "pushNotification/services/adminPush/checkPoint";
    /**
     * Stores the listener in the inherited field; the null-input branches below report to it
     * through handleError(null).
     */
    public CHATService(InternetServiceListener listener){
        this.listener = listener;
    }

    public void chat(Activity a, ChatInput input){
        if(a != null && input != null){
            String json = input.toString();
            VMLog.e(TAG, "chat : json=" + json);
            // Sends the Gson JSON of input as the body, with String as the response type handed to
            // post.
            post(a, ROOT_LINK_CHAT+END_LINK_CHAT,json, String.class, 5);
        }else{
            if(listener != null) listener.handleError(null);
        }
    }

    public void getChat(Activity a, ChatOutput input){
        if(a == null || input == null){
            if(listener != null) listener.handleError(null);
            return;
        }
        // The JSON body is still built and passed to get alongside the query string assembled
        // below.
        String json = input.toString();
        String urlEnd = END_LINK_GET_MESS;
        // Example: id "abc", appId 3, time 0, limit 20, offset 0, typeSearch 0 gives
        // "getMess?id=abc&appId=3&limit=20&typeSearch=0".
        String id = "id="+input.id;
        urlEnd += id;
        urlEnd += "&appId="+String.valueOf(input.appId);
        // funcID and send_to are left out of the query when null or empty.
        if(input.funcID != null && input.funcID.length() > 0){
            urlEnd += "&funcId="+input.funcID;
        }
        if(input.send_to != null && input.send_to.length() > 0){
            urlEnd += "&send_to="+input.send_to;
        }
        // time, limit and offset are appended only when positive, so their zero defaults leave
        // them out of the URL.
        if(input.time > 0){
            urlEnd += "&time=" + String.valueOf(input.time);
        }
        if(input.limit > 0){
            urlEnd += "&limit=" + String.valueOf(input.limit);
        }
        if(input.offset > 0){
            urlEnd += "&offset=" + String.valueOf(input.offset);
        }

        // typeSearch is always appended, even at its default of 0.
        urlEnd += "&typeSearch=" + String.valueOf(input.typeSearch);


        VMLog.e(TAG, "getChat : url : " + ROOT_LINK_CHAT + urlEnd);
        get(a, ROOT_LINK_CHAT+urlEnd, json, ChatOutput.class, 5);
    }

    public void getContactChat(Activity a, ChatContactGet input){
        if(a == null || input == null){
            if(listener != null) listener.handleError(null);
            return;
        }
        String json = input.toString();
        post(a, ROOT_LINK_CHAT+END_LINK_GET_CONTACT, json, String.class, 5);
    }

    public void checkPointChat(Activity a, CheckPointChat chat){
        if(a == null || chat == null){
            if(listener != null) listener.handleError(null);
            return;
        }
        String json = chat.toString();
        String end_pont = END_LINK_CHECK_POINT;
        // id, appId, funcId and time are always appended. For example, id "u1", appId 2, funcId 5,
        // time 100 gives "checkPoint?id=u1&appId=2&funcId=5&time=100".
        end_pont += "?id="+chat.id;
        end_pont += "&appId="+chat.appId;
        end_pont += "&funcId="+chat.funcId;
        end_pont += "&time="+chat.time;
        // idDoiTac is added only when non-null and non-empty.
        if(chat.idDoiTac != null && chat.idDoiTac.length() > 0){
            end_pont += "&idDoiTac="+chat.idDoiTac;
        }
        VMLog.e(TAG, "checkPointChat : url: " + ROOT_LINK_CHAT + end_pont);
        get(a, ROOT_LINK_CHAT + end_pont, json, CheckPointChat.class, 5);

    }


    /**
     * Posts to the account host rather than ROOT_LINK_CHAT, and the JSON body carries the user and
     * pass fields.
     */
    public void thayDoiTenGiaoDich(Activity a, ChangeNameAlias ouput){
        if(a != null && ouput != null){
            String json = ouput.toString();
            VMLog.e(TAG, "thayDoiTenGiaoDien");

            post(a, "https://account.example/vmbank/services/account/changeNameAlias" ,json, String.class, 5);
        }else{
            // Only a null activity is logged; a null ouput goes straight to the listener.
            if(a == null){
                VMLog.e(TAG, "thayDoiTenGiaoDich : null");
            }
            if(listener != null) listener.handleError(null);
        }
    }

    /**
     * Unlike the other calls, a null argument here produces no error callback.
     */
    public void deleteChat(Activity a, DeleteChat deleteChat){
        if(a != null && deleteChat != null){
            String json = deleteChat.toString();
            post(a, "https://service.example/pushNotification/services/adminPush/deleteMess" ,json, String.class, 5);
        }
    }

    public void deleteContact(Activity a, ChatContactGet deleteContact){
        if(a != null && deleteContact != null){
            String json = deleteContact.toString();
            post(a, "https://service.example/pushNotification/services/adminPush/deleteUserChat" ,json, String.class, 5);
        }
    }

    /**
     * phone and send_to default to "" so Gson writes them as empty strings, while unset funcId,
     * mess and title are left out, since Gson omits null fields by default.
     */
    public static class ChatInput{
        public String phone = "";
        public String send_to = "";
        public int appId;
        public String funcId;
        public String mess;
        public String title;

        @Override
        public String toString(){
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    /**
     * Serves both as the source of getChat's query parameters and as the response type passed to
     * get.
     */
    public static class ChatOutput {
        public String id;
        public String funcID;
        public String send_to;
        public long time = 0;
        public int appId = 0;
        public int offset = 0;
        public int limit = 0;
        public int typeSearch = 0;


        @Override
        public String toString(){
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    /**
     * Shared by getContactChat and deleteContact as the request body.
     */
    public  static class ChatContactGet{
        public String phone;
        public int appId;
        public int funcId;

        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    /**
     * Also used as the response type of checkPointChat's get call.
     */
    public  static class CheckPointChat{
        public String id;
        public int appId;
        public int funcId;
        public long time;
        public String idDoiTac;

        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    public static class ChangeNameAlias{
        public String user;
        public String pass;
        public String nameAlias;
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * id serialises as a JSON array of strings.
     */
    public static class DeleteChat{
        public ArrayList<String> id;
        public String phone = "";
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
