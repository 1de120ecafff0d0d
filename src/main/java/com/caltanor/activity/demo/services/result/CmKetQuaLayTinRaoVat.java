/*
 * Carries one classified ad record and converts its image names into links through
 * RaoVatServiceSecurity.getLinkAnhTrongTinRaoVat. The image field holds names separated by
 * semicolons. getDanhSachAnh rejoins the converted links into one semicolon string and drops empty
 * entries. getDanhSachLinkAnhCuThe returns a list built from image and then imageLink, and keeps
 * empty entries as empty strings.
 */
package com.caltanor.activity.demo.services.result;

import com.google.gson.Gson;
import com.caltanor.activity.demo.services.request.RaoVatServiceSecurity;

import java.util.ArrayList;

public class CmKetQuaLayTinRaoVat extends CmObject{
	public int id;
	public String phone;
	public String name;
	public String email;
	public String title;
	public String description;
	public String image;
	public double longtitude;
	public double latitude;
	public String address;
	public String extendDate;
	public String createDate;
	public String updateDate;
	public String status;
	public String exDate;
	public String categoryId;
	public String updatedBy;
	
	public String skill;
	public String salary;
	public String area;
	public String gender;
	public String cv;
	public String birthday;
	public String experience;
	public String education;
	public String foreignLanguage;
	public String dateStart;
	public String accountId;
	public String computingSkill;
	
	
	public int areaId;
	public String employeeTypeId;
	public String educationId;
	public String experienceId;
	public String jobLevelId;
	public String jobLevel;
	public String minSalary;
	public String maxSalary;
	public String price;
	public String expiredDate;
	
	public String video;
	
	public String imageLink;
	
	
	public String toString()
	{
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	/**
	 * Example: image "a.jpg;;b.jpg" gives "link(a.jpg);link(b.jpg)", with the empty middle part
	 * skipped. If a conversion throws, the exception is swallowed and whatever was built so far is
	 * returned.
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
							// A separator is added only once the builder already holds something,
							// so the result never starts with ";".
							if(kq.toString().length() > 0)
								kq.append(";");
							kq.append(RaoVatServiceSecurity.getLinkAnhTrongTinRaoVat(arr[i]));
						}
			}catch (Exception e) {
			}			
		}
		return kq.toString();
	}
	
	public ArrayList<String> getDanhSachLinkAnhCuThe()
	{
		ArrayList<String> kq = new ArrayList<String>();
		if(image != null && image.length() > 0)
		{
			try
			{
				String arr[] = image.split(";");
				if(arr != null)
					for(int i = 0; i < arr.length; i++)
					{
						if(arr[i] != null)
						{
							// Unlike getDanhSachAnh, an empty segment is kept as "". For example,
							// "a;;b" yields three entries with an empty middle one. Trailing empty
							// parts are already dropped by String.split.
							if(arr[i].length() > 0)
								kq.add(RaoVatServiceSecurity.getLinkAnhTrongTinRaoVat(arr[i]));
							else 
								kq.add("");
						}
					}
			}catch (Exception e) {
			}			
		}
		
		// Links from imageLink are appended after those from image and go through the same
		// conversion. This loop has no try/catch, so an exception from the conversion reaches the
		// caller.
		if(imageLink == null || imageLink.length() <= 0)
			return kq;
		String arrLink[] = imageLink.split(";");
		if(arrLink == null || arrLink.length <= 0)
			return kq;
		for(int i = 0; i < arrLink.length; i++)
		{
			if(arrLink[i] != null)
			{
				if(arrLink[i].length() > 0)
					kq.add(RaoVatServiceSecurity.getLinkAnhTrongTinRaoVat(arrLink[i]));
				else 
					kq.add("");
			}
		}
		
		return kq;
	}
}
