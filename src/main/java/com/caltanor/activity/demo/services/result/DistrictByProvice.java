/*
 * Pairs a province id with its districts and a result Message; nProvinceID stays -100 until it is
 * set.
 */
package com.caltanor.activity.demo.services.result;

import java.util.ArrayList;

public class DistrictByProvice {
	public int nProvinceID = -100;
	public ArrayList<Districts> Districts;
	public Message Message;
}
