/*
 * Model of a response that carries a message code and text plus a list of results, each pairing a
 * cinema id with its rooms, where each room holds only a path. Each class's toString serializes
 * that object back to JSON with a new Gson instance, so logging one prints its full nested
 * structure.
 */
package activity.transfer.thanhtoan.vexemphim;

import com.google.gson.Gson;

import java.util.ArrayList;

public class JsonPhongChieu {
	public ArrayList<Result> result = new ArrayList<Result>();
	public Integer msgCode;
	public String msgContent;
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
    
    public class Result {
    	public ArrayList<Phongchieu> phongchieu = new ArrayList<Phongchieu>();
    	public String idRap;
        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }
    
    public class Phongchieu {
    	public String path;
        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

}
