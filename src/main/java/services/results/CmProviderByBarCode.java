package services.results;

import com.caltanor.activity.demo.services.result.CmObject;

import java.util.ArrayList;

/**
 * Answer of the look-up of a barcode's maker: the makers whose company prefix (GCP) the code
 * carries, the first being the best match.
 */
public class CmProviderByBarCode extends CmObject {

	public ArrayList<Provider> list;

	public static class Provider {
		public int manufacturerId;
		public String name;
		public String description;
		public String address;
		public String tel;
		public String fax;
		public String gcpCode;
		public String glnCode;
		public int status;
	}
}
