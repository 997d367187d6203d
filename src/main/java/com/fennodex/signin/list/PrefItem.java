/*
 * Holds one preference row as plain mutable fields: a preference id and name, a master id, a
 * category id and name, and a liked flag. The six-argument constructor fills every field at once,
 * while the no-argument one leaves the strings null and the flag false so the setters can fill
 * them.
 */
package com.fennodex.signin.list;

public class PrefItem {

 public void setprefCategoryid(String value) {
  this.prefCategoryid = value;
 }
 public String getprefCategoryid() {
  return this.prefCategoryid;
 }
 private String prefCategoryid;
 
 public void setcatergoryName(String value) {
  this.catergoryName = value;
 }
 public String getcatergoryName() {
  return this.catergoryName;
 }
 private String catergoryName;
 
 public void setpreferenceId(String value) {
  this.preferenceId = value;
 }
 public String getpreferenceId() {
  return this.preferenceId;
 }
 private String preferenceId;

 public void setpreferenceName(String value) {
  this.preferenceName = value;
 }
 public String getpreferenceName() {
  return this.preferenceName;
 }
 private String preferenceName;
 
 public void setprefMasterid(String value) {
  this.prefMasterid = value;
 }
 public String getprefMasterid() {
  return this.prefMasterid;
 }
 private String prefMasterid;

 /**
  * The flag is the row's checked state, and the adapter's checkbox click writes it back through
  * this setter.
  */
 public void setisLikesStr(boolean value) {
  this.isLikesStr = value;
 }
 public boolean getisLikesStr() {
  return this.isLikesStr;
 }
 private boolean isLikesStr;
 

 public PrefItem() {
 
 }

 public PrefItem(String preferenceId, String preferenceName, String prefMasterid, String prefCategoryid,String catergoryName,boolean isLikesStr) {

	 this.preferenceId = preferenceId;
	 this.preferenceName = preferenceName;
	 this.prefMasterid = prefMasterid;
	 this.prefCategoryid = prefCategoryid;
	 this.catergoryName = catergoryName;
	 this.isLikesStr = isLikesStr;
 }
}
