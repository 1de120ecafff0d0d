/*
 * Result holder for a tree of items, where each item can hold further items of the same type in
 * childs.
 */
package com.caltanor.activity.demo.services.result;

import java.util.ArrayList;

public class CmBaoDienTuTaiDiaDiem extends CmObject {
	public ArrayList<Object1ItemCuaBaoDienTuTaiDiaDiem> baoDienTu;

	public static class Object1ItemCuaBaoDienTuTaiDiaDiem {
		public String key;
		public String text;
		public String id;
		public String source;
		public String old_name;
		public String color;
		public String row;
		public String key1;
		/**
		 * Each entry nests another level, so code that walks the tree must treat a null childs
		 * value as a leaf.
		 */
		public ArrayList<Object1ItemCuaBaoDienTuTaiDiaDiem> childs;
	}

}
