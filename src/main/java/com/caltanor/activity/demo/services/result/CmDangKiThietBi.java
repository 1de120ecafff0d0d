/*
 * Result extending CmObject that carries a list of CmDeviceInfo.ObjectDeviceInFor entries.
 */
package com.caltanor.activity.demo.services.result;

import java.util.ArrayList;

public class CmDangKiThietBi extends CmObject {
    public ArrayList<CmDeviceInfo.ObjectDeviceInFor> list;
}
