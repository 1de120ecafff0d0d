/*
 * Result wrapping a list of Store records in list.
 */
package com.caltanor.activity.demo.services.result;

import java.util.ArrayList;

public class CmTime extends CmObject {
    public ArrayList<Store> list;
}
