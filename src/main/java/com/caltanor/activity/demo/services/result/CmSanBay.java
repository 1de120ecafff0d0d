/*
 * Result page of airport flight rows, with an is_more flag, an airport image, and one ObjectSanBay
 * per row in airports.
 */
package com.caltanor.activity.demo.services.result;

import java.util.ArrayList;

public class CmSanBay extends CmObject{
    public boolean is_more;
    public String airportImage;
    public ArrayList<ObjectSanBay> airports;

    public static class ObjectSanBay {
        public String time;
        public String airlines;
        public String aircraftRegistration;
        public String status;
        public String aircraftType;
        public String sta;
        public String eta;
        public String std;
        public String etd;
        public String from_;
        public String to_;
        public String arrDep;
        public String lastUpdated;
        public String placeId;
        /**
         * This is an ordinary instance field with a default value, so each object carries its own
         * copy rather than sharing a constant.
         */
        public String TAG = "CmSanBay";
        public String airportName;
    }
}
