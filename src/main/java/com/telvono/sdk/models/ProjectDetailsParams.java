/*
 * Request parameters describing a project: text fields such as name, tags and contact details, an
 * image module and a bitmap. Everything is stored exactly as given except the website, which
 * setWebsite may prefix. The class has only getters and setters and never checks that any field is
 * present.
 */
package com.telvono.sdk.models;

import android.graphics.Bitmap;

import com.telvono.sdk.project.modules.ImageModule;

public class ProjectDetailsParams extends RequestParams {
	private String name;
	private String description;
	private String tags;
	private String category;
	private String website;
	private String email;
	private String phone;
	private String address;
	private ImageModule imageModule;
	private Bitmap bitmap;
	
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	public void setImageModule(ImageModule imageModule) {
		this.imageModule = imageModule;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getTags() {
		return tags;
	}
	
	public void setTags(String tags) {
		this.tags = tags;
	}
	
	public String getCategory() {
		return category;
	}
	
	public void setCategory(String category) {
		this.category = category;
	}
	
	public String getWebsite() {
		return website;
	}
	
	public void setWebsite(String website) {
	    // A null website throws NullPointerException here, before any of the checks run.
	    int length = website.length();
	    // Bare domains without a scheme or "www" prefix get "http://www." prepended
	    if(length > 3 && !website.contains("http://") && !website.contains("https://") && !website.substring(0, 3).equals("www")){
	        website = "http://www." + website;
	    }
		this.website = website;
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public String getPhone() {
		return phone;
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public String getAddress() {
		return address;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	
	public ImageModule getImageModule() {
		return imageModule;
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
}
