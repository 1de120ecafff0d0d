/*
 * Response listing Product items alongside the inherited token, total and message.
 */
package com.caltanor.activity.demo.services.result;

import java.util.ArrayList;

public class CmProduct extends CmObject
{
	public ArrayList<Product> list;
}
