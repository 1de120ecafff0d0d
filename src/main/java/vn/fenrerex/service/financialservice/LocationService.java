/*
 * Builds request parameters as name/value pairs and passes them to a Request tagged with a
 * RequestCommon.RequestType. Each method starts its request at once. The VVRequestHandle given to
 * the constructor is stored in the requestHandle field inherited from VVRequest. searchBankAgent
 * calls execute() with no connector, while the other four methods pass a new InternetConnector.
 * getProvince and getBanks send a null parameter list.
 */
package vn.fenrerex.service.financialservice;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import vn.fenrerex.service.financialservice.ib.IbBank;
import vn.fenrerex.service.financialservice.ib.IbObject;

public class LocationService extends VVRequest {
    public LocationService(VVRequestHandle vvHandle) {
        this.requestHandle = vvHandle;
    }
    /**
     * Null bounds or type are left out of the request, and keyword is also dropped when empty. For
     * example, top="10" with all others null and keyword="" sends only top.
     */
    public void searchBankAgent(String top, String left, String right, String bottom, String keyword, String type){
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        if(top != null)
            nameValuePairs.add(new BasicNameValuePair("top", top));
        if(left != null)
            nameValuePairs.add(new BasicNameValuePair("left", left));
        if(right != null)
            nameValuePairs.add(new BasicNameValuePair("right", right));
        if(bottom != null)
            nameValuePairs.add(new BasicNameValuePair("bottom", bottom));
        if(type != null)
            nameValuePairs.add(new BasicNameValuePair("type", type));
        if(keyword != null && !keyword.equals(""))
            nameValuePairs.add(new BasicNameValuePair("keyword", keyword));

        Request<IbObject> request = new Request<IbObject>(nameValuePairs, RequestCommon.RequestType.SEARCH_AGENTS);
        request.execute();
    }

    public void getProvince(){
        // The result is typed as IbObject, but getBanks uses IbBank.
        Request<IbObject> request = new Request<IbObject>(null, RequestCommon.RequestType.GET_PROVINCE);
        request.execute(new InternetConnector());
    }

    public void getBanks(){
        Request<IbBank> request = new Request<IbBank>(null, RequestCommon.RequestType.GET_BANKS);
        request.execute(new InternetConnector());
    }

    public void getBranches(String bankCode, String provinceID){
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Both parameters are always added, even when null, unlike searchBankAgent.
        nameValuePairs.add(new BasicNameValuePair("bankCode", bankCode));
        nameValuePairs.add(new BasicNameValuePair("provinceID", provinceID));
        Request<IbObject> request = new Request<IbObject>(nameValuePairs, RequestCommon.RequestType.GET_BRANCHES);
        request.execute(new InternetConnector());
    }

    public void getBankAgent(String bankCode, String provinceID){
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("bankCode", bankCode));
        nameValuePairs.add(new BasicNameValuePair("provinceID", provinceID));
        // Uses the same SEARCH_AGENTS type as searchBankAgent, but filters by bank code and
        // province instead of top/left/right/bottom values.
        Request<IbObject> request = new Request<IbObject>(nameValuePairs, RequestCommon.RequestType.SEARCH_AGENTS);
        request.execute(new InternetConnector());
    }
}
