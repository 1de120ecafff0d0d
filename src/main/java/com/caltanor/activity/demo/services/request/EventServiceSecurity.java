/*
 * Fetches event types, the places for an event type, and the events at a place. Each reply is
 * parsed as CmRealTimeCategory and delivered through the listener given to the constructor.
 */
package com.caltanor.activity.demo.services.request;

import android.content.Context;

import com.caltanor.activity.demo.services.VMPostServiceSecurity;
import com.caltanor.activity.demo.services.client.VMHttpClient;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.result.CmRealTimeCategory;

public class EventServiceSecurity extends VMPostServiceSecurity {

    /**
     * Read from Data.ROOT_IP once when the class loads, so later changes to the root are not
     * picked up here.
     */
    private static final String URL_ROOT_EVENT_V2 = Data.ROOT_IP + "/event/services/event/";
    private static final String URL_PARAM_V2_1 = "eventType";
    private static final String URL_PARAM_2 = "searchPlaceOfEventType?id=%s&limit=200&offset=0";
    private static final String URL_PARAM_3 = "searchEventOfPlace?id=%s&placeId=%s&limit=200&offset=0";

    public EventServiceSecurity(VMHttpClient.ServiceListener serviceListener) {
        listener = serviceListener;
    }

    public void getEventType(final Context context) {
        getKieuKhongCoCauTrucJSON(context,URL_ROOT_EVENT_V2+URL_PARAM_V2_1, CmRealTimeCategory.class);
    }
    public void getPlaceOfEventType(final Context context,String eventTypeID) {
        String URL=String.format(URL_ROOT_EVENT_V2+URL_PARAM_2, eventTypeID);
        getKieuKhongCoCauTrucJSON(context,URL, CmRealTimeCategory.class);
    }
    public void getEventOfPlace(final Context context,String placeID, String eventTypeID) {
        // The format arguments go eventTypeID first, then placeID, matching id= and placeId= in
        // the pattern. For place 5 and type 3 the query is id=3&placeId=5&limit=200&offset=0.
        String URL=String.format(URL_ROOT_EVENT_V2+URL_PARAM_3, eventTypeID, placeID);
        getKieuKhongCoCauTrucJSON(context,URL, CmRealTimeCategory.class);
    }
}
