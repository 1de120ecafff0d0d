/*
 * Result holding a list of CmStore, an inner subclass that adds nothing to CmStoreBase except its
 * own serialVersionUID.
 */
package com.caltanor.activity.demo.services.result;

import java.io.Serializable;
import java.util.ArrayList;

public class CmStores extends CmObject implements Serializable {
	public class CmStore extends CmStoreBase {
	    private static final long serialVersionUID = 1L;
	}

	private static final long serialVersionUID = 1L;
	public ArrayList<CmStore>	list;
}
