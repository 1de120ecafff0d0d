/*
 * Shows a two-level category tree with tick marks in an ExpandableListView and turns the user's
 * ticks into a comma-joined id string plus a static map from category ids to flag icon indexes.
 * initDataDefault builds arrItem from ItemGroupCate groups; ExpAdapter draws rows straight from
 * arrItem, while the group check panel and the child click listener flip the isSelect flags there
 * and clear other groups when the touched group differs from the one handled last. A caller then
 * runs check(), which picks the first group holding a tick, sets sTitleCheckNow and arrIdCheckNow,
 * and for a ticked group calls getCateId, which rebuilds the hashMapFlagId that the static
 * getIdFlag searches. Expanding or collapsing a group starts a short timer that then marks that
 * group as the list's checked row. The static tables hold unselected and selected flag drawables
 * per top-level entry and per child.
 */
package com.caltanor.activity.demo.view.customer;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.demo.data.TreeItemChild;
import com.caltanor.activity.demo.data.TreeItemGroup;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.map.item.ItemGroupCate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ViewDisplayCategoryTreeStyle extends LinearLayout{
	public static final String TAG = "ViewDisplayCategoryTreeStyle";
    /**
     * Unselected flag icon table with 21 entries; the values stored in hashMapFlagId and returned
     * by getIdFlag are indexes into this array, clamped to the last index, 20. The order does not
     * follow the numbers in the names: index 3 holds flag_cateid_16 and index 5 holds
     * flag_cateid_19.
     */
    public static final int[] arrListIdFlag = new int[]{
			R.drawable.flag_cateid_1,
			R.drawable.flag_cateid_2,
			R.drawable.flag_cateid_3,
			R.drawable.flag_cateid_16,
			R.drawable.flag_cateid_4,
			R.drawable.flag_cateid_19,
			R.drawable.flag_cateid_18,
			R.drawable.flag_cateid_5,
			R.drawable.flag_cateid_6,
			R.drawable.flag_cateid_7,
			R.drawable.flag_cateid_8,
			R.drawable.flag_cateid_9,
			R.drawable.flag_cateid_10,
			R.drawable.flag_cateid_17,
			R.drawable.flag_cateid_12,
			R.drawable.flag_cateid_13,
			R.drawable.flag_cateid_14,
			R.drawable.flag_cateid_15,
			R.drawable.flag_nuoc_ngoai,
			R.drawable.flag_nha_cao_tang,
			R.drawable.flag_cateid_3_khac,
	};
    /**
     * Selected counterpart of arrListIdFlag: entry i is the _select variant of entry i there, so
     * one index picks both looks of the same flag.
     */
    public static final int[] arrListIdFlagSelect = new int[]{
			R.drawable.flag_cateid_1_select,
			R.drawable.flag_cateid_2_select,
			R.drawable.flag_cateid_3_select,
			R.drawable.flag_cateid_16_select,
			R.drawable.flag_cateid_4_select,
			R.drawable.flag_cateid_19_select,
			R.drawable.flag_cateid_18_select,
			R.drawable.flag_cateid_5_select,
			R.drawable.flag_cateid_6_select,
			R.drawable.flag_cateid_7_select,
			R.drawable.flag_cateid_8_select,
			R.drawable.flag_cateid_9_select,
			R.drawable.flag_cateid_10_select,
			R.drawable.flag_cateid_17_select,
			R.drawable.flag_cateid_12_select,
			R.drawable.flag_cateid_13_select,
			R.drawable.flag_cateid_14_select,
			R.drawable.flag_cateid_15_select,
			R.drawable.flag_nuoc_ngoai_select,
			R.drawable.flag_nha_cao_tang_select,
			R.drawable.flag_cateid_3_khac_select,
	};
    // moi nhom tuong ung voi mot muc cua arrListIdFlag, theo cung thu tu
    public static final int[][] arrListChiTietIdFlag = new int[][]{

			{
    			R.drawable.flag_cateid_1,
    			R.drawable.flag_cateid_1,
    			R.drawable.flag_cateid_1,
    			R.drawable.flag_cateid_1,
    			R.drawable.flag_cateid_1,
    			R.drawable.flag_cateid_1,
    			R.drawable.flag_cateid_1,
    			R.drawable.flag_cateid_1,
    			R.drawable.flag_cateid_1,
    			R.drawable.flag_cateid_1,
    			R.drawable.flag_cateid_1,
    			R.drawable.flag_cateid_1,
    			R.drawable.flag_cateid_113,
    			R.drawable.flag_cateid_1,
    			R.drawable.flag_cateid_1,
    			R.drawable.flag_cateid_1,
    			R.drawable.flag_cateid_1,
    			R.drawable.flag_cateid_1,
    			R.drawable.flag_cateid_1,
    			R.drawable.flag_cateid_1,
    			R.drawable.flag_cateid_121,
    			R.drawable.flag_cateid_122,
    			R.drawable.flag_cateid_1,
    			R.drawable.flag_cateid_124,
    			R.drawable.flag_cateid_1,
    			R.drawable.flag_cateid_1,
    		},

			{
    			R.drawable.flag_cateid_240,
    			R.drawable.flag_cateid_2,
    			R.drawable.flag_cateid_2,
    			R.drawable.flag_cateid_2,
    			R.drawable.flag_cateid_2,
    			R.drawable.flag_cateid_2,
    			R.drawable.flag_cateid_2,
    			R.drawable.flag_cateid_207,
    			R.drawable.flag_cateid_2,
    			R.drawable.flag_cateid_2,
    			R.drawable.flag_cateid_210,
    			R.drawable.flag_cateid_2,
    			R.drawable.flag_cateid_2,
    			R.drawable.flag_cateid_2,
    			R.drawable.flag_cateid_2,
    			R.drawable.flag_cateid_2,
    			R.drawable.flag_cateid_2,
    			R.drawable.flag_cateid_2,
    			R.drawable.flag_cateid_218,
    			R.drawable.flag_cateid_2,
    			R.drawable.flag_cateid_2,
    			R.drawable.flag_cateid_2,
    			R.drawable.flag_cateid_222,
    			R.drawable.flag_cateid_223,
    			R.drawable.flag_cateid_224,
    			R.drawable.flag_cateid_2,
    			R.drawable.flag_cateid_2,
    			R.drawable.flag_cateid_227,
    			R.drawable.flag_cateid_2,
    			R.drawable.flag_cateid_2,
    			R.drawable.flag_cateid_230,
    			R.drawable.flag_cateid_2,
    			R.drawable.flag_cateid_2,
    			R.drawable.flag_cateid_233,
    			R.drawable.flag_cateid_234,
    			R.drawable.flag_cateid_2,
    			R.drawable.flag_cateid_2,
    			R.drawable.flag_cateid_2,
    			R.drawable.flag_cateid_2,
    		},

			{
    			R.drawable.flag_cateid_3,
    			R.drawable.flag_cateid_3,
    			R.drawable.flag_cateid_3,
    			R.drawable.flag_cateid_304,
    			R.drawable.flag_cateid_3,
    			R.drawable.flag_cateid_3,
    			R.drawable.flag_cateid_3,
    			R.drawable.flag_cateid_3,
    			R.drawable.flag_cateid_3,
    			R.drawable.flag_cateid_3,
    			R.drawable.flag_cateid_3,
    			R.drawable.flag_cateid_3,
    			R.drawable.flag_cateid_3,
    			R.drawable.flag_cateid_3,
    			R.drawable.flag_cateid_3,
    			R.drawable.flag_cateid_3,
    			R.drawable.flag_cateid_3,
    			R.drawable.flag_cateid_3,
    			R.drawable.flag_cateid_3,
    			R.drawable.flag_cateid_3,
    			R.drawable.flag_cateid_3,
    			R.drawable.flag_cateid_322,
    			R.drawable.flag_cateid_323,
    			R.drawable.flag_cateid_3,
    			R.drawable.flag_cateid_3,
    		},

			{
    			R.drawable.flag_cateid_1621,
    			R.drawable.flag_cateid_503,
    			R.drawable.flag_cateid_1622,
    			R.drawable.flag_cateid_1607,
    			R.drawable.flag_cateid_1619,
    			R.drawable.flag_cateid_1608,
    			R.drawable.flag_cateid_1612,
    			R.drawable.flag_cateid_16,
    		},

			{
    			R.drawable.flag_cateid_4,
    			R.drawable.flag_cateid_4,
    			R.drawable.flag_cateid_4,
    			R.drawable.flag_cateid_404,
    			R.drawable.flag_cateid_4,
    			R.drawable.flag_cateid_4,
    			R.drawable.flag_cateid_4,
    			R.drawable.flag_cateid_4,
    			R.drawable.flag_cateid_4,
    			R.drawable.flag_cateid_4,
    			R.drawable.flag_cateid_4,
    			R.drawable.flag_cateid_4,
    			R.drawable.flag_cateid_4,
    		},

			{
    			R.drawable.flag_cateid_1901,
    			R.drawable.flag_cateid_1902,
    			R.drawable.flag_cateid_19,
    			R.drawable.flag_cateid_19,
    			R.drawable.flag_cateid_19,
    			R.drawable.flag_cateid_1907,
    			R.drawable.flag_cateid_1908,
    			R.drawable.flag_cateid_19,
    			R.drawable.flag_cateid_1901,
    			R.drawable.flag_cateid_1902,
    			R.drawable.flag_cateid_19,
    			R.drawable.flag_cateid_19,
    			R.drawable.flag_cateid_1907,
    			R.drawable.flag_cateid_19,
    			R.drawable.flag_cateid_1908,
    			R.drawable.flag_cateid_19,
    		},

			{
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    			R.drawable.flag_cateid_18,
    		},

			{
    			R.drawable.flag_cateid_514,
    			R.drawable.flag_cateid_503,
    			R.drawable.flag_cateid_502,
    			R.drawable.flag_cateid_502,
    			R.drawable.flag_cateid_503,
    			R.drawable.flag_cateid_504,
    			R.drawable.flag_cateid_5,
    			R.drawable.flag_cateid_506,
    			R.drawable.flag_cateid_5,
    			R.drawable.flag_cateid_5,
    			R.drawable.flag_cateid_5,
    			R.drawable.flag_cateid_510,
    			R.drawable.flag_cateid_5,
    			R.drawable.flag_cateid_5,
    			R.drawable.flag_cateid_5,
    		},

			{
    			R.drawable.flag_cateid_601,
    			R.drawable.flag_cateid_602,
    			R.drawable.flag_cateid_6,
    			R.drawable.flag_cateid_6,
    			R.drawable.flag_cateid_6,
    			R.drawable.flag_cateid_6,
    			R.drawable.flag_cateid_6,
    			R.drawable.flag_cateid_6,
    			R.drawable.flag_cateid_6,
    		},

			{
    			R.drawable.flag_cateid_701,
    			R.drawable.flag_cateid_7,
    			R.drawable.flag_cateid_703,
    			R.drawable.flag_cateid_704,
    			R.drawable.flag_cateid_7,
    			R.drawable.flag_cateid_706,
    			R.drawable.flag_cateid_7,
    			R.drawable.flag_cateid_7,
    			R.drawable.flag_cateid_7,
    		},

			{
    			R.drawable.flag_cateid_8,
    			R.drawable.flag_cateid_8,
    			R.drawable.flag_cateid_8,
    			R.drawable.flag_cateid_8,
    			R.drawable.flag_cateid_8,
    			R.drawable.flag_cateid_8,
    			R.drawable.flag_cateid_8,
    			R.drawable.flag_cateid_8,
    			R.drawable.flag_cateid_8,
    			R.drawable.flag_cateid_8,
    			R.drawable.flag_cateid_8,
    			R.drawable.flag_cateid_8,
    			R.drawable.flag_cateid_8,
    			R.drawable.flag_cateid_8,
    			R.drawable.flag_cateid_8,
    		},

			{
    			R.drawable.flag_cateid_924,
    			R.drawable.flag_cateid_9,
    			R.drawable.flag_cateid_9,
    			R.drawable.flag_cateid_9,
    			R.drawable.flag_cateid_9,
    			R.drawable.flag_cateid_9,
    			R.drawable.flag_cateid_9,
    			R.drawable.flag_cateid_9,
    			R.drawable.flag_cateid_9,
    			R.drawable.flag_cateid_9,
    			R.drawable.flag_cateid_9,
    			R.drawable.flag_cateid_9,
    			R.drawable.flag_cateid_9,
    			R.drawable.flag_cateid_9,
    			R.drawable.flag_cateid_9,
    			R.drawable.flag_cateid_9,
    			R.drawable.flag_cateid_9,
    			R.drawable.flag_cateid_9,
    			R.drawable.flag_cateid_9,
    			R.drawable.flag_cateid_9,
    			R.drawable.flag_cateid_9,
    			R.drawable.flag_cateid_9,
    		},

			{
    			R.drawable.flag_cateid_10,
    			R.drawable.flag_cateid_10,
    			R.drawable.flag_cateid_10,
    			R.drawable.flag_cateid_1004,
    			R.drawable.flag_cateid_10,
    			R.drawable.flag_cateid_10,
    			R.drawable.flag_cateid_10,
    			R.drawable.flag_cateid_1010,
    			R.drawable.flag_cateid_1011,
    			R.drawable.flag_cateid_1012,
    			R.drawable.flag_cateid_1013,
    			R.drawable.flag_cateid_1014,
    			R.drawable.flag_cateid_10,
    			R.drawable.flag_cateid_10,
    			R.drawable.flag_cateid_1017,
    			R.drawable.flag_cateid_1018,
    			R.drawable.flag_cateid_10,
    			R.drawable.flag_cateid_1020,
    			R.drawable.flag_cateid_1021,
    			R.drawable.flag_cateid_10,
    		},

			{
    			R.drawable.flag_cateid_17,
    			R.drawable.flag_cateid_17,
    			R.drawable.flag_cateid_17,
    			R.drawable.flag_cateid_17,
    			R.drawable.flag_cateid_17,
    			R.drawable.flag_cateid_17,
    			R.drawable.flag_cateid_17,
    			R.drawable.flag_cateid_17,
    			R.drawable.flag_cateid_17,
    			R.drawable.flag_cateid_17,
    			R.drawable.flag_cateid_17,
    			R.drawable.flag_cateid_17,
    			R.drawable.flag_cateid_17,
    			R.drawable.flag_cateid_17,
    			R.drawable.flag_cateid_17,
    			R.drawable.flag_cateid_17,
    			R.drawable.flag_cateid_17,
    			R.drawable.flag_cateid_17,
    			R.drawable.flag_cateid_17,
    			R.drawable.flag_cateid_17,
    			R.drawable.flag_cateid_17,
    			R.drawable.flag_cateid_17,
    			R.drawable.flag_cateid_17,
    		},

			{
    			R.drawable.flag_cateid_12,
    			R.drawable.flag_cateid_12,
    			R.drawable.flag_cateid_12,
    			R.drawable.flag_cateid_12,
    			R.drawable.flag_cateid_12,
    			R.drawable.flag_cateid_12,
    			R.drawable.flag_cateid_12,
    			R.drawable.flag_cateid_12,
    			R.drawable.flag_cateid_12,
    			R.drawable.flag_cateid_12,
    			R.drawable.flag_cateid_12,
    			R.drawable.flag_cateid_12,
    			R.drawable.flag_cateid_12,
    		},

			{
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    			R.drawable.flag_cateid_13,
    		},

			{
    			R.drawable.flag_cateid_14,
    			R.drawable.flag_cateid_14,
    			R.drawable.flag_cateid_14,
    			R.drawable.flag_cateid_14,
    			R.drawable.flag_cateid_14,
    			R.drawable.flag_cateid_14,
    			R.drawable.flag_cateid_14,
    			R.drawable.flag_cateid_14,
    			R.drawable.flag_cateid_14,
    			R.drawable.flag_cateid_14,
    			R.drawable.flag_cateid_14,
    			R.drawable.flag_cateid_14,
    			R.drawable.flag_cateid_14,
    			R.drawable.flag_cateid_14,
    			R.drawable.flag_cateid_14,
    			R.drawable.flag_cateid_14,
    			R.drawable.flag_cateid_14,
    			R.drawable.flag_cateid_14,
    		},

			{
    			R.drawable.flag_cateid_15,
    			R.drawable.flag_cateid_15,
    			R.drawable.flag_cateid_15,
    			R.drawable.flag_cateid_15,
    			R.drawable.flag_cateid_15,
    			R.drawable.flag_cateid_15,
    			R.drawable.flag_cateid_15,
    			R.drawable.flag_cateid_15,
    			R.drawable.flag_cateid_15,
    			R.drawable.flag_cateid_15,
    			R.drawable.flag_cateid_15,
    			R.drawable.flag_cateid_15,
    			R.drawable.flag_cateid_15,
    			R.drawable.flag_cateid_15,
    			R.drawable.flag_cateid_15,
    			R.drawable.flag_cateid_15,
    		},

			{
    			R.drawable.flag_nuoc_ngoai,
    		},

			{
    			R.drawable.flag_nha_cao_tang,
    			R.drawable.flag_nhieu_viec_lam,
    		},

			{
    			R.drawable.flag_cateid_3_khac,
    		},
	};
    /**
     * Selected counterpart of arrListChiTietIdFlag with rows in the same order, for example row 3
     * opens with flag_cateid_1621_select where the unselected table opens that row with
     * flag_cateid_1621. Rows differ in length, from one entry in the last row to dozens in others,
     * so any index into a row has to be checked against that row's own length.
     */
    public static final int[][] arrListChiTietIdFlagSelect = new int[][]{

			{
    			R.drawable.flag_cateid_1_select,
    			R.drawable.flag_cateid_1_select,
    			R.drawable.flag_cateid_1_select,
    			R.drawable.flag_cateid_1_select,
    			R.drawable.flag_cateid_1_select,
    			R.drawable.flag_cateid_1_select,
    			R.drawable.flag_cateid_1_select,
    			R.drawable.flag_cateid_1_select,
    			R.drawable.flag_cateid_1_select,
    			R.drawable.flag_cateid_1_select,
    			R.drawable.flag_cateid_1_select,
    			R.drawable.flag_cateid_1_select,
    			R.drawable.flag_cateid_113_select,
    			R.drawable.flag_cateid_1_select,
    			R.drawable.flag_cateid_1_select,
    			R.drawable.flag_cateid_1_select,
    			R.drawable.flag_cateid_1_select,
    			R.drawable.flag_cateid_1_select,
    			R.drawable.flag_cateid_1_select,
    			R.drawable.flag_cateid_1_select,
    			R.drawable.flag_cateid_121_select,
    			R.drawable.flag_cateid_122_select,
    			R.drawable.flag_cateid_1_select,
    			R.drawable.flag_cateid_124_select,
    			R.drawable.flag_cateid_1_select,
    			R.drawable.flag_cateid_1_select,
			},

        	{
    			R.drawable.flag_cateid_240_select,
    			R.drawable.flag_cateid_2_select,
    			R.drawable.flag_cateid_2_select,
    			R.drawable.flag_cateid_2_select,
    			R.drawable.flag_cateid_2_select,
    			R.drawable.flag_cateid_2_select,
    			R.drawable.flag_cateid_2_select,
    			R.drawable.flag_cateid_207_select,
    			R.drawable.flag_cateid_2_select,
    			R.drawable.flag_cateid_2_select,
    			R.drawable.flag_cateid_210_select,
    			R.drawable.flag_cateid_2_select,
    			R.drawable.flag_cateid_2_select,
    			R.drawable.flag_cateid_2_select,
    			R.drawable.flag_cateid_2_select,
    			R.drawable.flag_cateid_2_select,
    			R.drawable.flag_cateid_2_select,
    			R.drawable.flag_cateid_2_select,
    			R.drawable.flag_cateid_218_select,
    			R.drawable.flag_cateid_2_select,
    			R.drawable.flag_cateid_2_select,
    			R.drawable.flag_cateid_2_select,
    			R.drawable.flag_cateid_222_select,
    			R.drawable.flag_cateid_223_select,
    			R.drawable.flag_cateid_224_select,
    			R.drawable.flag_cateid_2_select,
    			R.drawable.flag_cateid_2_select,
    			R.drawable.flag_cateid_227_select,
    			R.drawable.flag_cateid_2_select,
    			R.drawable.flag_cateid_2_select,
    			R.drawable.flag_cateid_230_select,
    			R.drawable.flag_cateid_2_select,
    			R.drawable.flag_cateid_2_select,
    			R.drawable.flag_cateid_233_select,
    			R.drawable.flag_cateid_234_select,
    			R.drawable.flag_cateid_2_select,
    			R.drawable.flag_cateid_2_select,
    			R.drawable.flag_cateid_2_select,
    			R.drawable.flag_cateid_2_select,
        	},

			{
    			R.drawable.flag_cateid_3_select,
    			R.drawable.flag_cateid_3_select,
    			R.drawable.flag_cateid_3_select,
    			R.drawable.flag_cateid_304_select,
    			R.drawable.flag_cateid_3_select,
    			R.drawable.flag_cateid_3_select,
    			R.drawable.flag_cateid_3_select,
    			R.drawable.flag_cateid_3_select,
    			R.drawable.flag_cateid_3_select,
    			R.drawable.flag_cateid_3_select,
    			R.drawable.flag_cateid_3_select,
    			R.drawable.flag_cateid_3_select,
    			R.drawable.flag_cateid_3_select,
    			R.drawable.flag_cateid_3_select,
    			R.drawable.flag_cateid_3_select,
    			R.drawable.flag_cateid_3_select,
    			R.drawable.flag_cateid_3_select,
    			R.drawable.flag_cateid_3_select,
    			R.drawable.flag_cateid_3_select,
    			R.drawable.flag_cateid_3_select,
    			R.drawable.flag_cateid_3_select,
    			R.drawable.flag_cateid_322_select,
    			R.drawable.flag_cateid_323_select,
    			R.drawable.flag_cateid_3_select,
    			R.drawable.flag_cateid_3_select,
    		},

			{
    			R.drawable.flag_cateid_1621_select,
    			R.drawable.flag_cateid_503_select,
    			R.drawable.flag_cateid_1622_select,
    			R.drawable.flag_cateid_1607_select,
    			R.drawable.flag_cateid_1619_select,
    			R.drawable.flag_cateid_1608_select,
    			R.drawable.flag_cateid_1612_select,
    			R.drawable.flag_cateid_16_select,
    		},

			{
    			R.drawable.flag_cateid_4_select,
    			R.drawable.flag_cateid_4_select,
    			R.drawable.flag_cateid_4_select,
    			R.drawable.flag_cateid_404_select,
    			R.drawable.flag_cateid_4_select,
    			R.drawable.flag_cateid_4_select,
    			R.drawable.flag_cateid_4_select,
    			R.drawable.flag_cateid_4_select,
    			R.drawable.flag_cateid_4_select,
    			R.drawable.flag_cateid_4_select,
    			R.drawable.flag_cateid_4_select,
    			R.drawable.flag_cateid_4_select,
    			R.drawable.flag_cateid_4_select,
    		},

			{
    			R.drawable.flag_cateid_1901_select,
    			R.drawable.flag_cateid_1902_select,
    			R.drawable.flag_cateid_19_select,
    			R.drawable.flag_cateid_19_select,
    			R.drawable.flag_cateid_19_select,
    			R.drawable.flag_cateid_1907_select,
    			R.drawable.flag_cateid_1908_select,
    			R.drawable.flag_cateid_19_select,
    			R.drawable.flag_cateid_1901_select,
    			R.drawable.flag_cateid_1902_select,
    			R.drawable.flag_cateid_19_select,
    			R.drawable.flag_cateid_19_select,
    			R.drawable.flag_cateid_1907_select,
    			R.drawable.flag_cateid_19_select,
    			R.drawable.flag_cateid_1908_select,
    			R.drawable.flag_cateid_19_select,
    		},

			{
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    			R.drawable.flag_cateid_18_select,
    		},

			{
    			R.drawable.flag_cateid_514_select,
    			R.drawable.flag_cateid_503_select,
    			R.drawable.flag_cateid_502_select,
    			R.drawable.flag_cateid_502_select,
    			R.drawable.flag_cateid_503_select,
    			R.drawable.flag_cateid_504_select,
    			R.drawable.flag_cateid_5_select,
    			R.drawable.flag_cateid_506_select,
    			R.drawable.flag_cateid_5_select,
    			R.drawable.flag_cateid_5_select,
    			R.drawable.flag_cateid_5_select,
    			R.drawable.flag_cateid_510_select,
    			R.drawable.flag_cateid_5_select,
    			R.drawable.flag_cateid_5_select,
    			R.drawable.flag_cateid_5_select,
    		},

			{
    			R.drawable.flag_cateid_601_select,
    			R.drawable.flag_cateid_602_select,
    			R.drawable.flag_cateid_6_select,
    			R.drawable.flag_cateid_6_select,
    			R.drawable.flag_cateid_6_select,
    			R.drawable.flag_cateid_6_select,
    			R.drawable.flag_cateid_6_select,
    			R.drawable.flag_cateid_6_select,
    			R.drawable.flag_cateid_6_select,
    		},

			{
    			R.drawable.flag_cateid_701_select,
    			R.drawable.flag_cateid_7_select,
    			R.drawable.flag_cateid_703_select,
    			R.drawable.flag_cateid_704_select,
    			R.drawable.flag_cateid_7_select,
    			R.drawable.flag_cateid_706_select,
    			R.drawable.flag_cateid_7_select,
    			R.drawable.flag_cateid_7_select,
    			R.drawable.flag_cateid_7_select,
    		},

			{
    			R.drawable.flag_cateid_8_select,
    			R.drawable.flag_cateid_8_select,
    			R.drawable.flag_cateid_8_select,
    			R.drawable.flag_cateid_8_select,
    			R.drawable.flag_cateid_8_select,
    			R.drawable.flag_cateid_8_select,
    			R.drawable.flag_cateid_8_select,
    			R.drawable.flag_cateid_8_select,
    			R.drawable.flag_cateid_8_select,
    			R.drawable.flag_cateid_8_select,
    			R.drawable.flag_cateid_8_select,
    			R.drawable.flag_cateid_8_select,
    			R.drawable.flag_cateid_8_select,
    			R.drawable.flag_cateid_8_select,
    			R.drawable.flag_cateid_8_select,
    		},

			{
    			R.drawable.flag_cateid_924_select,
    			R.drawable.flag_cateid_9_select,
    			R.drawable.flag_cateid_9_select,
    			R.drawable.flag_cateid_9_select,
    			R.drawable.flag_cateid_9_select,
    			R.drawable.flag_cateid_9_select,
    			R.drawable.flag_cateid_9_select,
    			R.drawable.flag_cateid_9_select,
    			R.drawable.flag_cateid_9_select,
    			R.drawable.flag_cateid_9_select,
    			R.drawable.flag_cateid_9_select,
    			R.drawable.flag_cateid_9_select,
    			R.drawable.flag_cateid_9_select,
    			R.drawable.flag_cateid_9_select,
    			R.drawable.flag_cateid_9_select,
    			R.drawable.flag_cateid_9_select,
    			R.drawable.flag_cateid_9_select,
    			R.drawable.flag_cateid_9_select,
    			R.drawable.flag_cateid_9_select,
    			R.drawable.flag_cateid_9_select,
    			R.drawable.flag_cateid_9_select,
    			R.drawable.flag_cateid_9_select,
    		},

			{
    			R.drawable.flag_cateid_10_select,
    			R.drawable.flag_cateid_10_select,
    			R.drawable.flag_cateid_10_select,
    			R.drawable.flag_cateid_1004_select,
    			R.drawable.flag_cateid_10_select,
    			R.drawable.flag_cateid_10_select,
    			R.drawable.flag_cateid_10_select,
    			R.drawable.flag_cateid_1010_select,
    			R.drawable.flag_cateid_1011_select,
    			R.drawable.flag_cateid_1012_select,
    			R.drawable.flag_cateid_1013_select,
    			R.drawable.flag_cateid_1014_select,
    			R.drawable.flag_cateid_10_select,
    			R.drawable.flag_cateid_10_select,
    			R.drawable.flag_cateid_1017_select,
    			R.drawable.flag_cateid_1018_select,
    			R.drawable.flag_cateid_10_select,
    			R.drawable.flag_cateid_1020_select,
    			R.drawable.flag_cateid_1021_select,
    			R.drawable.flag_cateid_10_select,
    		},

			{
    			R.drawable.flag_cateid_17_select,
    			R.drawable.flag_cateid_17_select,
    			R.drawable.flag_cateid_17_select,
    			R.drawable.flag_cateid_17_select,
    			R.drawable.flag_cateid_17_select,
    			R.drawable.flag_cateid_17_select,
    			R.drawable.flag_cateid_17_select,
    			R.drawable.flag_cateid_17_select,
    			R.drawable.flag_cateid_17_select,
    			R.drawable.flag_cateid_17_select,
    			R.drawable.flag_cateid_17_select,
    			R.drawable.flag_cateid_17_select,
    			R.drawable.flag_cateid_17_select,
    			R.drawable.flag_cateid_17_select,
    			R.drawable.flag_cateid_17_select,
    			R.drawable.flag_cateid_17_select,
    			R.drawable.flag_cateid_17_select,
    			R.drawable.flag_cateid_17_select,
    			R.drawable.flag_cateid_17_select,
    			R.drawable.flag_cateid_17_select,
    			R.drawable.flag_cateid_17_select,
    			R.drawable.flag_cateid_17_select,
    			R.drawable.flag_cateid_17_select,
    		},

			{
    			R.drawable.flag_cateid_12_select,
    			R.drawable.flag_cateid_12_select,
    			R.drawable.flag_cateid_12_select,
    			R.drawable.flag_cateid_12_select,
    			R.drawable.flag_cateid_12_select,
    			R.drawable.flag_cateid_12_select,
    			R.drawable.flag_cateid_12_select,
    			R.drawable.flag_cateid_12_select,
    			R.drawable.flag_cateid_12_select,
    			R.drawable.flag_cateid_12_select,
    			R.drawable.flag_cateid_12_select,
    			R.drawable.flag_cateid_12_select,
    			R.drawable.flag_cateid_12_select,
    		},

			{
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    			R.drawable.flag_cateid_13_select,
    		},

			{
    			R.drawable.flag_cateid_14_select,
    			R.drawable.flag_cateid_14_select,
    			R.drawable.flag_cateid_14_select,
    			R.drawable.flag_cateid_14_select,
    			R.drawable.flag_cateid_14_select,
    			R.drawable.flag_cateid_14_select,
    			R.drawable.flag_cateid_14_select,
    			R.drawable.flag_cateid_14_select,
    			R.drawable.flag_cateid_14_select,
    			R.drawable.flag_cateid_14_select,
    			R.drawable.flag_cateid_14_select,
    			R.drawable.flag_cateid_14_select,
    			R.drawable.flag_cateid_14_select,
    			R.drawable.flag_cateid_14_select,
    			R.drawable.flag_cateid_14_select,
    			R.drawable.flag_cateid_14_select,
    			R.drawable.flag_cateid_14_select,
    			R.drawable.flag_cateid_14_select,
    		},

			{
    			R.drawable.flag_cateid_15_select,
    			R.drawable.flag_cateid_15_select,
    			R.drawable.flag_cateid_15_select,
    			R.drawable.flag_cateid_15_select,
    			R.drawable.flag_cateid_15_select,
    			R.drawable.flag_cateid_15_select,
    			R.drawable.flag_cateid_15_select,
    			R.drawable.flag_cateid_15_select,
    			R.drawable.flag_cateid_15_select,
    			R.drawable.flag_cateid_15_select,
    			R.drawable.flag_cateid_15_select,
    			R.drawable.flag_cateid_15_select,
    			R.drawable.flag_cateid_15_select,
    			R.drawable.flag_cateid_15_select,
    			R.drawable.flag_cateid_15_select,
    			R.drawable.flag_cateid_15_select,
    		},

			{
    			R.drawable.flag_nuoc_ngoai_select,
    		},

			{
    			R.drawable.flag_nha_cao_tang_select,
    			R.drawable.flag_nhieu_viec_lam_select,
    		},

			{
    			R.drawable.flag_cateid_3_khac_select,
    		},
	};
	
	/**
	 * The hosting Activity, stored by every constructor before initView runs, because initView
	 * reads it for the inflater and the divider drawables.
	 */
	private Activity context;
	/**
	 * inflate with this view as root attaches the inflated children to this LinearLayout and
	 * returns the root, so layout refers to this view itself.
	 */
	private View layout;
	private ExpandableListView lv;
	/**
	 * Reads arrItem through the outer instance on every call, so the new list that initDataDefault
	 * assigns is seen by the adapter without handing it over.
	 */
	private ExpAdapter adapter;
	private ProgressBar progressBar;
	/**
	 * Packed ExpandableListView position, not a flat row index; holds the last value given to
	 * setCheckedPosition(long), stays 0 until then, and is not reset by clearCheckedPosition.
	 */
	private long _checkedPosition;
	/**
	 * Group around which unCheckAllIgnoreThis last cleared the others; starting at -1 means the
	 * first call always clears, since no group has that position.
	 */
	private int nPosGroupFocus = -1;
	/**
	 * When false, child rows hide their check image and group rows hide the whole check panel,
	 * which also puts the panel's click handler out of reach.
	 */
	private boolean bShowCheck = true;
	/**
	 * Group last expanded or collapsed; the timers read it only when they finish, so if a second
	 * expand or collapse lands first, both timers mark that later group.
	 */
	private int posFocus = -1;
	/**
	 * The tree model: one TreeItemGroup per top-level category, each holding its TreeItemChild
	 * list. All tick state lives in the isSelect flags here, apart from the single row the list
	 * view marks through setCheckedPosition.
	 */
	private ArrayList<TreeItemGroup> arrItem = new ArrayList<TreeItemGroup>();
	/**
	 * Title of the group last picked by check(), or the first group's title after initDataDefault
	 * builds the tree; check() leaves it unchanged when nothing is ticked.
	 */
	public String sTitleCheckNow = "";
	/**
	 * Result of the last check() or getCateId(): ticked child ids joined by commas,
	 * Data.Commercial_Category_parentId for group 0, "atm" for the last group, or empty after a
	 * check() that finds no tick.
	 */
	public String arrIdCheckNow = "";
	/**
	 * Same drawable as the last entry of arrListIdFlag, the entry getCateId and addFlagId fall
	 * back to when an index runs past the table.
	 */
	public static int    BACKGROUND_MAC_DINH = R.drawable.flag_cateid_3_khac;
	/**
	 * Static, so it is shared by every instance and readable by the static getIdFlag. Keys are one
	 * child id or a comma-joined id list, values are indexes into arrListIdFlag; getCateId
	 * replaces it with a new map, except on the last-group path, which returns first and leaves
	 * the previous map in place.
	 */
	public static HashMap<String,Integer>hashMapFlagId;
	/**
	 * Position of flag_nha_cao_tang in both arrListIdFlag and arrListIdFlagSelect.
	 */
	public static final int INDEX_NHA_CAO_TANG=19;
	
	/**
	 * Each constructor passes its arguments to LinearLayout, stores the Activity and only then
	 * calls initView, which needs context set.
	 */
	public ViewDisplayCategoryTreeStyle(Activity context) {
		super(context);
		this.context=context;
		initView();
	}
	
	public ViewDisplayCategoryTreeStyle(Activity context, AttributeSet attrs) {
		super(context,attrs);
		this.context=context;
		initView();
	}
	
	public ViewDisplayCategoryTreeStyle(Activity context, AttributeSet attrs,int defStyle) {
	      super(context, attrs, defStyle);
	      this.context=context;
	      initView();
	}

	/**
	 * Inflates the tree layout into this view, sets up the list and attaches ExpAdapter, then
	 * wires three listeners: expand and collapse each start a timeWaitNotify that later marks the
	 * touched group as the list's checked row, and a child click flips that child's tick and
	 * updates its group's tick.
	 */
	private void initView(){
		LayoutInflater layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout=layoutInflater.inflate(R.layout.view_display_tree, this);
		
		// R.layout.view_display_tree has to contain both ids looked up here, since lv is used
		// right away and a null result would fail at setChildDivider.
		progressBar=(ProgressBar)layout.findViewById(R.id.view_display_tree_progressbar);
		
		lv=(ExpandableListView)layout.findViewById(R.id.view_display_tree_expandableListView);
		lv.setChildDivider(context.getResources().getDrawable(R.drawable.tree_divider)); 
		lv.setDivider(context.getResources().getDrawable(R.drawable.tree_divider)); 
		// ListView.setDivider resets the divider height to the drawable's own height, so this call
		// has to come after both setDivider calls for the 2 px height to hold.
		lv.setDividerHeight(2); 
		// Single choice mode makes each setItemChecked(..., true) in setCheckedPosition replace
		// the row checked before it.
		lv.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
		// getContext() returns the Activity given to super, so the adapter inflates rows with the
		// same context as initView.
		adapter=new ExpAdapter(getContext());
		lv.setAdapter(adapter);
		
		lv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			public void onGroupExpand(int groupPosition) {
				// The checked row is set by a CountDownTimer 100 ms later rather than here;
				// onFinish reads posFocus at that time, not the value stored now.
				posFocus=groupPosition;
				timeWaitNotify timer=new timeWaitNotify(100,100);
				timer.start();
			}
		});
		lv.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			public void onGroupCollapse(int groupPosition) {
				posFocus=groupPosition;
				// Collapse waits 500 ms before marking the group, five times the expand delay.
				timeWaitNotify timer=new timeWaitNotify(500,500);
				timer.start();
			}
		});
        lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition,int childPosition,long id) {
            	// Toggles this child's tick. Example: a group with children A, B, C where A and B
            	// are ticked; ticking C leaves no unticked child, so the loop below ticks the
            	// group as well. Unticking any child instead unticks the group.
            	arrItem.get(groupPosition).arrItemChild.get(childPosition).isSelect= !(arrItem.get(groupPosition).arrItemChild.get(childPosition).isSelect);
            	if(arrItem.get(groupPosition).arrItemChild.get(childPosition).isSelect){
            		// bo check tat ca cac muc khac
            		unCheckAllIgnoreThis(groupPosition);
            		// check nhom khi tat ca cac muc con duoc chon
            		boolean bKq=true;
            		// Stops at the first unticked child; the group tick is set only when the scan
            		// finds none, and a group already ticked stays ticked.
            		for(int i=0;i<arrItem.get(groupPosition).arrItemChild.size();i++){
            			if(!arrItem.get(groupPosition).arrItemChild.get(i).isSelect){
            				bKq=false;
            				break;
            			}
            		}
            		if(bKq)arrItem.get(groupPosition).isSelect=true;
            	}
            	else arrItem.get(groupPosition).isSelect=false;
            	// Invalidating makes the list rebind every visible row from arrItem, so cleared
            	// ticks in other groups and this group's own tick show at once.
            	adapter.notifyDataSetInvalidated();
            	
            	// Reselects the clicked child and calls expandGroup after the invalidation so the
            	// child's group stays open and the child in view.
            	lv.setSelectedChild(groupPosition, childPosition, false);
            	lv.expandGroup(groupPosition);
                // Returning false reports the click to ExpandableListView as not consumed by this
                // listener.
                return false;
            }
        });
	}
	
	/** an hien check hay khong */
	public void setInviCheckBox(boolean bShow){
		// No refresh is started here; visible rows keep their current look until the adapter
		// rebinds them, for example after the next notifyDataSetInvalidated.
		bShowCheck= bShow;
	}
	
	/** get vi tri checked */
	public long getCheckedPosition(){
		// The value is packed; ExpandableListView.getPackedPositionGroup and
		// getPackedPositionChild split it into its parts.
		return _checkedPosition;
	}
	
	/**
	 * Overload choice matters: an int argument, such as posFocus from timeWaitNotify, lands here
	 * and is packed as a group position, while a long argument goes straight to the packed
	 * overload.
	 */
	public void setCheckedPosition(int groupPosition){
		long packedPosition=ExpandableListView.getPackedPositionForGroup(groupPosition);
		setCheckedPosition(packedPosition);
	}
	
	/**
	 * Packs a group and child pair, for example group 2 child 0, into one long before delegating.
	 */
	public void setCheckedPosition(int groupPosition,int childPosition){
		long packedPosition=ExpandableListView.getPackedPositionForChild(groupPosition, childPosition);
		setCheckedPosition(packedPosition);
	}
	
	/** set vi tri checked, cuon toi vi tri do neu dang bi an */
	public void setCheckedPosition(long position){
		// Converts the packed position to the row's current flat index, which shifts as groups
		// above it expand or collapse, before checking that row.
		int flatPosition=lv.getFlatListPosition(position);
		lv.setItemChecked(flatPosition, true);
		_checkedPosition=position;

		// Scrolls only when the row lies outside the visible range; the scroll is posted to run
		// later on the UI thread's message loop rather than inside this call.
		if(flatPosition < lv.getFirstVisiblePosition()
				|| flatPosition > lv.getLastVisiblePosition()){
			lv.post(new Runnable() {
				public void run() {
					lv.setSelection(flatPosition);
				}
			});
		}
	}
	
	/** clear vi tri checked */
	public void clearCheckedPosition(){
		// Recomputes the flat index from the stored packed position, so it unchecks the same
		// logical row even if groups were expanded or collapsed since it was checked;
		// _checkedPosition itself is kept.
		int flatPosition=lv.getFlatListPosition(getCheckedPosition());
		lv.setItemChecked(flatPosition, false);
	}
	
	/**
	 * Builds arrItem only when it is null or empty, so later calls are ignored and existing ticks
	 * survive. Each ItemGroupCate becomes a group holding its sTitle, and each of its items a
	 * child with Title and catId. While building, arrCateLayer1 and each group's arrItem list must
	 * be non-null.
	 */
	public void initDataDefault(ArrayList<ItemGroupCate> arrCateLayer1){
		if(arrItem==null || arrItem.size()==0){
			arrItem=new ArrayList<TreeItemGroup>();
			for(int i=0;i<arrCateLayer1.size();i++){
				TreeItemGroup tree1=new TreeItemGroup();// group cate cap 1
				
				tree1.title=arrCateLayer1.get(i).sTitle;
				// The first group starts ticked, so a check() run before any user action reports
				// group 0 and takes the getCateId(0) path, or the "atm" path when it is the only
				// group.
				if(i==0){
					tree1.isSelect=true;
					sTitleCheckNow=tree1.title;
				}
				
				// Children keep the order of the source items, which fixes the child positions
				// that getCateId later uses as flag indexes.
				for(int j=0;j<arrCateLayer1.get(i).arrItem.size();j++){
					// group cate cap 2
					TreeItemChild itemChild=new TreeItemChild();
					
					itemChild.title=arrCateLayer1.get(i).arrItem.get(j).Title;
					itemChild.id=arrCateLayer1.get(i).arrItem.get(j).catId;
					
					tree1.arrItemChild.add(itemChild);
				}
				arrItem.add(tree1);
			}
		}
	}
	
	/**
	 * Unticks every group except nPosGroup, children and group flag alike, but only when nPosGroup
	 * differs from the group handled last time. Example: ticking a child in group 2 from the start
	 * clears groups 0, 1 and 3 onward; ticking another child in group 2 then skips the clearing
	 * and keeps nPosGroupFocus at 2.
	 */
	private void unCheckAllIgnoreThis(int nPosGroup){
		if(nPosGroupFocus==nPosGroup){
			
		}
		else{
			nPosGroupFocus=nPosGroup;
			if(arrItem!=null && arrItem.size()>0){
				for(int i=0;i<arrItem.size();i++){
					if(i!=nPosGroup){
						arrItem.get(i).unCheckAll();
						arrItem.get(i).isSelect=false;
					}									
				}
			}
		}
	}
	
	/**
	 * Collects ids of ticked children across all groups, group by group in child order. Returns
	 * null when there are no groups and an empty list when groups exist but nothing is ticked, so
	 * callers have to handle both.
	 */
	public  ArrayList<Integer> getIdCheck(){
		if(arrItem==null || arrItem.size()<=0)return null;
		ArrayList<Integer> arrKq=new ArrayList<Integer>();
		for(int i=0;i<arrItem.size();i++){
			for(int j=0;j<arrItem.get(i).arrItemChild.size();j++){
				if(arrItem.get(i).arrItemChild.get(j).isSelect){
					arrKq.add(arrItem.get(i).arrItemChild.get(j).id);
				}
			}
		}
		return arrKq;
	}
	/**
	 * Both icon getters return the drawables that open row 3 of arrListChiTietIdFlag and
	 * arrListChiTietIdFlagSelect.
	 */
	public static int getIconMayBayNho(){
		return R.drawable.flag_cateid_1621;
	}
	public static int getIconMayBayTo(){
		return R.drawable.flag_cateid_1621_select;
	}
	/**
	 * Builds a drawable resource name following the flag_cateid_ naming of the tables above: id
	 * 503 gives flag_cateid_503, and with select true flag_cateid_503_select. It only builds the
	 * string; whether such a drawable exists is not checked here.
	 */
	public static String getTenFileAnhCuaCateId(int id,boolean select){
		String tenFile="flag_cateid_";
		if(select)tenFile+=id+"_select";
		else tenFile+=id;
		return tenFile;
	}
	
	/**
	 * Fills arrIdCheckNow for group pos by one of three paths: the last group yields "atm" and
	 * returns before touching hashMapFlagId; group 0 yields Data.Commercial_Category_parentId and
	 * maps every other group's child-id list through addFlagId; any other group yields its ticked
	 * child ids joined by commas, each mapped to its child position. pos must be a valid group
	 * index.
	 */
	public void getCateId(int pos){
		// The last position is tested before anything else, so in a tree with a single group even
		// pos 0 takes this path.
		if(pos==arrItem.size()-1){
			arrIdCheckNow="atm";
			return;
		}
	
		StringBuilder sbKq=new StringBuilder();
		sbKq.append("");
		// A fresh map replaces the static one on each call past the first test, so earlier entries
		// vanish for every caller of getIdFlag, including other instances.
		hashMapFlagId=new HashMap<String,Integer>();
		hashMapFlagId.clear();
		// Group 0 ignores which of its children are ticked; the result is the single parent id,
		// and the map covers the other groups instead.
		if(pos==0){
			sbKq.append(""+Data.Commercial_Category_parentId);
			addFlagId();
		}
		else{
			int nDem=0;
			for(int i=0;i<arrItem.get(pos).arrItemChild.size();i++){
				if(arrItem.get(pos).arrItemChild.get(i).isSelect){
					
					// The child position doubles as an index into arrListIdFlag, clamped at 20.
					// Example: ticked children at positions 1 and 23 with ids 40 and 41 give
					// {"40"=1, "41"=20} and arrIdCheckNow "40,41".
					if(i<arrListIdFlag.length){
						hashMapFlagId.put(""+arrItem.get(pos).arrItemChild.get(i).id,i);
					}
					else{
						hashMapFlagId.put(""+arrItem.get(pos).arrItemChild.get(i).id,arrListIdFlag.length-1);
					}
					
					// nDem counts the ids appended so far, putting a comma before every id but the
					// first.
					if(nDem>0){
						sbKq.append(",");
					}
					nDem++;
					sbKq.append(""+arrItem.get(pos).arrItemChild.get(i).id);
				}
			}
		}
		arrIdCheckNow=sbKq.toString();
	}
	/**
	 * Called from the group 0 path of getCateId after the map is recreated. For each group from
	 * index 1 up, the last one included, the key is that group's child ids joined by commas and
	 * the value its group index minus one, clamped to 20. Example: group 1 with child ids 10 and
	 * 11 gives "10,11"=0, and group 23 would map to 20.
	 */
	private void addFlagId(){
		for(int i=1;i<adapter.getGroupCount();i++){
			StringBuilder sb=new StringBuilder();
			sb.append("");
			for(int j=0;j<adapter.getChildrenCount(i);j++){
				if(j>0)sb.append(",");
				// Every child is listed whether ticked or not, so the key describes the whole
				// group.
				sb.append(""+arrItem.get(i).arrItemChild.get(j).id);
			}
			if(i-1<arrListIdFlag.length){
				hashMapFlagId.put(sb.toString(),i-1);
			}
			else{
				hashMapFlagId.put(sb.toString(),arrListIdFlag.length-1);
			}
		}
	}
	/**
	 * Returns the static field itself, not a copy, so it is null before the first getCateId that
	 * builds a map and later reflects whichever instance rebuilt it last.
	 */
	public HashMap<String,Integer> getHashMapFlag(){
		return hashMapFlagId;
	}
	/**
	 * Walks the keys of hashMapFlagId, splitting each on commas and looking for the exact text of
	 * catId, and returns the index of the first key that holds it. HashMap iteration order is
	 * unspecified, so an id under two keys can yield either value. Returns 0 when the map is null
	 * or no key matches, which callers cannot tell from a real match at index 0. Example: with
	 * {"10,11"=0, "20,21"=1}, catId 21 returns 1.
	 */
	public static int getIdFlag(int catId){
		 int kq=0;
		 if(hashMapFlagId!=null){
		 for (Map.Entry<String, Integer> entry : hashMapFlagId.entrySet()){
			
			 String skey=entry.getKey();
			 if(skey!=null){
				String[] arrkey=skey.split(",");
				
				if(arrkey!=null){
					boolean TonTai=false;
				 	for(int i=0;i<arrkey.length;i++){
				 		// Compares whole split parts as strings, so catId 1 does not match a key
				 		// part "11".
				 		if(arrkey[i].equals(""+catId)){
				 			TonTai=true;
				 			kq=entry.getValue();
				 			break;
				 		}
				 	}
				 	if(TonTai){
				 		return kq;
				 	}
				} 
			}
		}
		}
		return kq;
	}
	/**
	 * Walks the groups in order and stops at the first one that is ticked or holds a ticked child.
	 * A ticked group sets the title and goes through getCateId; otherwise that group's ticked
	 * child ids are joined by commas straight into arrIdCheckNow, leaving hashMapFlagId untouched.
	 * If nothing is ticked, arrIdCheckNow ends empty and sTitleCheckNow keeps its old value.
	 */
	public void check(){
		
		// Cleared first so a run that finds no tick leaves an empty result instead of the previous
		// one.
		arrIdCheckNow="";
		// sbKq is shared across the loop but only receives ids from the group that ends it, since
		// a group that appends anything also hits the break.
		StringBuilder sbKq=new StringBuilder();
		sbKq.append("");
		
		//check neu node cha nao la select thi tra ve ten node cha do
		for(int i=0;i<arrItem.size();i++){   
			// A ticked group is taken even if a later group holds ticked children; group order
			// decides when several groups hold ticks.
			if (arrItem.get(i).isSelect){
				sTitleCheckNow=arrItem.get(i).title;
				this.getCateId(i);
				break;
			}
			else{
				//kiem tra xem node cha ay co node con nao duoc chon ko
				boolean kq=false;
				int nDem=0;
				for(int j=0;j<arrItem.get(i).arrItemChild.size();j++){
					
					if(arrItem.get(i).arrItemChild.get(j).isSelect){
						kq=true;
						if(nDem>0)sbKq.append(",");
						nDem++;
						sbKq.append(""+arrItem.get(i).arrItemChild.get(j).id);
					}
				}
				
				if(kq){
					sTitleCheckNow=arrItem.get(i).title;
					arrIdCheckNow=sbKq.toString();
					
					break;
				}
			}
			
		}
		
		
	}
	
	/**
	 * Renders straight from the outer arrItem: counts, titles and tick images all come from it,
	 * and getChild and getGroup return null, so code that needs a row's data has to read arrItem.
	 */
	public class ExpAdapter extends BaseExpandableListAdapter {
		private Context myContext;
		public ExpAdapter(Context context) {
			myContext = context;
		}
		public Object getChild(int groupPosition, int childPosition) {
	        return null;
		}
		public long getChildId(int groupPosition, int childPosition) {
	        return 0;
		}
		/**
		 * Reuses convertView when the list passes one back, so the image, its visibility and the
		 * title are all set on every call to overwrite what the row showed before.
		 */
		public View getChildView(final int groupPosition, final int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.child_row, null);
			}
			ImageView iv=(ImageView)convertView.findViewById(R.id.child_row_check_title);
			
			if(arrItem.get(groupPosition).arrItemChild.get(childPosition).isSelect){
				iv.setImageResource(R.drawable.tree_check);
			}
			else iv.setImageResource(R.drawable.tree_uncheck);
			
			if(!bShowCheck)iv.setVisibility(GONE);
			else iv.setVisibility(VISIBLE);
			
			TextView tvPlayerName = (TextView) convertView.findViewById(R.id.child_row_title);
			tvPlayerName.setText(arrItem.get(groupPosition).arrItemChild.get(childPosition).title);	
			return convertView;
		}
		/**
		 * Counts are read live from arrItem, so they follow it after initDataDefault replaces the
		 * list.
		 */
		public int getChildrenCount(int groupPosition) {
	        return arrItem.get(groupPosition).arrItemChild.size();
		}
		public Object getGroup(int groupPosition) {
	        return null;
		}
		
		public int getGroupCount() {
	        return arrItem.size();
		}
		public long getGroupId(int groupPosition) {
	        return 0;
		}
		/**
		 * Binds a group row and installs a new click handler on its check panel on each call, so a
		 * recycled row's handler always captures the current groupPosition.
		 */
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.group_row, null);
			}
			TextView tvGroupName = (TextView) convertView.findViewById(R.id.group_row_title);
			tvGroupName.setText(arrItem.get(groupPosition).title);
			
			// Final because the click handler below captures it to change the image at once.
			final ImageView iv=(ImageView)convertView.findViewById(R.id.group_row_check_title);
			
			if(arrItem.get(groupPosition).isSelect){
				iv.setImageResource(R.drawable.tree_check);
			}
			else iv.setImageResource(R.drawable.tree_uncheck);
			
			// Clicks on this panel toggle the group's tick; clicks elsewhere on the row go to the
			// list view's own expand and collapse handling.
			LinearLayout panelCheck=(LinearLayout)convertView.findViewById(R.id.group_row_panel_check_title);
			panelCheck.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Ticking a group clears the other groups, subject to the nPosGroupFocus skip,
					// and calls setSelect(true) on it; unticking also runs unCheckAllIgnoreThis,
					// then unticks all of the group's children.
					arrItem.get(groupPosition).isSelect=!(arrItem.get(groupPosition).isSelect);
					if(arrItem.get(groupPosition).isSelect){
						unCheckAllIgnoreThis(groupPosition);
						arrItem.get(groupPosition).setSelect(true);
						iv.setImageResource(R.drawable.tree_check);  
					}
					else{
						unCheckAllIgnoreThis(groupPosition);
						arrItem.get(groupPosition).unCheckAll();
						iv.setImageResource(R.drawable.tree_uncheck);  
					}
					// The image is set directly for quick feedback, then notifyDataSetInvalidated
					// rebinds every visible row so other groups and the children show their new
					// ticks.
					iv.refreshDrawableState();
					notifyDataSetInvalidated();
				}
			});
			if(!bShowCheck)panelCheck.setVisibility(GONE);
			else panelCheck.setVisibility(VISIBLE);
			
			return convertView;
		}
		
		public boolean hasStableIds() {
	        return true;
		}
		/**
		 * Has to stay true for the child click listener in initView to fire, since the list treats
		 * children reported as unselectable as disabled.
		 */
		public boolean isChildSelectable(int groupPosition, int childPosition) {
	        return true;
		}
	}
	/**
	 * Only flips between GONE and VISIBLE; a bar left INVISIBLE is changed by neither this method
	 * nor hideLoading.
	 */
	private void showLoading(){
		if(progressBar!=null && progressBar.getVisibility()==View.GONE)progressBar.setVisibility(View.VISIBLE);	
	}
	private void hideLoading(){
		if(progressBar!=null && progressBar.getVisibility()==View.VISIBLE)progressBar.setVisibility(View.GONE);	
	}
	
	/**
	 * A CountDownTimer used as a one-shot delay: onTick does nothing and onFinish marks posFocus
	 * as the checked group. Its callbacks run on the thread that created it, here the UI thread
	 * inside the expand and collapse listeners.
	 */
	public class timeWaitNotify extends CountDownTimer{

		public timeWaitNotify(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			setCheckedPosition(posFocus);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			
		}
	}
}
