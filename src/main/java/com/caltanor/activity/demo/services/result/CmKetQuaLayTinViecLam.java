/*
 * Carries one job posting record and converts its semicolon-separated image names into links with
 * ViecLamTimViecServiceSecurity.getLinkAnhTrongTinViecLam. getDanhSachAnh returns the converted
 * links rejoined with ";". getDanhSachLinkAnhCuThe returns a list of converted image entries
 * followed by the raw imageLink entries. Both methods skip empty segments.
 */
package com.caltanor.activity.demo.services.result;

import com.google.gson.Gson;
import com.caltanor.activity.demo.services.request.ViecLamTimViecServiceSecurity;

import java.util.ArrayList;

public class CmKetQuaLayTinViecLam extends CmObject
{
	public int id;
	public String category;
	public String categoryId;
	public String jobTitle;
	public String company;
	public String companyInfo;
	public double longtitude;
	public double latitude;
	public String jobDescription; 
	public int workLocationId;
	public String workLocation;
	public String companyAddress;
	public String jobLevel;
	public String deadline;
	public int quantity;
	public String minSalary;
	public String maxSalary;
	public String salary;
	public String jobLevelId;
	public String jobRequirement;
	public String contactInfo;
	public String phone;
	public String email;
	public String website;
	public String createDate;
	public String exDate;
	public String extendDate;
	public String updateDate;
	public String sessionId;
	public String video;
	public String image;
	public String accountId;
	public String imageLink;
	
	public String toString()
	{
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	
	/**
	 * Example: image "a.png;;b.png" becomes "link(a.png);link(b.png)". A null image returns "". A
	 * conversion exception is swallowed and the partial string is returned.
	 */
	public String getDanhSachAnh()
	{
		StringBuilder kq = new StringBuilder();
		kq.append("");
		if(image != null)
		{
			try
			{
				String arr[] = image.split(";");
				if(arr != null)
					for(int i = 0; i < arr.length; i++)
						if(arr[i] != null && arr[i].length() > 0)
						{
							if(kq.toString().length() > 0)
								kq.append(";");
							kq.append(ViecLamTimViecServiceSecurity.getLinkAnhTrongTinViecLam(arr[i]));
						}
			}catch (Exception e) {
			}			
		}
		return kq.toString();
	}
	
	/**
	 * Unlike the rao vat version, empty segments are skipped here rather than kept as "", so list
	 * positions do not mirror the source string.
	 */
	public ArrayList<String> getDanhSachLinkAnhCuThe()
	{
		ArrayList<String> kq = new ArrayList<String>();
		if(image != null)
		{
			try
			{
				String arr[] = image.split(";");
				if(arr != null)
					for(int i = 0; i < arr.length; i++)
						if(arr[i] != null && arr[i].length() > 0)
							kq.add(ViecLamTimViecServiceSecurity.getLinkAnhTrongTinViecLam(arr[i]));
			}catch (Exception e) {
			}			
		}
		
		if(imageLink == null || imageLink.length() <= 0)
			return kq;
		String arrLink[] = imageLink.split(";");
		if(arrLink == null || arrLink.length <= 0)
			return kq;
		for(int i = 0; i < arrLink.length; i++)
		{
			if(arrLink[i] != null && arrLink[i].length() > 0)
			{
				// Entries from imageLink are added unchanged, without the link conversion applied
				// to the image entries.
				kq.add(arrLink[i]);
			}
		}
		return kq;
	}
}
