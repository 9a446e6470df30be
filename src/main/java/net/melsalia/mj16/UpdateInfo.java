/*
 * Holds an update's version number, URL and description, each as a public field with a matching
 * plain getter and setter.
 */
package net.melsalia.mj16;

public class UpdateInfo {
	//version
	public int version;
	//url
	public String url;
	//update description
	public String description;
	
	public String getDescription() {
		return description;
	}
	public String getUrl() {
		return url;
	}
	public int getVersion() {
		return version;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	

}
