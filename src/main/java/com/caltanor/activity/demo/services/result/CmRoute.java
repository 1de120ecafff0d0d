/*
 * Result carrying a root string and an Android entry made of a list string and an integer ver.
 */
package com.caltanor.activity.demo.services.result;

public class CmRoute extends CmObject{
    public AndroidVer Android;
    public String root;

    public static class AndroidVer {
        public String list;
        public int ver;
    }
}
